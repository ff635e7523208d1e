/*
 * Stand-in for WTP's ServerCore: the server types declared by the serverTypes extension point and
 * the servers saved in the workspace.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.wst.server.core.internal.Extensions;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.internal.ServerType;

public final class ServerCore {

    private ServerCore() {
    }

    public static IServer[] getServers() {
        synchronized (Server.SAVED) {
            return Server.SAVED.values().toArray(new IServer[Server.SAVED.size()]);
        }
    }

    public static IServerType findServerType(String id) {
        for (IConfigurationElement element : Extensions.get("serverTypes")) { //$NON-NLS-1$
            if (id.equals(element.getAttribute("id"))) { //$NON-NLS-1$
                return new ServerType(element);
            }
        }
        return null;
    }
}
