/*
 * Exposes an XML schema simpleType as a model element. Its name attribute and the base attribute
 * of its restriction child are read and written by path. The Java type and the name and prefix
 * parts of the restriction base go through binding objects created on first access. Property
 * accessors lock the shared model, and each setter reads the current value, returns early when it
 * is unchanged, calls validateEdit, writes, and then notifies that property's listeners. remove
 * detaches the XML node and then tells the owning parent that its content changed.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaSimpleType;

public final class SchemaSimpleType extends AbstractModelElementForXml implements ISchemaSimpleType {

    // *** Static Properties ***
    
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
    /**
     * This is a two-step path to the base attribute on the restriction child, so getter and setter
     * both reach through that child from this type's own node.
     */
    private static final XmlPath PATH_RESTRICTION_BASE = new XmlPath( "restriction/@base", NAMESPACE_RESOLVER ); //$NON-NLS-1$
    private static final XmlPath PATH_TYPE_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER ); //$NON-NLS-1$
    
    // *** Cached Children ***

    private SchemaSimpleTypeTypeMapper javaTypeBinding = null;
    /**
     * These are two independent bindings for the derived name and prefix of the restriction base,
     * each created on first access under the model lock.
     */
    private ElementNameInfoBinding restrictionBaseNameBinding = null;
    private ElementNameInfoBinding restrictionBaseNamespacePrefixBinding = null;

    // *** Constructor ***

    public SchemaSimpleType( final IModelElement parentElement, final ModelProperty parentProperty, final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }
    
    // *** Property disposition ***
    
    public StringValue getJavaType() 
    {
        synchronized (model) {
            if (javaTypeBinding == null) {
                javaTypeBinding = new SchemaSimpleTypeTypeMapper();
            }
            // The Java type here comes from SchemaSimpleTypeTypeMapper, whereas SchemaElement uses
            // SchemaElementTypeMapper for the same property name.
            String val = javaTypeBinding.read(this, PROP_JAVA_TYPE);
            return new StringValue(this, PROP_JAVA_TYPE, val);
        }
    }
    
    public void setJavaType(String val) {
        synchronized (model) {
            final String oldVal = getJavaType().getString( false );

            if (equal(oldVal, val)) return;
            validateEdit();

            if (javaTypeBinding == null) {
                javaTypeBinding = new SchemaSimpleTypeTypeMapper();
            }
            javaTypeBinding.write(this, PROP_JAVA_TYPE, val);
            PROP_JAVA_TYPE.notifyChangeListeners( this );
        }
    }

    public StringValue getRestrictionBase() 
    {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText( PATH_RESTRICTION_BASE );
            return new StringValue( this, PROP_RESTRICTION_BASE, val );
        }
    }
    
    public void setRestrictionBase( final String val ) 
    {
        synchronized (model) {
            final String oldVal = getRestrictionBase().getString( false );
            
            if (equal(oldVal, val)) return;
            validateEdit();
    
            // The write goes through the same two-step path the getter reads, so a following
            // getRestrictionBase sees the new text.
            getXmlElement( true ).setChildNodeText( PATH_RESTRICTION_BASE, val, true );
    
            PROP_RESTRICTION_BASE.notifyChangeListeners( this );
        }
    }

    public StringValue getRestrictionBaseName() 
    {
        synchronized (model) {
            if (restrictionBaseNameBinding == null) {
                restrictionBaseNameBinding = new ElementNameInfoBinding();
            }
            String val = restrictionBaseNameBinding.read(this, PROP_RESTRICTION_BASE_NAME);
            return new StringValue(this, PROP_RESTRICTION_BASE_NAME, val);
        }
    }

    public void setRestrictionBaseName( String val ) 
    {
        synchronized (model) {
            String oldVal = getRestrictionBaseName().getString( false );
            
            if (equal( oldVal, val )) return;
            validateEdit();
    
            if (restrictionBaseNameBinding == null) {
                restrictionBaseNameBinding = new ElementNameInfoBinding();
            }
            // The binding is told PROP_RESTRICTION_BASE_NAME so it handles the name part; the
            // prefix property uses a different instance with its own constant.
            restrictionBaseNameBinding.write(this, PROP_RESTRICTION_BASE_NAME, val );
    
            PROP_RESTRICTION_BASE_NAME.notifyChangeListeners( this );
        }
    }

    public StringValue getRestrictionBaseNamespacePrefix() 
    {
        synchronized (model) {
            if (restrictionBaseNamespacePrefixBinding == null) {
                restrictionBaseNamespacePrefixBinding = new ElementNameInfoBinding();
            }
            String val = restrictionBaseNamespacePrefixBinding.read(this, PROP_RESTRICTION_BASE_NAMESPACE_PREFIX);
            return new StringValue( this, PROP_RESTRICTION_BASE_NAMESPACE_PREFIX, val );
        }
    }

    public void setRestrictionBaseNamespacePrefix( String val ) 
    {
        synchronized (model) {
            String oldVal = getRestrictionBaseNamespacePrefix().getString( false );
            
            if (equal( oldVal, val )) return;
            validateEdit();
    
            if (restrictionBaseNamespacePrefixBinding == null) {
                restrictionBaseNamespacePrefixBinding = new ElementNameInfoBinding();
            }
            restrictionBaseNamespacePrefixBinding.write(this, PROP_RESTRICTION_BASE_NAMESPACE_PREFIX, val );
    
            PROP_RESTRICTION_BASE_NAMESPACE_PREFIX.notifyChangeListeners( this );
        }
    }

    public StringValue getTypeName() 
    {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText( PATH_TYPE_NAME );
            return new StringValue( this, PROP_TYPE_NAME, val );
        }
    }
    
    public void setTypeName( final String val ) 
    {
        synchronized (model) {
            // An equal old value returns before validateEdit, so re-setting the current name
            // leaves the document and listeners untouched.
            final String oldVal = getTypeName().getString(false);
            
            if (equal(oldVal, val)) return;
            validateEdit();
    
            getXmlElement( true ).setChildNodeText( PATH_TYPE_NAME, val, true );
    
            PROP_TYPE_NAME.notifyChangeListeners( this );
        }
    }

    /**
     * When no XML node exists this does nothing and fires no notification; otherwise the node is
     * detached and the parent is told.
     */
    public void remove() 
    {
        boolean removed = false;
    
        // Only the edit check and the XML removal run under the model lock; the removed flag
        // carries the outcome out so listeners are called after the lock is released.
        synchronized (model) {
            final XmlElement element = getXmlElement(false);
            
            if(element != null) {
                validateEdit();
                element.remove();
                removed = true;
            }
        }
    
        if(removed) {
            IModelElement parent = getParentElement();
            if(parent != null) 
            {
                // A list parent is notified as a whole. Any other parent is notified through the
                // property that holds this element; for a wrapper created by
                // SchemaElement.getSimpleType, that property is PROP_SIMPLE_TYPE.
                if(parent instanceof ModelElementList<?>) {
                    ((ModelElementList<?>)parent).notifyChangeListeners();
                } else {
                    getParentProperty().notifyChangeListeners( parent );
                }
            }
        }
    }
}
