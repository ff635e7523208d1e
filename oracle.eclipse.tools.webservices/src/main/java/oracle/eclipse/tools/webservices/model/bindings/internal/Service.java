/*
 * Exposes one service entry of a bindings XML document as an editable model element. Its class
 * name goes through an AttributeValuePropertyBinding, its service name through a NodeNameBinding,
 * and javadoc and node through XmlPaths relative to this element. Every accessor synchronizes on
 * the shared model object; setters read the current value first and only on a difference call
 * validateEdit, write, and notify the property's listeners. remove() detaches the XML element
 * under the lock and reports the change to the parent afterwards.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.bindings.AttributeValuePropertyBinding;
import oracle.eclipse.tools.webservices.model.bindings.IService;

/**
 * A model element that represents a service of a binding file.
 */
public final class Service extends AbstractModelElementForXml implements IService {

    /**
     * Both XmlPath constants below resolve their names through this resolver built from TYPE.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER =
            new StandardXmlNamespaceResolver( TYPE );

    /**
     * Javadoc lives under a class child of this element, as in the fault element.
     */
    private static final XmlPath PATH_JAVADOC =
            new XmlPath( "class/javadoc", NAMESPACE_RESOLVER );

    private static final XmlPath PATH_NODE =
            new XmlPath( "@node", NAMESPACE_RESOLVER );

    /**
     * Bindings start null and are created by the first getter or setter of their property, then
     * reused.
     */
    private AttributeValuePropertyBinding classNameBinding = null;
    private NodeNameBinding serviceNameBinding = null;

    public Service( final IModelElement parentElement,
                    final ModelProperty parentProperty,
                    final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }

    public StringValue getClassName()
    {
        synchronized( this.model )
        {
            if( this.classNameBinding == null )
            {
                this.classNameBinding = new AttributeValuePropertyBinding();
            }

            // The attribute binding is given this element and PROP_CLASS_NAME and returns the text
            // that is wrapped.
            final String val = this.classNameBinding.read( this, PROP_CLASS_NAME );
            return new StringValue( this, PROP_CLASS_NAME, val );
        }
    }

    public void setClassName( final String className )
    {
        synchronized( this.model )
        {
            final String oldValue = getClassName().getString( false );

            // Setting the value already stored, e.g. the same class name twice, does nothing at
            // all.
            if( ! equal( oldValue, className ) )
            {
                // Validation comes first, so if it throws, the XML and listeners are left
                // untouched.
                validateEdit();

                if( this.classNameBinding == null )
                {
                    this.classNameBinding = new AttributeValuePropertyBinding();
                }

                this.classNameBinding.write( this, PROP_CLASS_NAME, className );
                // Listeners fire only after the write, so they read the new class name.
                PROP_CLASS_NAME.notifyChangeListeners( this );
            }
        }
    }

    public StringValue getJavadoc()
    {
        synchronized( this.model )
        {
            final String val = getXmlElement().getChildNodeText( PATH_JAVADOC );
            return new StringValue( this, PROP_JAVADOC, val );
        }
    }

    public void setJavadoc( final String javadoc )
    {
        synchronized( this.model )
        {
            final String oldValue = getJavadoc().getString( false );

            if( ! equal( oldValue, javadoc ) )
            {
                validateEdit();
                // Writes at the nested class/javadoc path only after validateEdit has passed.
                getXmlElement( true ).setChildNodeText( PATH_JAVADOC, javadoc, true );
                PROP_JAVADOC.notifyChangeListeners( this );
            }
        }
    }

    public StringValue getNode()
    {
        synchronized( this.model )
        {
            final String val = getXmlElement().getChildNodeText( PATH_NODE );
            return new StringValue( this, PROP_NODE, val );
        }
    }

    public void setNode( final String node )
    {
        synchronized( this.model )
        {
            final String oldValue = getNode().getString( false );

            if( ! equal( oldValue, node ) )
            {
                validateEdit();
                // The node attribute is written with the same child-text call used for element
                // paths.
                getXmlElement( true ).setChildNodeText( PATH_NODE, node, true );
                PROP_NODE.notifyChangeListeners( this );
            }
        }
    }

    /**
     * The service name is obtained from a NodeNameBinding created on first use and kept in
     * serviceNameBinding.
     */
    public StringValue getServiceName()
    {
        synchronized( this.model )
        {
            if( this.serviceNameBinding == null )
            {
                this.serviceNameBinding = new NodeNameBinding();
            }

            final String val = this.serviceNameBinding.read( this, PROP_SERVICE_NAME );
            return new StringValue( this, PROP_SERVICE_NAME, val );
        }
    }

    public void setServiceName( final String serviceName )
    {
        synchronized( this.model )
        {
            final String oldValue = getServiceName().getString( false );

            if( ! equal( oldValue, serviceName ) )
            {
                validateEdit();

                if( this.serviceNameBinding == null )
                {
                    this.serviceNameBinding = new NodeNameBinding();
                }

                // Writes through the binding that the getter call above has already created if it
                // was missing.
                this.serviceNameBinding.write( this, PROP_SERVICE_NAME, serviceName );
                PROP_SERVICE_NAME.notifyChangeListeners( this );
            }
        }
    }

    public void remove()
    {
        boolean removed = false;

        synchronized( this.model )
        {
            // A null element means nothing to remove; the method then skips validation and
            // notification.
            final XmlElement element = getXmlElement( false );

            if( element != null )
            {
                validateEdit();
                element.remove();
                removed = true;
            }
        }

        // Notification runs after the synchronized block, so listeners are called without the
        // model lock held.
        if( removed )
        {
            final IModelElement parent = getParentElement();

            if( parent != null )
            {
                // A list parent notifies its own listeners; otherwise the parent property reports
                // the change against the parent element.
                if( parent instanceof ModelElementList<?> )
                {
                    ( ( ModelElementList<?> ) parent ).notifyChangeListeners();
                }
                else
                {
                    getParentProperty().notifyChangeListeners( parent );
                }
            }
        }
    }

}
