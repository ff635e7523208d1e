/*
 * Stand-in for the IDE's WebLogic server delegate; the policy query takes one as the remote server
 * it may read policies from.
 */
package oracle.eclipse.tools.weblogic.server.internal;

public class WeblogicServer {
}
