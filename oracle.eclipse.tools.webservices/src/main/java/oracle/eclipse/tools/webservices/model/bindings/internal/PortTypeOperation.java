/*
 * Exposes one port type operation entry of a bindings XML document as an editable model element.
 * Each property maps either to text at an XmlPath relative to this element or to a binding object
 * that reads and writes it. Every getter and setter synchronizes on the shared model object, so
 * access through any element of the same model is serialized. Setters always follow one order:
 * read the current value, stop if it is equal, otherwise call validateEdit, write, then notify
 * that property's listeners. Parameters live in a lazily built child list that is refreshed on
 * each access, and remove() detaches the XML element and then tells the parent.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.bindings.AttributeValuePropertyBinding;
import oracle.eclipse.tools.webservices.model.bindings.IOperationParameter;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;

/**
 * A model element that represents a port type operation of a binding file.
 */
public final class PortTypeOperation extends AbstractModelElementForXml implements IPortTypeOperation {

    /**
     * Shared by all four XmlPath constants below, so each path resolves its names through a
     * resolver built from this element's TYPE.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER =
            new StandardXmlNamespaceResolver( TYPE );

    private static final XmlPath PATH_ENABLE_ASYNC_MAPPING =
            new XmlPath( "enableAsyncMapping", NAMESPACE_RESOLVER );

    private static final XmlPath PATH_ENABLE_WRAPPER_STYLE =
            new XmlPath( "enableWrapperStyle", NAMESPACE_RESOLVER );

    /**
     * A two-step path: the javadoc text sits under a method child of this element, not directly
     * under it.
     */
    private static final XmlPath PATH_JAVADOC =
            new XmlPath( "method/javadoc", NAMESPACE_RESOLVER );

    /**
     * The leading @ addresses the node attribute of this element rather than a child, yet it is
     * read and written through the same child-text calls as the element paths.
     */
    private static final XmlPath PATH_NODE =
            new XmlPath( "@node", NAMESPACE_RESOLVER );

    /**
     * Binding objects are null until the getter or setter of their property first needs one; after
     * that the same instance is reused for this element.
     */
    private AttributeValuePropertyBinding methodNameBinding = null;
    private NodeNameBinding operationNameBinding = null;
    private NodeNameBinding portTypeNameBinding = null;
    /**
     * Child list built once by getParameters and then refreshed and returned on every later call.
     */
    private ModelElementList<IOperationParameter> parameters = null;

    public PortTypeOperation( final IModelElement parentElement,
                              final ModelProperty parentProperty,
                              final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }

    /**
     * Reads the raw text under the model lock and wraps it unparsed in a BooleanValue tied to this
     * element and property, leaving conversion to the value object.
     */
    public BooleanValue getEnableAsyncMapping()
    {
        synchronized( this.model )
        {
            final String val = getXmlElement().getChildNodeText( PATH_ENABLE_ASYNC_MAPPING );
            return new BooleanValue( this, PROP_ENABLE_ASYNC_MAPPING, val );
        }
    }

    public void setEnableAsyncMapping( final String enableAsyncMapping )
    {
        synchronized( this.model )
        {
            // Comparing string forms means rewriting the stored text, e.g. "true" over "true",
            // skips validation, writing and notification entirely.
            final String oldValue = getEnableAsyncMapping().getString( false );

            if( ! equal( oldValue, enableAsyncMapping ) )
            {
                // validateEdit runs before the XML is touched, so if it throws, the document stays
                // unchanged and no listener fires.
                validateEdit();
                getXmlElement( true ).setChildNodeText( PATH_ENABLE_ASYNC_MAPPING, enableAsyncMapping, true );
                // Listeners are told only after the new text is in place, so a listener that reads
                // the property sees the new value.
                PROP_ENABLE_ASYNC_MAPPING.notifyChangeListeners( this );
            }
        }
    }

    /**
     * Boolean overload: null becomes a null string and any other value its toString form, e.g.
     * Boolean.FALSE writes "false"; the String setter then does the comparison, validation and
     * notification.
     */
    public void setEnableAsyncMapping( final Boolean enableAsyncMapping )
    {
        setEnableAsyncMapping( enableAsyncMapping != null ? enableAsyncMapping.toString() : null );
    }

    public BooleanValue getEnableWrapperStyle()
    {
        synchronized( this.model )
        {
            final String val = getXmlElement().getChildNodeText( PATH_ENABLE_WRAPPER_STYLE );
            return new BooleanValue( this, PROP_ENABLE_WRAPPER_STYLE, val );
        }
    }

    /**
     * Same read, compare, validate, write, notify sequence as setEnableAsyncMapping, applied to
     * the enableWrapperStyle child.
     */
    public void setEnableWrapperStyle( final String enableWrapperStyle )
    {
        synchronized( this.model )
        {
            final String oldValue = getEnableWrapperStyle().getString( false );

            if( ! equal( oldValue, enableWrapperStyle ) )
            {
                validateEdit();
                getXmlElement( true ).setChildNodeText( PATH_ENABLE_WRAPPER_STYLE, enableWrapperStyle, true );
                PROP_ENABLE_WRAPPER_STYLE.notifyChangeListeners( this );
            }
        }
    }

    public void setEnableWrapperStyle( final Boolean enableWrapperStyle )
    {
        setEnableWrapperStyle( enableWrapperStyle != null ? enableWrapperStyle.toString() : null );
    }

    public StringValue getJavadoc()
    {
        synchronized( this.model )
        {
            final String val = getXmlElement().getChildNodeText( PATH_JAVADOC );
            return new StringValue( this, PROP_JAVADOC, val );
        }
    }

    /**
     * Writes through the nested method/javadoc path, after the same equality check and
     * validateEdit as the other setters.
     */
    public void setJavadoc( final String javadoc )
    {
        synchronized( this.model )
        {
            final String oldValue = getJavadoc().getString( false );

            if( ! equal( oldValue, javadoc ) )
            {
                validateEdit();
                getXmlElement( true ).setChildNodeText( PATH_JAVADOC, javadoc, true );
                PROP_JAVADOC.notifyChangeListeners( this );
            }
        }
    }

    /**
     * Unlike the path-based properties, the method name is obtained from an
     * AttributeValuePropertyBinding, which is given this element and PROP_METHOD_NAME and returns
     * the text that is then wrapped.
     */
    public StringValue getMethodName()
    {
        synchronized( this.model )
        {
            if( this.methodNameBinding == null )
            {
                this.methodNameBinding = new AttributeValuePropertyBinding();
            }

            final String val = this.methodNameBinding.read( this, PROP_METHOD_NAME );
            return new StringValue( this, PROP_METHOD_NAME, val );
        }
    }

    public void setMethodName( final String methodName )
    {
        synchronized( this.model )
        {
            // Calling the getter here also creates methodNameBinding if it was still null.
            final String oldValue = getMethodName().getString( false );

            if( ! equal( oldValue, methodName ) )
            {
                validateEdit();

                // Makes sure a binding exists before writing, so write is never called on a null
                // field.
                if( this.methodNameBinding == null )
                {
                    this.methodNameBinding = new AttributeValuePropertyBinding();
                }

                this.methodNameBinding.write( this, PROP_METHOD_NAME, methodName );
                PROP_METHOD_NAME.notifyChangeListeners( this );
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

    /**
     * Writes the node attribute through the same child-text call used for element paths.
     */
    public void setNode( final String node )
    {
        synchronized( this.model )
        {
            final String oldValue = getNode().getString( false );

            if( ! equal( oldValue, node ) )
            {
                validateEdit();
                getXmlElement( true ).setChildNodeText( PATH_NODE, node, true );
                PROP_NODE.notifyChangeListeners( this );
            }
        }
    }

    /**
     * The operation name comes from a NodeNameBinding created on first use and kept in
     * operationNameBinding.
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
     * Uses the same binding class as the operation name but a separate instance, so each name
     * property keeps its own binding.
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

    /**
     * The list is created through the raw ModelElementList constructor, which is an unchecked
     * conversion to the typed return.
     */
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IOperationParameter> getParameters()
    {
        synchronized( this.model )
        {
            if( this.parameters == null )
            {
                // The list is tied to this element and PROP_PARAMETERS, with an
                // OperationParameterListController passed in for its entries.
                this.parameters = new ModelElementList( this, PROP_PARAMETERS, new OperationParameterListController() );
            }

            // refresh runs on every call, not only the first, and callers get the same list object
            // each time.
            this.parameters.refresh();
            return this.parameters;
        }
    }

    public void remove()
    {
        boolean removed = false;

        synchronized( this.model )
        {
            // A null element means there is nothing to remove; the method then returns without
            // validateEdit or any notification.
            final XmlElement element = getXmlElement( false );

            if( element != null )
            {
                validateEdit();
                element.remove();
                removed = true;
            }
        }

        // Notification happens after the synchronized block ends, so listeners run without the
        // model lock held.
        if( removed )
        {
            final IModelElement parent = getParentElement();

            if( parent != null )
            {
                // A list parent notifies its own listeners; any other parent is reported through
                // the property this element hangs under, with the parent as the changed element.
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
