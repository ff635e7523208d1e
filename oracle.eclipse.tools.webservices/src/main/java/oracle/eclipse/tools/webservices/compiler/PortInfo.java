/*
 * Holds one endpoint address (context path, service URI, port name and protocol) and builds a
 * local URL from it. Equality and hashing use only the context path, service URI and port name, so
 * ports that differ just by protocol count as duplicates in a set.
 */
package oracle.eclipse.tools.webservices.compiler;

public class PortInfo
{
    private String contextPath = null;
    private String serviceUri = null;

    private String portName = null;
    /**
     * Defaults to http; getURI picks port 7002 only for https and 7001 otherwise.
     */
    protected String protocol = "http";

    public PortInfo ()
    {
    }

    public PortInfo (final String contextPath, final String serviceUri,
        final String portName)
    {
        this.contextPath = contextPath;
        this.serviceUri = serviceUri;
        this.portName = portName;
    }

    public String getPortName()
    {
        return portName;
    }

    public void setPortName(final String portName)
    {
        this.portName = portName;
    }

    public String getContextPath()
    {
        return contextPath;
    }

    public String getNormalizedPath()
    {
       // Joins the normalized context path and the service URI with a slash. The context path must
       // be non-null because normalizePath dereferences it.
       return normalizePath(getContextPath()) + "/" + getServiceUri();
    }

    public void setContextPath(final String contextPath)
    {
        this.contextPath = contextPath;
    }

    public String getServiceUri()
    {
        return serviceUri;
    }

    public void setServiceUri(final String serviceUri)
    {
        this.serviceUri = serviceUri;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(final String protocol)
    {
        this.protocol = protocol;
    }

    public String getURI()
    {
        final StringBuilder uri = new StringBuilder(getProtocol());

        if ("https".equals(getProtocol()))
        {
            uri.append("://localhost:");
            uri.append("7002");
        }
        else
        {
            uri.append("://localhost:");
            uri.append("7001");
        }

        uri.append(normalizePath(getContextPath()));
        uri.append(getServiceUri());

        return uri.toString();
    }

    @Override
    public boolean equals (final Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof PortInfo))
        {
            return false;
        }

        final PortInfo port = (PortInfo) o;

        if (contextPath != null ? !contextPath.equals(port.contextPath) : port.contextPath != null)
        {
            return false;
        }

        if (portName != null ? !portName.equals(port.portName) : port.portName != null)
        {
            return false;
        }

        if (serviceUri != null ? !serviceUri.equals(port.serviceUri) : port.serviceUri != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode ()
    {
        // Mixes the same three fields as equals with multiplier 29, with null counting as 0;
        // protocol is left out, as in equals.
        int result = (contextPath != null ? contextPath.hashCode() : 0);
        result = 29 * result + (serviceUri != null ? serviceUri.hashCode() : 0);
        result = 29 * result + (portName != null ? portName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString ()
    {
        return "{" + getPortName() + "}" + getURI();
    }

    /**
     * Turns backslashes into slashes and adds a leading slash if missing, so app\svc becomes
     * /app/svc. Null input throws NullPointerException.
     */
    public static String normalizePath (final String toNormalize)
    {
        String normalized = toNormalize.replace('\\', '/');
        if (!normalized.startsWith("/"))
        {
            normalized = "/" + normalized;
        }
        return normalized;
    }
}
