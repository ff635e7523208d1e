/*
 * Presents a bindings handler as a JWS handler model element without storing any values itself.
 * Each scalar property and each list is delegated through a mapper to the matching property of the
 * wrapped IHandler, so reads and writes go straight to that handler. The constructor builds every
 * mapper, and every getter dereferences one of them. The list mappers get factories that wrap each
 * source element in a JWSHandlerParameterImpl or StringImpl, tagged with the owning property on
 * this element.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.AbstractModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.bindings.IHandler;
import oracle.eclipse.tools.webservices.model.bindings.IInitParam;
import oracle.eclipse.tools.webservices.model.bindings.ISillyString;
import oracle.eclipse.tools.webservices.model.jws.IString;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerParameter;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;

public class JWSHandlerImpl extends AbstractModelElement implements JWSHandler
{
    private ValuePropertyMapper<StringValue> name;
    private ValuePropertyMapper<StringValue> className;
    private ValuePropertyMapper<StringValue> description;
    /**
     * Maps the handler's init parameters to JWSHandlerParameter elements; the factory in the
     * constructor decides which wrapper class is built for each one.
     */
    private ListPropertyMapper<IInitParam, JWSHandlerParameter> parameters;
    private ListPropertyMapper<ISillyString, IString> soapRoles;
    private ListPropertyMapper<ISillyString, IString> soapHeaders;
    /**
     * The wrapped bindings element, kept after construction only so that remove() can reach it.
     */
    private IHandler handler;

    public JWSHandlerImpl( final IHandler handler, IModelElement parent, ModelProperty parentProperty )
    {
        super( TYPE, parent, parentProperty );
        this.handler = handler;
        this.parameters = new ListPropertyMapper<IInitParam, JWSHandlerParameter>( IHandler.PROP_INIT_PARAMETERS, handler, PROP_PARAMETERS, this, new ListPropertyMapper.IListElementFactory<IInitParam, JWSHandlerParameter>()
        {
            public JWSHandlerParameter createNewElement( ModelElementType type, IInitParam fromElement, ModelElementList<JWSHandlerParameter> parent )
            {
                // Each wrapper is registered under this element's PROP_PARAMETERS, not under the
                // bindings-side IHandler property.
                return new JWSHandlerParameterImpl( fromElement, parent, PROP_PARAMETERS );
            }
        } );
        this.name = new ValuePropertyMapper<StringValue>( IHandler.PROP_NAME, handler, PROP_NAME, this );
        this.className = new ValuePropertyMapper<StringValue>( IHandler.PROP_CLASS_NAME, handler, PROP_CLASS_NAME, this );
        this.description = new ValuePropertyMapper<StringValue>( IHandler.PROP_DESCRIPTION, handler, PROP_DESCRIPTION, this );
        this.soapRoles = new ListPropertyMapper<ISillyString, IString>( IHandler.PROP_SOAP_ROLES, handler, PROP_SOAP_ROLES, this , new ListPropertyMapper.IListElementFactory<ISillyString, IString>()
        {
            public IString createNewElement( ModelElementType type, ISillyString fromElement, ModelElementList<IString> parent )
            {
                // Roles and headers use the same StringImpl wrapper; only the property passed here
                // tells the two lists apart.
                return new StringImpl( fromElement, parent, PROP_SOAP_ROLES );
            }
        });
        this.soapHeaders = new ListPropertyMapper<ISillyString, IString>( IHandler.PROP_SOAP_HEADERS, handler, PROP_SOAP_HEADERS, this , new ListPropertyMapper.IListElementFactory<ISillyString, IString>()
        {
            public IString createNewElement( ModelElementType type, ISillyString fromElement, ModelElementList<IString> parent )
            {
                return new StringImpl( fromElement, parent, PROP_SOAP_HEADERS );
            }
        });
    }

    public StringValue getClassName()
    {
        return className.getValue();
    }

    /**
     * Writes through the mapper to the handler's class-name property; nothing is cached here.
     */
    public void setClassName( String name )
    {
        className.setValue( name );
    }

    public StringValue getName()
    {
        return name.getValue();
    }

    public void setName( String name )
    {
        // The explicit this is required because the parameter name shadows the name field.
        this.name.setValue( name );
    }

    public StringValue getDescription()
    {
        return description.getValue();
    }

    public void setDescription( String description )
    {
        // The explicit this is required for the same reason, since the parameter shadows the
        // description field.
        this.description.setValue( description );
    }

    public ModelElementList<JWSHandlerParameter> getParameters()
    {
        // Returns the mapper's list view, whose elements come from the factory passed in the
        // constructor.
        return parameters.getList();
    }

    public ModelElementList<IString> getSoapHeaders()
    {
        return soapHeaders.getList();
    }

    public ModelElementList<IString> getSoapRoles()
    {
        return soapRoles.getList();
    }
    
    public void remove()
    {
        // Removes the wrapped bindings handler rather than calling anything on the model-element
        // superclass.
        this.handler.remove();
    }
}
