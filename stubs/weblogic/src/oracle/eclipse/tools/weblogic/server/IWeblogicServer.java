/*
 * Stand-in for the IDE's WebLogic server adapter: a WebLogic server, as a server's adapter.
 */
package oracle.eclipse.tools.weblogic.server;

public interface IWeblogicServer {

    /**
     * Whether the server runs on another machine, so that nothing is published to it from here.
     */
    boolean isRemote();

    ServerInfo getServerInfo();
}
