/*
 * Stand-in for the IDE's WebLogic server adapter: the delegate of a WebLogic server, read from the
 * server's attributes "remote", "port" (7001) and "httpsPort" (-1, none). The policy query takes
 * one as the remote server it may read policies from.
 */
package oracle.eclipse.tools.weblogic.server.internal;

import oracle.eclipse.tools.weblogic.server.IWeblogicServer;
import oracle.eclipse.tools.weblogic.server.ServerInfo;

import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.ServerDelegate;

public class WeblogicServer extends ServerDelegate implements IWeblogicServer {

    public boolean isRemote() {
        return Boolean.parseBoolean(getServer().getAttribute("remote", "false")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public ServerInfo getServerInfo() {
        IServer server = getServer();
        return new ServerInfo(server.getHost(), Integer.parseInt(server.getAttribute("port", "7001")), //$NON-NLS-1$ //$NON-NLS-2$
            Integer.parseInt(server.getAttribute("httpsPort", "-1"))); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
