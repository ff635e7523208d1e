/*
 * Exposes one fault of a port type operation in a bindings XML document as an editable model
 * element. The class name is read and written through an AttributeValuePropertyBinding; the fault,
 * operation and port type names each through their own NodeNameBinding; javadoc and node through
 * XmlPaths. All access synchronizes on the shared model object, and each setter compares with the
 * current value and only on a difference calls validateEdit, writes and notifies listeners of that
 * property. remove() detaches the XML element under the lock and notifies the parent after
 * releasing it.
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
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;

/**
 * A model element that represents a fault of a port type operation in a binding file.
 */
public final class PortTypeOperationFault extends AbstractModelElementForXml implements IPortTypeOperationFault {

    /**
     * Both XmlPath constants below resolve their names through this resolver built from TYPE.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER =
            new StandardXmlNamespaceResolver( TYPE );

    /**
     * Javadoc here sits under a class child, whereas the operation element keeps it under a method
     * child.
     */
    private static final XmlPath PATH_JAVADOC =
            new XmlPath( "class/javadoc", NAMESPACE_RESOLVER );

    /**
     * Attribute path: addresses the node attribute of this element, read and written through the
     * child-text calls.
     */
    private static final XmlPath PATH_NODE =
            new XmlPath( "@node", NAMESPACE_RESOLVER );

    /**
     * Four binding fields, each null until its property's getter or setter first runs, then
     * reused.
     */
    private AttributeValuePropertyBinding classNameBinding = null;
    private NodeNameBinding faultNameBinding = null;
    private NodeNameBinding operationNameBinding = null;
    private NodeNameBinding portTypeNameBinding = null;

    public PortTypeOperationFault( final IModelElement parentElement,
                                   final ModelProperty parentProperty,
                                   final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }

    /**
     * Reads the class name through the attribute binding, given this element and PROP_CLASS_NAME,
     * and wraps the text in a StringValue.
     */
    public StringValue getClassName()
    {
        synchronized( this.model )
        {
            if( this.classNameBinding == null )
            {
                this.classNameBinding = new AttributeValuePropertyBinding();
            }

            final String val = this.classNameBinding.read( this, PROP_CLASS_NAME );
            return new StringValue( this, PROP_CLASS_NAME, val );
        }
    }

    public void setClassName( final String className )
    {
        synchronized( this.model )
        {
            // An unchanged value, e.g. the same class name set twice, causes no validation, write
            // or notification.
            final String oldValue = getClassName().getString( false );

            if( ! equal( oldValue, className ) )
            {
                // Validation precedes the write, so a thrown exception leaves the XML and
                // listeners untouched.
                validateEdit();

                if( this.classNameBinding == null )
                {
                    this.classNameBinding = new AttributeValuePropertyBinding();
                }

                this.classNameBinding.write( this, PROP_CLASS_NAME, className );
                // Fired after the write so listeners observe the new class name.
                PROP_CLASS_NAME.notifyChangeListeners( this );
            }
        }
    }

    /**
     * The fault name has its own NodeNameBinding instance, separate from the operation and port
     * type name bindings of the same class.
     */
    public StringValue getFaultName()
    {
        synchronized( this.model )
        {
            if( this.faultNameBinding == null )
            {
                this.faultNameBinding = new NodeNameBinding();
            }

            final String val = this.faultNameBinding.read( this, PROP_FAULT_NAME );
            return new StringValue( this, PROP_FAULT_NAME, val );
        }
    }

    public void setFaultName( final String faultName )
    {
        synchronized( this.model )
        {
            final String oldValue = getFaultName().getString( false );

            if( ! equal( oldValue, faultName ) )
            {
                validateEdit();

                if( this.faultNameBinding == null )
                {
                    this.faultNameBinding = new NodeNameBinding();
                }

                // Writes through the fault name binding, which the getter call above has already
                // created if needed.
                this.faultNameBinding.write( this, PROP_FAULT_NAME, faultName );
                PROP_FAULT_NAME.notifyChangeListeners( this );
            }
        }
    }

    public StringValue getJavadoc()
    {
        synchronized( this.model )
        {
            // Reads the nested class/javadoc text under the model lock; the StringValue wraps
            // whatever text is returned.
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
                // Writes the javadoc text at the nested path only after validateEdit has passed.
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
                // Sets the node attribute through the same child-text call used for child
                // elements.
                getXmlElement( true ).setChildNodeText( PATH_NODE, node, true );
                PROP_NODE.notifyChangeListeners( this );
            }
        }
    }

    /**
     * Same lazy NodeNameBinding pattern as the fault name, under PROP_OPERATION_NAME.
     */
    public StringValue getOperationName()
    {
        synchronized( this.model )
        {
            if( this.operationNameBinding == null )
            {
                this.operationNameBinding = new NodeNameBinding();
            }

            final String val = this.operationNameBinding.read( this, PROP_OPERATION_NAME );
            return new StringValue( this, PROP_OPERATION_NAME, val );
        }
    }

    public void setOperationName( final String operationName )
    {
        synchronized( this.model )
        {
            final String oldValue = getOperationName().getString( false );

            if( ! equal( oldValue, operationName ) )
            {
                validateEdit();

                if( this.operationNameBinding == null )
                {
                    this.operationNameBinding = new NodeNameBinding();
                }

                this.operationNameBinding.write( this, PROP_OPERATION_NAME, operationName );
                PROP_OPERATION_NAME.notifyChangeListeners( this );
            }
        }
    }

    /**
     * Same lazy NodeNameBinding pattern, under PROP_PORT_TYPE_NAME.
     */
    public StringValue getPortTypeName()
    {
        synchronized( this.model )
        {
            if( this.portTypeNameBinding == null )
            {
                this.portTypeNameBinding = new NodeNameBinding();
            }

            final String val = this.portTypeNameBinding.read( this, PROP_PORT_TYPE_NAME );
            return new StringValue( this, PROP_PORT_TYPE_NAME, val );
        }
    }

    public void setPortTypeName( final String portTypeName )
    {
        synchronized( this.model )
        {
            final String oldValue = getPortTypeName().getString( false );

            if( ! equal( oldValue, portTypeName ) )
            {
                validateEdit();

                if( this.portTypeNameBinding == null )
                {
                    this.portTypeNameBinding = new NodeNameBinding();
                }

                this.portTypeNameBinding.write( this, PROP_PORT_TYPE_NAME, portTypeName );
                PROP_PORT_TYPE_NAME.notifyChangeListeners( this );
            }
        }
    }

    public void remove()
    {
        boolean removed = false;

        synchronized( this.model )
        {
            // A null element means nothing is removed and nothing is notified.
            final XmlElement element = getXmlElement( false );

            if( element != null )
            {
                validateEdit();
                element.remove();
                removed = true;
            }
        }

        // Runs outside the synchronized block, so listeners are invoked without the model lock
        // held.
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
