/*
 * Stand-in for WebLogic's SOAP-over-HTTP port of a web service: its URI relative to the context
 * root, the service name unless set.
 */
package weblogic.wsee.tools.jws.decl.port;

public class Port implements PortDecl {

    private String serviceUri;

    public Port(String serviceUri) {
        this.serviceUri = serviceUri;
    }

    public String getServiceUri() {
        return serviceUri;
    }

    public void setServiceUri(String serviceUri) {
        this.serviceUri = serviceUri;
    }
}
