/*
 * Connects a Sapphire handler parameter element to an IInitParam base, mapping its name, value and
 * description one to one. init builds the three mappers from the base and the element,
 * createBinding hands them out wrapped as value bindings, and the getters and setters use the same
 * mappers. All of these rely on init having run first, since the mappers are null until then.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.BaseResource;
import oracle.eclipse.tools.webservices.model.bindings.IInitParam;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerParameter;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

/**
 * @headType 'bindings.InitParam'
 */	
public class JWSHandlerParameterResource extends BaseResource<IInitParam>
{
    private ValuePropertyMapper<Value<String>> name;
    private ValuePropertyMapper<Value<String>> value;
    private ValuePropertyMapper<Value<String>> description;
	
    public JWSHandlerParameterResource(Resource parent, IInitParam base)
	{		
		super(parent, base);
	}	
	
	/**
	 * super.init must run first so that element() returns the element the mappers are built on.
	 */
	@Override
	public void init( Element element )
	{
        super.init( element );

        this.name = new ValuePropertyMapper<Value<String>>(IInitParam.PROP_NAME,
                this.getBase(), JWSHandlerParameter.PROP_NAME, this.element());
        this.value = new ValuePropertyMapper<Value<String>>(
                IInitParam.PROP_VALUE, this.getBase(),
                JWSHandlerParameter.PROP_VALUE, this.element());
        this.description = new ValuePropertyMapper<Value<String>>(
                IInitParam.PROP_DESCRIPTION,
                this.getBase(), JWSHandlerParameter.PROP_DESCRIPTION,
                this.element());
	}
	
	/**
	 * Properties are matched by identity of their definition; anything other than the three mapped
	 * ones gets null.
	 */
	@Override
	protected PropertyBinding createBinding(final Property property) 
	{
		PropertyDef pd = property.definition();
        if ( pd == JWSHandlerParameter.PROP_NAME )
        { 
            return createValuePropertyMapperBinding( this.name );
        }
        else if ( pd == JWSHandlerParameter.PROP_VALUE )
        {
            return createValuePropertyMapperBinding( this.value );
        }
        else if ( pd == JWSHandlerParameter.PROP_DESCRIPTION )
        {
            return createValuePropertyMapperBinding( this.description );
        }

        return null;
	}
	
    /**
     * The adapter forwards read to the mapper's read and write to its setValue, keeping no value
     * itself, so a written value is read back through the mapper.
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
     * Reads and writes here go through the same mappers as the bindings.
     */
    public String getName() 
    {
        return this.name.read();
    }

    public void setName( String name ) 
    {
        this.name.setValue( name );
    }
    
    public String getValue() 
    {
        return this.value.read();
    }

    /**
     * This is the resource's accessor for the parameter's value property, not the mapper's method
     * of the same name.
     */
    public void setValue( String value ) 
    {
        this.value.setValue( value );
    }
    
    public String getDescription() 
    {
        return this.description.read();
    }

    public void setDescription( String description ) 
    {
        this.description.setValue( description );
    }
}
