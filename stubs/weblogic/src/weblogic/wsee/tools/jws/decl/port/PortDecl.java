/*
 * Stand-in for WebLogic's declared port of a web service.
 */
package weblogic.wsee.tools.jws.decl.port;

public interface PortDecl {

    String getServiceUri();
}
