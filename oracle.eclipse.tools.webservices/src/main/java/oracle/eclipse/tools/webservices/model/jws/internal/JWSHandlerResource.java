/*
 * Connects a Sapphire handler element to an IHandler base object. init builds mappers that tie the
 * base's name, class name, description, init parameters, SOAP roles and SOAP headers to the
 * matching JWSHandler properties, and createBinding hands them to Sapphire. The list mappers give
 * each child its own resource, JWSHandlerParameterResource for parameters and JWSStringResource
 * for roles and headers, each with this handler as parent. The handler type is the exception: it
 * is held only in a field of this resource, starting as SOAP, and is never passed to the base.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.BaseResource;
import oracle.eclipse.tools.webservices.model.bindings.IHandler;
import oracle.eclipse.tools.webservices.model.bindings.IInitParam;
import oracle.eclipse.tools.webservices.model.bindings.ISillyString;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerParameter;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerType;
import oracle.eclipse.tools.webservices.model.jws.JWSString;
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

/**
 * @headType 'bindings.Handler'
 */	
public class JWSHandlerResource extends BaseResource<IHandler>
{
    private ValuePropertyMapper<Value<String>> name;
    private ValuePropertyMapper<Value<String>> className;
    private ValuePropertyMapper<Value<String>> description;
    /**
     * Parameters are mapped as a list: each IInitParam on the base pairs with a
     * JWSHandlerParameter on the element.
     */
    private LayeredListPropertyMapper<IInitParam, JWSHandlerParameter> parameters;
    /**
     * Roles and headers are two separate lists with the same element and base types.
     */
    private LayeredListPropertyMapper<ISillyString, JWSString> soapRoles;
    private LayeredListPropertyMapper<ISillyString, JWSString> soapHeaders;
    /**
     * Held only here; neither the base nor a mapper sees it, so it lasts only as long as this
     * resource.
     */
    private JWSHandlerType handlerType;
	
    public JWSHandlerResource(Resource parent, IHandler base)
	{		
		super(parent, base);
		// New handlers start as SOAP, so the type binding has a value to read before anything is
		// written.
		this.handlerType = JWSHandlerType.SOAP;
	}	
	
    @Override
    public void init( Element element )
    {
        // super.init stores the element that element() returns, so it must precede the mappers
        // built from element().
        super.init( element );
        
        this.parameters = new LayeredListPropertyMapper<IInitParam, JWSHandlerParameter>(
                IHandler.PROP_INIT_PARAMETERS, this.getBase(),
                JWSHandler.PROP_PARAMETERS, this.element(),
                new LayeredListPropertyMapper.IListResourceFactory<IInitParam,JWSHandlerParameter>()
                {
                	// A parameter resource wraps the new IInitParam base and takes this handler as
                	// parent.
                	public Resource createNewResource(ElementType modelElementType, IInitParam newBase, ElementList<JWSHandlerParameter> modelElnModelsList) 
                	{
                		return new JWSHandlerParameterResource(JWSHandlerResource.this, newBase); 
                	}
                    public ElementType type(Resource resource) 
                    {
                		return JWSHandlerParameter.TYPE;
                    }
                    public void setUnderlyingElementForType(ElementType modelElementType, IInitParam modelElnBase) 
                    {
                    }
                });

        this.name = new ValuePropertyMapper<Value<String>>(
                IHandler.PROP_NAME, this.getBase(),
                JWSHandler.PROP_NAME, this.element());
        this.className = new ValuePropertyMapper<Value<String>>(
                IHandler.PROP_CLASS_NAME, this.getBase(),
                JWSHandler.PROP_CLASS_NAME, this.element());
        this.description = new ValuePropertyMapper<Value<String>>(
                IHandler.PROP_DESCRIPTION, this.getBase(),
                JWSHandler.PROP_DESCRIPTION, this.element());        
        
        // Role and header entries each get a JWSStringResource around the new base, typed as
        // JWSString.
        this.soapRoles = new LayeredListPropertyMapper<ISillyString, JWSString>(
                IHandler.PROP_SOAP_ROLES, this.getBase(), JWSHandler.PROP_SOAP_ROLES,
                this.element(),
                new LayeredListPropertyMapper.IListResourceFactory<ISillyString, JWSString>() 
                {
                	public Resource createNewResource(ElementType modelElementType, ISillyString newBase, ElementList<JWSString> modelElnModelsList) 
                	{
                		return new JWSStringResource(JWSHandlerResource.this, newBase); 
                	}
                    public ElementType type(Resource resource) 
                    {
                		return JWSString.TYPE;
                    }
                    public void setUnderlyingElementForType(ElementType modelElementType, ISillyString modelElnBase) 
                    {                   	
                    }
                });
        this.soapHeaders = new LayeredListPropertyMapper<ISillyString, JWSString>(
                IHandler.PROP_SOAP_HEADERS, this.getBase(), JWSHandler.PROP_SOAP_HEADERS,
                this.element(),
                new LayeredListPropertyMapper.IListResourceFactory<ISillyString, JWSString>() 
                {
                	public Resource createNewResource(ElementType modelElementType, ISillyString newBase, ElementList<JWSString> modelElnModelsList) 
                	{
                		return new JWSStringResource(JWSHandlerResource.this, newBase); 
                	}
                    public ElementType type(Resource resource) 
                    {
                		return JWSString.TYPE;
                    }
                    public void setUnderlyingElementForType(ElementType modelElementType, ISillyString modelElnBase) 
                    {                   	
                    }
                });
    }
	
	/**
	 * Definitions are compared by identity; list mappers are returned as the bindings themselves,
	 * value mappers get wrapped, the handler type gets its own binding, and other properties get
	 * null.
	 */
	@Override
	protected PropertyBinding createBinding(final Property property) 
	{
		PropertyDef pd = property.definition();
        if ( pd == JWSHandler.PROP_PARAMETERS )
        { 
            return this.parameters;
        } 
	    else if ( pd == JWSHandler.PROP_NAME )
        { 
		    return createValuePropertyMapperBinding( this.name );
        }
        else if ( pd == JWSHandler.PROP_CLASS_NAME )
        {
        	return createValuePropertyMapperBinding( this.className );
        }
        else if ( pd == JWSHandler.PROP_DESCRIPTION )
        {
            return createValuePropertyMapperBinding( this.description );
        }
        else if ( pd == JWSHandler.PROP_SOAP_ROLES )
        {
        	return this.soapRoles;
        }
        else if ( pd == JWSHandler.PROP_SOAP_HEADERS )
        {
        	return this.soapHeaders;
        }
        else if ( pd == JWSHandler.PROP_HANDLER_TYPE )
        {
        	// Each call builds a new binding, but all of them read and write the one handlerType
        	// field.
        	return new ValuePropertyBinding()
        	{
				public String read() 
				{
					return getHandlerType().toString();
				}
				public void write(String value) 
				{
					// Matching against each constant's toString ignores case, and a value that
					// matches neither, including null since equalsIgnoreCase returns false for it,
					// leaves the type unchanged.
					if ( JWSHandlerType.SOAP.toString().equalsIgnoreCase( value ))
					{
						setHandlerType( JWSHandlerType.SOAP );
					}
					if ( JWSHandlerType.LOGICAL.toString().equalsIgnoreCase( value ))
					{
						setHandlerType( JWSHandlerType.LOGICAL );
					}
				}
        	};
        }

		return null;
	}
	
    /**
     * The adapter delegates read and write to the mapper's read and setValue and keeps no value of
     * its own.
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
     * These accessors go through the same mappers as the bindings, so they work on the same data.
     */
    public String getClassName() 
    {
        return this.className.read();
    }

    public void setClassName( String name ) 
    {
        this.className.setValue( name );
    }
    
    public String getName() 
    {
        return this.name.read();
    }

    public void setName( String name ) 
    {
        this.name.setValue( name );
    }
    
    public String getDescription() 
    {
        return this.description.read();
    }

    public void setDescription( String description ) 
    {
        this.description.setValue( description );
    }
    
    /**
     * The handler type accessors work on the field directly, the same state the handler type
     * binding uses.
     */
    public JWSHandlerType getHandlerType() 
    {
        return this.handlerType;
    }

    public void setHandlerType( JWSHandlerType type ) 
    {
        this.handlerType = type;
    }

}
