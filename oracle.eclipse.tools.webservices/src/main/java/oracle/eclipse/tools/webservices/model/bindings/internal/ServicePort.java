/*
 * Backs a service port model element with an XML element: javadoc and node are read and written as
 * text at fixed paths under that element, while method name, port name and service name go through
 * binding objects that are created on first use. Every getter and setter holds the lock of the
 * shared model object. Each setter reads the current value through its getter and compares it with
 * the new one. Only when they differ does it call validateEdit, write the new value and notify
 * that property's change listeners. remove detaches the XML element and then notifies the parent,
 * after the lock is released.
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
import oracle.eclipse.tools.webservices.model.bindings.IServicePort;

public final class ServicePort
    extends AbstractModelElementForXml
    implements IServicePort
{

    /**
     * One resolver, built from this element's TYPE, is shared by both paths below, so they resolve
     * names the same way.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER =
        new StandardXmlNamespaceResolver( TYPE );
    /**
     * Relative path from this element to the javadoc child of its method child; the javadoc getter
     * and setter read and write there.
     */
    private static final XmlPath PATH_JAVADOC =
        new XmlPath( "method/javadoc", NAMESPACE_RESOLVER ); //$NON-NLS-1$
    /**
     * XPath-style attribute path used by getNode and setNode.
     */
    private static final XmlPath PATH_NODE =
        new XmlPath( "@node", NAMESPACE_RESOLVER ); //$NON-NLS-1$

    /**
     * Null until getMethodName or setMethodName first runs; after that one instance is reused.
     */
    private AttributeValuePropertyBinding methodNameBinding = null;
    /**
     * Port name and service name each get their own NodeNameBinding instance, created on first
     * access.
     */
    private NodeNameBinding portNameBinding = null;
    private NodeNameBinding serviceNameBinding = null;

    /**
     * @param parentElement the parent model element.
     * @param parentProperty the property of the parent holding this element.
     * @param element the backing XML element.
     */
    public ServicePort( 
        IModelElement parentElement,
        ModelProperty parentProperty,
        XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }

    /** 
     * Get the javadoc value.
     *
     * @return The current javadoc value.
     */
    public StringValue getJavadoc()
    {
        synchronized( this.model )
        {
            // The value comes straight from the XML text at the javadoc path, so the returned
            // StringValue reflects the document at the moment of the call.
            final String val = this.getXmlElement().getChildNodeText( PATH_JAVADOC );
            return new StringValue( this, PROP_JAVADOC, val );
        }
    }

    /** 
     * Set the javadoc value.
     *
     * @param javadoc The new javadoc value.
     */
    public void setJavadoc( final String javadoc )
    {
        synchronized( this.model )
        {
            // Reading through the getter means the comparison sees the same value that callers
            // see.
            final String oldValue = this.getJavadoc().getString( false );

            // Equal values skip the edit check, the write and the notification, so listeners fire
            // only on a real change.
            if( ! equal( oldValue, javadoc ) )
            {
                this.validateEdit();
                // Passes true, unlike remove, which passes false and then checks the result for
                // null.
                this.getXmlElement( true ).setChildNodeText( PATH_JAVADOC, javadoc, true );
                PROP_JAVADOC.notifyChangeListeners( this );
            }
        }
    }

    /** 
     * Get the methodName value.
     *
     * @return The current methodName value.
     */
    public StringValue getMethodName()
    {
        synchronized( this.model )
        {
        	// Created lazily under the model lock, so concurrent first calls on the same model
        	// build only one binding.
        	if (this.methodNameBinding == null){
        		methodNameBinding = new AttributeValuePropertyBinding();
        	}
        	final String val = methodNameBinding.read(this, PROP_METHOD_NAME);

            return new StringValue( this, PROP_METHOD_NAME, val );
        }
    }

    /** 
     * Set the methodName value.
     *
     * @param methodName The new methodName value.
     */
    public void setMethodName(final String methodName)
    {
        synchronized( this.model )
        {
            // Calling the getter here also creates methodNameBinding if it does not exist yet.
            final String oldValue = this.getMethodName().getString( false );

            if( ! equal( oldValue, methodName) )
            {
                this.validateEdit();
                
                if (this.methodNameBinding == null){
                	methodNameBinding = new AttributeValuePropertyBinding();
                }
                
                // The binding writes the value, so where it ends up in the XML is decided by
                // AttributeValuePropertyBinding rather than by a path in this class.
                this.methodNameBinding.write(this, PROP_METHOD_NAME, methodName);
                
                PROP_METHOD_NAME.notifyChangeListeners( this );
            }
        }
    }

    /**
     * Get the node value.
     *
     * @return The current node value.
     */
    public StringValue getNode()
    {
        synchronized( this.model )
        {
            final String val = this.getXmlElement().getChildNodeText( PATH_NODE );
            return new StringValue( this, PROP_NODE, val );
        }
    }

    /**
     * Set the node value.
     *
     * @param node The new node value.
     */
    public void setNode(final String node)
    {
        synchronized( this.model )
        {
            final String oldValue = this.getNode().getString( false );

            if( ! equal( oldValue, node) )
            {
                this.validateEdit();
                this.getXmlElement( true ).setChildNodeText( PATH_NODE, node, true );
                PROP_NODE.notifyChangeListeners( this );
            }
        }
    }

    /**
     * Get the portName value.
     *
     * @return The current portName value.
     */
    public StringValue getPortName()
    {
        synchronized(this.model)
        {
        	if(this.portNameBinding == null) {
        		this.portNameBinding = new NodeNameBinding();
        	}
        	
            // The binding reads the value for PROP_PORT_NAME, instead of this class reading text
            // at a fixed path.
            final String val = portNameBinding.read(this, PROP_PORT_NAME);
            return new StringValue(this, PROP_PORT_NAME, val);
        }
    }

    /**
     * Set the portName value.
     *
     * @param portName The new value.
     */
    public void setPortName(final String portName)
    {
        synchronized(this.model)
        {
            final String oldValue = this.getPortName().getString(false);

            if(! equal(oldValue, portName) )
            {
                this.validateEdit();
                
                if (this.portNameBinding == null) {
                	this.portNameBinding = new NodeNameBinding();
                }
                
                portNameBinding.write(this, PROP_PORT_NAME, portName);
                
                PROP_PORT_NAME.notifyChangeListeners( this );
            }
        }
    }
    
    /**
     * Get the service name value
     * @return The current service name value.
     */
    public StringValue getServiceName()
    {
        synchronized(this.model)
        {
        	if (this.serviceNameBinding == null){
        		serviceNameBinding = new NodeNameBinding();
        	}
            final String val = serviceNameBinding.read(this, PROP_SERVICE_NAME);
            
            return new StringValue(this, PROP_SERVICE_NAME, val);
        }
    }
    
    /**
     * Set the service name value
     * @param serviceName The new service name value.
     */
    public void setServiceName(final String serviceName)
    {
        synchronized(this.model)
        {
            final String oldValue = this.getServiceName().getString(false);

            if(! equal(oldValue, serviceName))
            {
                this.validateEdit();
                if (this.serviceNameBinding == null){
                	this.serviceNameBinding = new NodeNameBinding();
                }
                
                serviceNameBinding.write(this, PROP_SERVICE_NAME, serviceName);
                
                PROP_SERVICE_NAME.notifyChangeListeners( this );
            }
        }
    }
    
    public void remove()
    {
        // Records whether anything was removed, so the listeners can be notified after the model
        // lock is released.
        boolean removed = false;

        synchronized( this.model )
        {
            final XmlElement element = getXmlElement( false );

            // With no XML element present, nothing is validated, removed or notified.
            if( element != null )
            {
                this.validateEdit();
                element.remove();

                removed = true;
            }
        }

        if( removed )
        {
            final IModelElement parent = getParentElement();

            if( parent != null )
            {
                // A list parent is told that its contents changed; any other parent gets a
                // notification on the property that held this element.
                if( parent instanceof ModelElementList<?> )
                {
                    ( (ModelElementList<?>) parent ).notifyChangeListeners();
                }
                else
                {
                    getParentProperty().notifyChangeListeners( parent );
                }
            }
        }
    }

}
