/*
 * Connects a Sapphire handler chain element to an IHandlerChain base object so that reads and
 * writes on the element go through to that base. init builds one mapper per property, each pairing
 * an IHandlerChain property with its JWSHandlerChain counterpart, and createBinding then hands
 * those mappers to Sapphire. The handlers list maps each child to a JWSHandlerResource whose
 * parent is this resource. The mapper fields stay null until init has run, so the bindings and the
 * getters and setters depend on that order.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.BaseResource;
import oracle.eclipse.tools.webservices.model.bindings.IHandler;
import oracle.eclipse.tools.webservices.model.bindings.IHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.LayeredListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

public final class JWSHandlerChainResource extends BaseResource<IHandlerChain> 
{

    /**
     * Keeps the element's handler list and the base's handler list in step; its factory makes the
     * resource for each child.
     */
    private LayeredListPropertyMapper<IHandler, JWSHandler> handlers;
    private ValuePropertyMapper<Value<String>> serviceName;
    private ValuePropertyMapper<Value<String>> portName;
    private ValuePropertyMapper<Value<String>> protocol;
  
    public JWSHandlerChainResource(Resource parent, IHandlerChain base) 
    {
    	super(parent, base);
    }
    
    /**
     * super.init stores the element that element() returns, so it must run before the mappers,
     * which are built from element().
     */
    @Override
    public void init( Element element )
    {
        super.init( element );
        initBindingObjects();
    }
    
    void initBindingObjects() 
    {
        // Every new list entry gets a JWSHandlerResource wrapping the new IHandler base, with this
        // chain resource as its parent.
        this.handlers = new LayeredListPropertyMapper<IHandler, JWSHandler>(
        		IHandlerChain.PROP_HANDLERS, this.getBase(),		
                JWSHandlerChain.PROP_HANDLERS, this.element(),
        		new LayeredListPropertyMapper.IListResourceFactory<IHandler, JWSHandler>()
        		{
					public Resource createNewResource(ElementType modelElementType, IHandler newBase,
							ElementList<JWSHandler> modelElnModelsList) 
					{
						return new JWSHandlerResource(JWSHandlerChainResource.this, newBase); 
					}
					// Each list entry, whatever its resource, is typed as JWSHandler.
					public ElementType type(Resource resource) 
					{
		        		return JWSHandler.TYPE;
					}
					public void setUnderlyingElementForType(ElementType modelElementType, IHandler modelElnBase) 
					{
						
					}
        		}
        		);        
        
        // Each value mapper ties one IHandlerChain property on the base to the same-named
        // JWSHandlerChain property on the element.
        this.serviceName = new ValuePropertyMapper<Value<String>>(
                IHandlerChain.PROP_SERVICE_NAME,
                this.getBase(), JWSHandlerChain.PROP_SERVICE_NAME,
                this.element());
        this.portName = new ValuePropertyMapper<Value<String>>(
                IHandlerChain.PROP_PORT_NAME,
                this.getBase(), JWSHandlerChain.PROP_PORT_NAME,
                this.element());
        this.protocol = new ValuePropertyMapper<Value<String>>(
                IHandlerChain.PROP_PROTOCOL,
                this.getBase(), JWSHandlerChain.PROP_PROTOCOL,
                this.element());  
   }
    
    /**
     * Definitions are matched by identity; the handler list mapper is returned directly as the
     * binding, value mappers are wrapped in adapters, and any property not listed here gets null.
     */
    @Override
	protected PropertyBinding createBinding(final Property property) 
	{
		PropertyDef pd = property.definition();
		if (pd == JWSHandlerChain.PROP_HANDLERS)
		{
			return this.handlers;
		} 
	    else if ( pd == JWSHandlerChain.PROP_SERVICE_NAME )
        { 
		    return createValuePropertyMapperBinding( this.serviceName );
        }
        else if ( pd == JWSHandlerChain.PROP_PORT_NAME )
        {
            return createValuePropertyMapperBinding( this.portName );
        }
        else if ( pd == JWSHandlerChain.PROP_PROTOCOL )
        {
            return createValuePropertyMapperBinding( this.protocol );
        }
        else if ( pd == JWSHandlerChain.PROP_CONFIGURATION_URI ) 
        {
            // the configuration URI is not stored; its binding reads null and ignores writes
            return getConfigurationUriBinding();
        }

		
		return null;
	}
    
    /**
     * Adapts a value mapper to Sapphire's ValuePropertyBinding: read delegates to the mapper's
     * read and write to its setValue, so the binding holds no state of its own.
     */
    protected PropertyBinding createValuePropertyMapperBinding(
            final ValuePropertyMapper valuePropertyMapper ) 
    {
        return new ValuePropertyBinding() 
        {

            public String read() 
            {
                return valuePropertyMapper.read();
            }

            public void write(String value) 
            {
                valuePropertyMapper.setValue(value);
            }
        };    
    }
	
    /**
     * These accessors go through the same mappers as the bindings, so they work on the same data
     * as the element's properties.
     */
    public String getServiceName()
    {
        return this.serviceName.read();
    }
    
    public void setServiceName( String name )
    {
        this.serviceName.setValue( name );
    }
    
    public String getPortName()
    {
        return this.portName.read();
    }
    
    public void setPortName( String name )
    {
        this.portName.setValue( name );
    }
    
    public String getProtocol()
    {
        return this.protocol.read();
    }
    
    public void setProtocol( String prot )
    {
        this.protocol.setValue( prot );
    }
    
    /**
     * Takes a URI but stores nothing, matching the configuration URI binding.
     */
    public void setConfigurationUri( String uri )
    {
        
    }
        
    /**
     * A fresh binding with no state is built on each call.
     */
    public PropertyBinding getConfigurationUriBinding()
    {
        return new ValuePropertyBinding() 
        {
            public String read() 
            {
                return null;
            }

            public void write(String value) 
            {
            }
        };
    }
}
