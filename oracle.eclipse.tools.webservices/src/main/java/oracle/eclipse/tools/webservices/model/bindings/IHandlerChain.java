/*
 * One handler chain: the service name pattern, port name pattern and protocol bindings are stored
 * as child element text, and each handler child becomes an IHandler in the handlers list.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

public interface IHandlerChain extends Element
{

    ElementType TYPE = new ElementType( IHandlerChain.class );

    /**
     * Stores the raw text of service-name-pattern, so a pattern is kept exactly as written.
     */
    @XmlBinding( path = "service-name-pattern" )
    ValueProperty PROP_SERVICE_NAME = new ValueProperty( TYPE, "ServiceName" ); //$NON-NLS-1$

    Value< String > getServiceName();

    void setServiceName( String value );

    @XmlBinding( path = "port-name-pattern" )
    ValueProperty PROP_PORT_NAME = new ValueProperty( TYPE, "PortName" ); //$NON-NLS-1$

    Value< String > getPortName();

    void setPortName( String value );

    /**
     * Bound to the protocol-bindings child, whose text is exposed as a single string.
     */
    @XmlBinding( path = "protocol-bindings" )
    ValueProperty PROP_PROTOCOL = new ValueProperty( TYPE, "Protocol" ); //$NON-NLS-1$

    Value< String > getProtocol();

    void setProtocol( String value );

    /**
     * The handler list maps every handler child of the chain, kept in document order.
     */
    @Type( base = IHandler.class )
    @XmlListBinding( mappings = { @XmlListBinding.Mapping(element = "handler", type = IHandler.class) } )
    ListProperty PROP_HANDLERS = new ListProperty( TYPE, "Handlers" ); //$NON-NLS-1$

    ElementList< IHandler > getHandlers();
}
