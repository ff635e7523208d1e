/*
 * Builds the set of port addresses for one Jws endpoint. Ports come from the endpoint's own set,
 * else from the service's ports in the WSDL read from the endpoint-interface archive, else a
 * single blank port. Each port is then normalized: context path, service URI and protocol come
 * from this factory's settings or defaults. Ports without a name get one derived from portName.
 * The setters must be called before buildPorts, since both stages read them.
 */
package oracle.eclipse.tools.webservices.compiler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.xml.namespace.QName;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

public class PortInfoFactory
{
    private final Jws jws;

    private final QName serviceName;

    /**
     * Base name given to unnamed ports.
     */
    private String portName = null;
    private String wsdlLocation = null;
    /**
     * When set, this overrides every port's own context path.
     */
    private String contextPath = null;
    private String protocol = "http";

    public PortInfoFactory(final Jws jws,
        final QName serviceName, final String portName)
    {
        this.jws = jws;
        this.serviceName = serviceName;
        this.portName = portName;
    }

    public void setContextPath(final String contextPath)
    {
        this.contextPath = contextPath;
    }

    public void setWsdlLocation(final String wsdlLocation)
    {
        this.wsdlLocation = wsdlLocation;
    }

    public void setProtocol(final String protocol)
    {
        this.protocol = protocol;
    }

    public Set<PortInfo> buildPorts()
    {
        // Ports are collected first and then normalized in place.
        final Set<PortInfo> ports = getPorts();
        normalizePorts(ports);

        return ports;
    }

    /**
     * Unnamed ports are gathered during the pass and named only afterwards, because the naming
     * rule depends on how many there are.
     */
    private void normalizePorts(final Set<PortInfo> ports)
    {
        final Set<PortInfo> unnamedPorts = new HashSet<PortInfo>();

        for (final PortInfo portDecl : ports)
        {
            normalizePort(portDecl, unnamedPorts);
        }

        namePorts(unnamedPorts);
    }


    private void normalizePort(final PortInfo portDecl, final Set<PortInfo> unnamedPorts)
    {
        if (portDecl != null)
        {
            portDecl.setContextPath(normalizeContextPath(portDecl.getPortName(), portDecl.getContextPath()));
            portDecl.setServiceUri(normalizeServiceUri(portDecl.getServiceUri()));
            // The protocol is replaced by the factory's, whatever the port had.
            portDecl.setProtocol(protocol);

            if (StringUtil.isEmpty(portDecl.getPortName()))
            {
                unnamedPorts.add(portDecl);
            }
            else
            {
                portDecl.setPortName(portDecl.getPortName().trim());
            }
        }
    }

    private void namePorts(final Set<PortInfo> unnamedPorts)
    {
        /**
         * If only one unnamed port, provide the plain port name. Otherwise append
         * the port's protocol to the name
         */
        if (unnamedPorts.size() != 1)
        {
            for (final PortInfo portDecl : unnamedPorts)
            {
                final PortInfo port = portDecl;
                port.setPortName(portName + port.getProtocol());
            }
        }
        else
        {
            final PortInfo port = unnamedPorts.iterator().next();
            port.setPortName(portName);
        }
    }

    private Set<PortInfo> getPorts()
    {
        // Sources are tried in order, and a later one is used only when the set is still empty.
        final Set<PortInfo> ports = new HashSet<PortInfo>();

        if (jws.getPorts().hasNext())
        {
            final Iterator<PortInfo> iter = jws.getPorts();

            while (iter.hasNext())
            {
                ports.add(iter.next());
            }
        }

        // The WSDL is consulted only with a non-empty wsdlLocation and a reader backed by the
        // endpoint-interface archive.
        if (ports.size() == 0 &&
            !StringUtil.isEmpty(wsdlLocation) &&
            jws.getWsdlReader() != null)
        {
            loadWsdlPorts(ports);
        }

        if (ports.size() == 0)
        {
            addDefaultPorts(ports);
        }

        return ports;
    }

    private void addDefaultPorts(final Set<PortInfo> ports)
    {
        // All fields are null here; normalization fills in the context path and service URI and
        // names the port.
        ports.add(new PortInfo());
    }

    /**
     * Read or parse failures are logged and leave the set unchanged. A service absent from the
     * WSDL adds nothing.
     */
    private void loadWsdlPorts(final Set<PortInfo> ports)
    {
        Definition definitions = null;

        try
        {
            definitions = jws.getWsdlReader().getWsdl(wsdlLocation);
        }
        catch (final Exception e)
        {
            LoggingService.logException(WebServicesCorePlugin.getDefault(), e,
                "cow.wsdl.invalid: " + wsdlLocation);

        }

        if (definitions == null)
        {
            return;
        }

        final Service service = definitions.getService(serviceName);

        if (service != null)
        {
            @SuppressWarnings("unchecked")
            final Map<String, Port> portsMap = service.getPorts();
            final Set<Map.Entry<String, Port>> portsSet = portsMap.entrySet();

            for (final Map.Entry<String, Port> portEntry : portsSet)
            {
                final Port port = portEntry.getValue();
                String loc = getSOAPAddressLocation(port);

                // Ports without a SOAP 1.1 or 1.2 address are skipped.
                if (loc != null)
                {
                    if ("REPLACE_WITH_ACTUAL_URL".equals(loc))
                    {
                       loc = protocol + "://localhost/" +
                            ((contextPath != null) ? (contextPath + "/"): "") +
                             serviceName.getLocalPart() + "/" + portName;
                    }

                    try
                    {
                        // A malformed location is logged, and only that port is skipped.
                        final URL url = new URL(loc);
                        final PortInfo portDecl = newPort(url, port);
                        ports.add(portDecl);
                    }
                    catch (final MalformedURLException e)
                    {
                        LoggingService.logException(WebServicesCorePlugin.getDefault(), e,
                            "port.cow.invalidAddressLocation: " + loc);
                    }
                }
            }
        }
    }

    /**
     * Returns the first SOAP 1.1 or SOAP 1.2 address among the port's extension elements, or null
     * if there is none.
     */
    @SuppressWarnings("unchecked")
    private String getSOAPAddressLocation(final Port port)
    {
        final List<ExtensibilityElement> extensibilityElements = port.getExtensibilityElements();
        final Iterator<ExtensibilityElement> iterator = extensibilityElements.iterator();
        while (iterator.hasNext())
        {
            final ExtensibilityElement o = iterator.next();
            if (o instanceof SOAPAddress)
            {
                final SOAPAddress soapAddress = (SOAPAddress) o;
                return soapAddress.getLocationURI();
            }
            else if (o instanceof SOAP12Address)
            {
                final SOAP12Address soap12Address = (SOAP12Address) o;
                return soap12Address.getLocationURI();
            }
        }
        return null;
    }

    /**
     * Null becomes the service's local name, so EchoService gives /EchoService; an empty URI
     * becomes /.
     */
    private String normalizeServiceUri(final String uri)
    {
        // use the service name when no service URI is set
        String normalized = null;

        if (uri == null)
        {
            normalized = serviceName.getLocalPart();
        }
        else
        {
            normalized = uri;
        }

        return PortInfo.normalizePath(normalized);
    }

    /**
     * Precedence: the factory's context path (with a warning when the port had its own), then the
     * port's path, then the endpoint's simple class name.
     */
    private String normalizeContextPath(final String portName, final String path)
    {
        String normalized = null;

        if (contextPath != null)
        {
            normalized = contextPath;

            if (path != null)
            {
                LoggingService.logWarning(WebServicesCorePlugin.getDefault(),
                    "port.overrideContextPath: " + serviceName + ", " + portName + ", " + path + ", " + contextPath);
            }
        }
        else if (path != null)
        {
            normalized = path;
        }
        else
        {
            normalized = jws.getSimpleName();
        }

        // Example: app\ becomes app/ and then app; only one trailing slash is removed.
        normalized = normalized.replace('\\', '/');

        if (normalized.endsWith("/"))
        {
            normalized = normalized.substring(0, normalized.length() - 1);
        }

        return normalized;
    }

    public static PortInfo newPort(final URL url, final Port port)
    {
        final PortInfo portDecl = new PortInfo(url.getFile(), "", "");
        final Binding binding = port.getBinding();
        portDecl.setContextPath(url.getFile());
        portDecl.setServiceUri("");

        // Without a binding QName the name stays empty, so normalizePort treats the port as
        // unnamed.
        if (binding != null && binding.getQName() != null)
        {
            portDecl.setPortName(binding.getQName().getLocalPart());
        }

        return portDecl;
    }

}
