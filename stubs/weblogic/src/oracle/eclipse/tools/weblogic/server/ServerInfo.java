/*
 * Stand-in for the IDE's WebLogic server adapter: where a WebLogic server listens.
 */
package oracle.eclipse.tools.weblogic.server;

public final class ServerInfo {

    private final String hostName;
    private final int portNumber;
    private final int httpsPort;

    public ServerInfo(String hostName, int portNumber, int httpsPort) {
        this.hostName = hostName;
        this.portNumber = portNumber;
        this.httpsPort = httpsPort;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPortNumber() {
        return portNumber;
    }

    /**
     * The SSL port, or -1 when the server has none.
     */
    public int getHttpsPort() {
        return httpsPort;
    }
}
