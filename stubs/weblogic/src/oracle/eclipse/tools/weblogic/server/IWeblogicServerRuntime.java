/*
 * Stand-in for the IDE's WebLogic server runtime: the adapter of a server runtime of the WebLogic
 * runtime type.
 */
package oracle.eclipse.tools.weblogic.server;

public interface IWeblogicServerRuntime {
}
