/*
 * Presents a JWS handler chain backed by a bindings IHandlerChain. setHandlerChain builds mappers
 * that link the bindings chain's handler list and its service name, port name and protocol values
 * to this element's properties. The getters and setters delegate to those mappers. Because the
 * constructor builds the mappers through setHandlerChain, passing a different chain later rebuilds
 * all of them. The configuration URI has no backing store and always reads as null.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.AbstractModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.bindings.IHandler;
import oracle.eclipse.tools.webservices.model.bindings.IHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;

public final class JWSHandlerChainImpl extends AbstractModelElement implements JWSHandlerChain 
{
	/**
	 * Maps the bindings handlers to JWSHandler wrappers; replaced whenever setHandlerChain runs.
	 */
	private ListPropertyMapper<IHandler, JWSHandler> handlers;
	private ValuePropertyMapper<StringValue> serviceName;
    private ValuePropertyMapper<StringValue> portName;
    private ValuePropertyMapper<StringValue> protocol;
    /**
     * Bindings chain that every mapper reads from and writes to, and that remove deletes.
     */
    private IHandlerChain handlerChain;
	
	public JWSHandlerChainImpl(final IHandlerChain handlerChain, final IModelElement parent, final ModelProperty parentProperty) 
	{
		super(TYPE, parent, parentProperty);
		// The mappers are null until this call, so it must come before any getter or setter.
		setHandlerChain(handlerChain);
	}
	
	public ModelElementList<JWSHandler> getHandlers() 
	{
	    return this.handlers.getList();
	}

	public StringValue getServiceName() 
	{
	    return this.serviceName.getValue();
	}

	public void setServiceName(final String name) 
	{
	    this.serviceName.setValue( name );
	}
	
	public StringValue getPortName() 
	{
	    return this.portName.getValue();
	}
	
	public void setPortName( final String name )
	{
	    this.portName.setValue( name );
	}

    public StringValue getProtocol() 
    {
        return this.protocol.getValue();
    }

    public void setProtocol( final String protocol ) 
    {
        this.protocol.setValue( protocol );
    }

    public void setConfigurationUri(final String uri) 
    {
        // the configuration URI is not stored
    }
    
    public StringValue getConfigurationUri() 
    {
        // A new Value wrapping null on each call, matching the unstored setter above.
        return new StringValue(this, PROP_CONFIGURATION_URI, null );
    }

    /**
     * Deletes only the backing bindings chain; this element and its mappers keep their references.
     */
    public void remove() 
    {
        this.handlerChain.remove();
    }
    
    IHandlerChain getHandlerChain() 
    {
        return this.handlerChain;
    }

    /**
     * Rebuilds all four mappers against the new chain, so earlier mappers stay tied to the old
     * chain.
     */
    void setHandlerChain(final IHandlerChain handlerChain) 
    {
        this.handlerChain = handlerChain;
        
        this.handlers =
            new ListPropertyMapper< IHandler, JWSHandler >
            (
                IHandlerChain.PROP_HANDLERS, handlerChain,
                PROP_HANDLERS, this,
                new ListPropertyMapper.IListElementFactory< IHandler, JWSHandler >()
                {
                    // Each bindings handler is wrapped in a JWSHandlerImpl that belongs to the JWS
                    // handler list under PROP_HANDLERS.
                    public JWSHandler createNewElement( final ModelElementType type,
                                                        final IHandler fromElement,
                                                        final ModelElementList< JWSHandler > parent )
                    {
                        return new JWSHandlerImpl( fromElement, parent, PROP_HANDLERS );
                    }
                } 
            );
        // Each value mapper pairs a bindings chain property with the same-named property on this
        // element.
        this.serviceName = 
            new ValuePropertyMapper< StringValue >
            ( IHandlerChain.PROP_SERVICE_NAME, handlerChain, PROP_SERVICE_NAME, this );
        this.portName = 
            new ValuePropertyMapper< StringValue >
            ( IHandlerChain.PROP_PORT_NAME, handlerChain, PROP_PORT_NAME, this );
        this.protocol = 
            new ValuePropertyMapper< StringValue >
            ( IHandlerChain.PROP_PROTOCOL, handlerChain, PROP_PROTOCOL, this );
    }
}
