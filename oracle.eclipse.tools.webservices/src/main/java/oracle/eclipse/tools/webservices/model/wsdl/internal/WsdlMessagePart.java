/*
 * Wraps an XML message part element as a model element with three plain attributes ("@element",
 * "@name" exposed as the part name, and "@type") and four values read and written through
 * ElementNameInfoBinding objects: element name, element namespace prefix, type name and type
 * namespace prefix. Plain attributes go straight through XmlPath expressions. Each of the four
 * values has its own lazily created binding, which is handed this element and the matching
 * property. All getters and setters lock the shared model object. Setters skip validation, the
 * write and notification when the new value equals the current one.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessagePart;

public final class WsdlMessagePart extends AbstractModelElementForXml implements IWsdlMessagePart
{
    /**
     * One resolver, built from this element's TYPE, is shared by all three attribute paths.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
    private static final XmlPath PATH_ELEMENT = new XmlPath( "@element", NAMESPACE_RESOLVER );
    private static final XmlPath PATH_PART_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER );
    private static final XmlPath PATH_TYPE = new XmlPath( "@type", NAMESPACE_RESOLVER );

    /**
     * Four independent bindings, each created on first use by its getter or setter and then kept
     * for the life of this element.
     */
    private ElementNameInfoBinding elementNameBinding = null;
    private ElementNameInfoBinding elementNamespacePrefixBinding = null;
    private ElementNameInfoBinding typeNameBinding = null;
    private ElementNameInfoBinding typeNamespacePrefixBinding = null;
    
    
    public WsdlMessagePart( final IModelElement parentElement,
                            final ModelProperty parentProperty,
                            final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }

    public StringValue getElement()
    {
        synchronized( this.model )
        {
            // Reading never creates the XML element; a missing element gives a null value.
            final XmlElement element = getXmlElement( false );
            final String val = element == null
                               ? null: element.getChildNodeText( PATH_ELEMENT );
            
            return new StringValue( this, PROP_ELEMENT, val );
        }
    }
    
    public void setElement( final String element )
    {
        synchronized( this.model )
        {
            // Example: with @element "tns:Req" and element "tns:Req", the method returns without
            // validating, writing or notifying.
            final String oldValue = getElement().getString( false );
        
            if( ! equal( oldValue, element ) )
            {
                // Validation comes before getXmlElement(true), which may create the element, and
                // before PROP_ELEMENT listeners are notified.
                validateEdit();
                getXmlElement( true ).setChildNodeText( PATH_ELEMENT, element, true );
                PROP_ELEMENT.notifyChangeListeners( this );
            }
        }
    }
    
    
    public StringValue getElementName()
    {
        synchronized( this.model )
        {
            // Lazy creation happens under the model lock, so only one binding is ever stored in
            // this field.
            if( this.elementNameBinding == null )
            {
                this.elementNameBinding = new ElementNameInfoBinding();
            }
            
            // Only the property argument tells this read apart from the other three binding reads
            // in this class.
            final String val = this.elementNameBinding.read( this, PROP_ELEMENT_NAME );
            return new StringValue( this, PROP_ELEMENT_NAME, val );
        }
    }
    
    public void setElementName( final String elementName )
    {
        synchronized( this.model )
        {
            final String oldValue = getElementName().getString( false );
        
            if( ! equal( oldValue, elementName ) )
            {
                validateEdit();
                
                if( this.elementNameBinding == null )
                {
                    this.elementNameBinding = new ElementNameInfoBinding();
                }
                
                // The write gets the same element and property as the read in getElementName, and
                // listeners are notified only after it returns.
                this.elementNameBinding.write( this, PROP_ELEMENT_NAME, elementName );
                PROP_ELEMENT_NAME.notifyChangeListeners( this );
            }
        }
    }
    
    
    public StringValue getElementNamespacePrefix()
    {
        synchronized( this.model )
        {
            if( this.elementNamespacePrefixBinding == null )
            {
                this.elementNamespacePrefixBinding = new ElementNameInfoBinding(); 
            }
            
            // This read uses its own binding instance, separate from elementNameBinding, and
            // passes PROP_ELEMENT_NAMESPACE_PREFIX.
            final String val 
                = this.elementNamespacePrefixBinding.read
                    ( 
                        this, 
                        PROP_ELEMENT_NAMESPACE_PREFIX 
                    );
            
            return new StringValue( this, PROP_ELEMENT_NAMESPACE_PREFIX, val );
        }
    }
    
    public void setElementNamespacePrefix( final String elementNamespacePrefix )
    {
        synchronized( this.model )
        {
            final String oldValue = getElementNamespacePrefix().getString( false );
        
            if( ! equal( oldValue, elementNamespacePrefix ) )
            {
                validateEdit();
                
                if( this.elementNamespacePrefixBinding == null )
                {
                    this.elementNamespacePrefixBinding = new ElementNameInfoBinding();
                }
                
                // As with the element name, listeners on PROP_ELEMENT_NAMESPACE_PREFIX are told
                // only after the binding write.
                this.elementNamespacePrefixBinding.write( this, PROP_ELEMENT_NAMESPACE_PREFIX, elementNamespacePrefix );
                PROP_ELEMENT_NAMESPACE_PREFIX.notifyChangeListeners( this );
            }
        }
    }
    
    
    public StringValue getPartName()
    {
        synchronized( this.model )
        {
            // The part name comes from the element's "@name" attribute; a missing element yields
            // null.
            final XmlElement element = getXmlElement( false );
            final String val = element == null
                               ? null: element.getChildNodeText( PATH_PART_NAME );
            
            return new StringValue( this, PROP_PART_NAME, val );
        }
    }
    
    public void setPartName( final String partName )
    {
        synchronized( this.model )
        {
            // Example: if @name is "body" and partName is "body", no edit is made and no event
            // fires.
            final String oldValue = getPartName().getString( false );
        
            if( ! equal( oldValue, partName ) )
            {
                // validateEdit runs before the element can be created and before notification.
                validateEdit();
                getXmlElement( true ).setChildNodeText( PATH_PART_NAME, partName, true );
                PROP_PART_NAME.notifyChangeListeners( this );
            }
        }
    }
    
    
    public StringValue getType()
    {
        synchronized( this.model )
        {
            // Same pattern as getElement, reading "@type" instead.
            final XmlElement element = getXmlElement( false );
            final String val = element == null
                               ? null: element.getChildNodeText( PATH_TYPE );
            
            return new StringValue( this, PROP_TYPE, val );
        }
    }
    
    public void setType( final String type )
    {
        synchronized( this.model )
        {
            final String oldValue = getType().getString( false );
        
            if( ! equal( oldValue, type ) )
            {
                validateEdit();
                // The element is created if missing before "@type" is written, and only then are
                // PROP_TYPE listeners notified.
                getXmlElement( true ).setChildNodeText( PATH_TYPE, type, true );
                PROP_TYPE.notifyChangeListeners( this );
            }
        }
    }
    
    
    public StringValue getTypeName()
    {
        synchronized( this.model )
        {
            if( this.typeNameBinding == null )
            {
                this.typeNameBinding = new ElementNameInfoBinding();
            }
            
            // The type name binding is distinct from the element name binding, so the two are read
            // independently.
            final String val = this.typeNameBinding.read( this, PROP_TYPE_NAME );
            return new StringValue( this, PROP_TYPE_NAME, val );
        }
    }
    
    public void setTypeName( final String typeName )
    {
        synchronized( this.model )
        {
            final String oldValue = getTypeName().getString( false );
        
            if( ! equal( oldValue, typeName ) )
            {
                validateEdit();
                
                if( this.typeNameBinding == null )
                {
                    this.typeNameBinding = new ElementNameInfoBinding();
                }
                
                // The write happens only after validateEdit, and only when the value changed.
                this.typeNameBinding.write( this, PROP_TYPE_NAME, typeName );
                PROP_TYPE_NAME.notifyChangeListeners( this );
            }
        }
    }
    
    
    public StringValue getTypeNamespacePrefix()
    {
        synchronized( this.model )
        {
            if( this.typeNamespacePrefixBinding == null )
            {
                this.typeNamespacePrefixBinding = new ElementNameInfoBinding(); 
            }
            
            // This read uses a separate binding instance from typeNameBinding, with
            // PROP_TYPE_NAMESPACE_PREFIX as the property.
            final String val 
                = this.typeNamespacePrefixBinding.read
                    ( 
                        this, 
                        PROP_TYPE_NAMESPACE_PREFIX 
                    );
            
            return new StringValue( this, PROP_TYPE_NAMESPACE_PREFIX, val );
        }
    }
    
    public void setTypeNamespacePrefix( final String typeNamespacePrefix )
    {
        synchronized( this.model )
        {
            final String oldValue = getTypeNamespacePrefix().getString( false );
        
            if( ! equal( oldValue, typeNamespacePrefix ) )
            {
                validateEdit();
                
                if( this.typeNamespacePrefixBinding == null )
                {
                    this.typeNamespacePrefixBinding = new ElementNameInfoBinding();
                }
                
                // The new prefix is written through the binding, then PROP_TYPE_NAMESPACE_PREFIX
                // listeners are notified.
                this.typeNamespacePrefixBinding.write( this, PROP_TYPE_NAMESPACE_PREFIX, typeNamespacePrefix );
                PROP_TYPE_NAMESPACE_PREFIX.notifyChangeListeners( this );
            }
        }
    }
    
}
