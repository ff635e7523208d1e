/*
 * Exposes a named XML schema type as a model element with two properties. The name attribute is
 * read and written directly by path. The Java type is computed and stored through a
 * SchemaSimpleTypeTypeMapper created on first access. Both property accessors lock the shared
 * model, and each setter returns early on an unchanged value, then calls validateEdit, writes and
 * notifies listeners.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaType;

public final class SchemaType extends AbstractModelElementForXml implements ISchemaType {

    // *** Static Properties ***
    
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
    private static final XmlPath PATH_TYPE_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER ); //$NON-NLS-1$
    
    // *** Cached Children ***

    private SchemaSimpleTypeTypeMapper javaTypeBinding = null;

    // *** Constructor ***

    public SchemaType( final IModelElement parentElement, final ModelProperty parentProperty, final XmlElement element )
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
            String val = javaTypeBinding.read(this, PROP_JAVA_TYPE);
            return new StringValue(this, PROP_JAVA_TYPE, val);
        }
    }
    
    public void setJavaType(String val) {
        synchronized (model) {
            final String oldVal = getJavaType().getString( false );

            // Equal values return before validateEdit, so setting the current Java type again
            // neither writes nor notifies.
            if (equal(oldVal, val)) return;
            validateEdit();

            if (javaTypeBinding == null) {
                javaTypeBinding = new SchemaSimpleTypeTypeMapper();
            }
            javaTypeBinding.write(this, PROP_JAVA_TYPE, val);
            PROP_JAVA_TYPE.notifyChangeListeners( this );
        }
    }

    public StringValue getTypeName() 
    {
        synchronized (model) {
            XmlElement element = getXmlElement( false );
            // A missing XML node yields a StringValue holding null instead of creating the node,
            // so reading never alters the document.
            String val = element == null ? null : element.getChildNodeText( PATH_TYPE_NAME );
            return new StringValue( this, PROP_TYPE_NAME, val );
        }
    }
    
    public void setTypeName( final String val ) 
    {
        synchronized (model) {
            final String oldVal = getTypeName().getString(false);
            
            if (equal(oldVal, val)) return;
            validateEdit();
    
            // Passing true asks for this type's node to be created if needed before the name
            // attribute is stored; notification follows the write.
            getXmlElement( true ).setChildNodeText( PATH_TYPE_NAME, val, true );
    
            PROP_TYPE_NAME.notifyChangeListeners( this );
        }
    }
}
