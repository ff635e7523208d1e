/*
 * Models one JAX-WS message handler as a Sapphire element. It holds the handler's implementation
 * class, a name and a description, and lists of init parameters, SOAP roles and SOAP headers. It
 * also holds a handler type that is either soap or logical. Handler chains and service models hold
 * lists of these elements.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Type;

public interface JWSHandler extends Element
{
    ElementType TYPE = new ElementType( JWSHandler.class );

    // *** ClassName ***

    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" );

    Value<String> getClassName();
    void setClassName( String value );

    // *** Name ***

    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

    Value<String> getName();
    void setName( String value );

    // *** Description ***

    ValueProperty PROP_DESCRIPTION = new ValueProperty( TYPE, "Description" );

    Value<String> getDescription();
    void setDescription( String value );

    // *** Parameters ***

    @Type( base = JWSHandlerParameter.class )
    ListProperty PROP_PARAMETERS = new ListProperty( TYPE, "Parameters" );

    ElementList<JWSHandlerParameter> getParameters();

    // *** SoapRoles ***

    @Type( base = JWSString.class )
    ListProperty PROP_SOAP_ROLES = new ListProperty( TYPE, "SoapRoles" );

    /**
     * Each role is wrapped in its own JWSString element, so that the list can hold plain strings.
     */
    ElementList<JWSString> getSoapRoles();

    // *** SoapHeaders ***

    @Type( base = JWSString.class )
    ListProperty PROP_SOAP_HEADERS = new ListProperty( TYPE, "SoapHeaders" );

    /**
     * Headers use the same JWSString wrapper as the roles, one element per header entry.
     */
    ElementList<JWSString> getSoapHeaders();

    // *** HandlerType ***

    @Type( base = JWSHandlerType.class )
    ValueProperty PROP_HANDLER_TYPE = new ValueProperty( TYPE, "HandlerType" );

    /**
     * The type can be set from the enum or from its text. The stored text is "soap" or "logical",
     * as JWSHandlerType's serialization annotations define.
     */
    void setHandlerType( JWSHandlerType value );
    void setHandlerType( String value );
    Value<JWSHandlerType> getHandlerType();

}
