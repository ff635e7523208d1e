/*
 * Wraps one XML element as a model element that exposes its "@name" and "@type" attributes, a type
 * name and a type namespace prefix, and a list of "operation" child elements. The two attributes
 * are read and written directly through XmlPath expressions. The type name and prefix go through
 * lazily created ElementNameInfoBinding objects, and the operations come from a cached
 * ModelElementList whose controller wraps each "operation" child as a WsdlOperation. Every
 * accessor locks the shared model object. Every setter first compares the new value with the
 * current one, and only validates, writes and notifies listeners when they differ.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.util.Collections;
import java.util.Map;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelElementListControllerForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlBinding;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;

public final class WsdlBinding extends AbstractModelElementForXml implements IWsdlBinding
{
    /**
     * Built from this element's TYPE and shared by both attribute paths below.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
    private static final XmlPath PATH_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER );
    private static final XmlPath PATH_TYPE = new XmlPath( "@type", NAMESPACE_RESOLVER );

    /**
     * Each binding is null until its getter or setter first needs it, and is then reused for the
     * life of this element.
     */
    private ElementNameInfoBinding typeNameBinding = null;
    private ElementNameInfoBinding typeNamespacePrefixBinding = null;
    /**
     * Cached list of operations, built on the first call to getBindingOperations and returned by
     * every later call.
     */
    private ModelElementList<IWsdlOperation> bindingOperations = null;
    
    public WsdlBinding( final IModelElement parentElement,
                        final ModelProperty parentProperty,
                        final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }

    public StringValue getName()
    {
        // The lock is on the model, not on this element, so this read is serialized with every
        // other accessor in these files that locks the same model.
        synchronized( this.model )
        {
            // Passing false means reading never creates the XML element; when the element is
            // absent the value is null.
            final XmlElement element = getXmlElement( false );
            final String val = element == null
                               ? null: element.getChildNodeText( PATH_NAME );
            
            return new StringValue( this, PROP_NAME, val );
        }
    }
    
    public void setName( final String name )
    {
        synchronized( this.model )
        {
            // Example: if @name is already "A" and name is "A", the equality check fails and the
            // method returns without calling validateEdit, writing XML or notifying listeners.
            final String oldValue = getName().getString( false );
        
            if( ! equal( oldValue, name ) )
            {
                // validateEdit is called before getXmlElement(true), which may create the backing
                // element, and before listeners are notified.
                validateEdit();
                getXmlElement( true ).setChildNodeText( PATH_NAME, name, true );
                PROP_NAME.notifyChangeListeners( this );
            }
        }
    }
    
    
    public StringValue getType()
    {
        synchronized( this.model )
        {
            // As in getName, a missing element yields a null value instead of creating one.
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
                getXmlElement( true ).setChildNodeText( PATH_TYPE, type, true );
                PROP_TYPE.notifyChangeListeners( this );
            }
        }
    }
    
        
    public StringValue getTypeName()
    {
        synchronized( this.model )
        {
            // The binding is created inside the model lock, so two threads cannot each install
            // their own instance.
            if( this.typeNameBinding == null )
            {
                this.typeNameBinding = new ElementNameInfoBinding();
            }
            
            // The same binding class also serves getTypeNamespacePrefix; in these calls only the
            // property argument differs.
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
                
                // Listeners on PROP_TYPE_NAME are notified only after the write returns.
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
            
            // This is a separate ElementNameInfoBinding instance from typeNameBinding, and it is
            // passed PROP_TYPE_NAMESPACE_PREFIX.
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
                
                this.typeNamespacePrefixBinding.write( this, PROP_TYPE_NAMESPACE_PREFIX, typeNamespacePrefix );
                PROP_TYPE_NAMESPACE_PREFIX.notifyChangeListeners( this );
            }
        }
    }
    
    
    public ModelElementList<IWsdlOperation> getBindingOperations()
    {
        synchronized( this.model )
        {
            if( this.bindingOperations == null )
            {
                // The map has one entry, so the controller is given only "operation" as an element
                // name, and createNewElement finds a name only for IWsdlOperation.TYPE.
                final Map<ModelElementType,String> typeToElementName 
                    = Collections.singletonMap( IWsdlOperation.TYPE, "operation" );
                
                this.bindingOperations 
                    = new ModelElementList<IWsdlOperation>
                          ( 
                              this, PROP_BINDING_OPERATIONS,
                              new ModelElementListControllerForXml<IWsdlOperation>( typeToElementName.values() )
                              {
                                  @Override
                                  protected IWsdlOperation wrap( final XmlElement element )
                                  {
                                      // Each wrapped operation gets the list itself (this.list) as
                                      // its parent element, not the binding.
                                      return new WsdlOperation( this.list, PROP_BINDING_OPERATIONS, element );
                                  }

                                  @Override
                                  public IWsdlOperation createNewElement( final ModelElementType type )
                                  {
                                      validateEdit();
                                      
                                      final String elementName = typeToElementName.get( type );
                                      // The binding's XML element is created if missing before the
                                      // child is appended, so the first operation can be added to
                                      // a binding that has no backing XML yet.
                                      return wrap( getParentXmlElement( true ).addChildElement( elementName ) );
                                  }

                                  protected XmlElement getParentXmlElement( final boolean createIfNecessary )
                                  {
                                      // Delegates to the enclosing binding, so operation children
                                      // are always looked up and added under the binding's own
                                      // element.
                                      return WsdlBinding.this.getXmlElement( createIfNecessary );
                                  }
                              }
                          );
            }
            
            // refresh is called every time, including when the cached list already exists, not
            // only when the list is first built.
            this.bindingOperations.refresh();
            return this.bindingOperations;
        }
    }
    
}
