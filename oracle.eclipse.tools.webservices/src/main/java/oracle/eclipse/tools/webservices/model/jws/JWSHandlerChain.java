/*
 * Models a handler chain as a Sapphire element. It is scoped by service name, port name and
 * protocol, and it holds the ordered list of JWSHandler elements together with a configuration
 * URI. JWSModelGroup keeps a list of these chains.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Type;

public interface JWSHandlerChain extends Element
{
    ElementType TYPE = new ElementType( JWSHandlerChain.class );

    // *** ServiceName ***

    ValueProperty PROP_SERVICE_NAME = new ValueProperty( TYPE, "ServiceName" );

    Value<String> getServiceName();
    void setServiceName( String value );

    // *** PortName ***

    ValueProperty PROP_PORT_NAME = new ValueProperty( TYPE, "PortName" );

    Value<String> getPortName();
    void setPortName( String value );

    // *** Protocol ***

    ValueProperty PROP_PROTOCOL = new ValueProperty( TYPE, "Protocol" );

    Value<String> getProtocol();
    void setProtocol( String value );

    // *** Handlers ***

    @Type( base = JWSHandler.class )
    ListProperty PROP_HANDLERS = new ListProperty( TYPE, "Handlers" );

    /**
     * Each handler in the chain carries its own class, parameters, roles, headers and type.
     */
    ElementList<JWSHandler> getHandlers();

    // *** ConfigurationUri ***

    ValueProperty PROP_CONFIGURATION_URI = new ValueProperty( TYPE, "ConfigurationUri" );

    Value<String> getConfigurationUri();
    void setConfigurationUri( String value );
}
