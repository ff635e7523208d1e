/*
 * Stand-in for WTP's ServerCore: the runtime and server types declared in the extension points
 * org.eclipse.wst.server.core.runtimeTypes and serverTypes, and the runtimes and servers saved in
 * this session.
 */
package org.eclipse.wst.server.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.wst.server.core.internal.Extensions;
import org.eclipse.wst.server.core.internal.Runtime;
import org.eclipse.wst.server.core.internal.ServerType;

public final class ServerCore {

    /**
     * Memory only; WTP keeps saved runtimes and servers across sessions.
     */
    private static final List<IRuntime> RUNTIMES = new ArrayList<IRuntime>();

    private static final List<IServer> SERVERS = new ArrayList<IServer>();

    private ServerCore() {
    }

    public static synchronized IRuntime[] getRuntimes() {
        return RUNTIMES.toArray(new IRuntime[RUNTIMES.size()]);
    }

    public static IRuntime findRuntime(String id) {
        for (IRuntime runtime : getRuntimes()) {
            if (runtime.getId().equals(id)) {
                return runtime;
            }
        }
        return null;
    }

    public static IRuntimeType findRuntimeType(String id) {
        for (IConfigurationElement element : Extensions.get("runtimeTypes")) { //$NON-NLS-1$
            if (id.equals(element.getAttribute("id"))) { //$NON-NLS-1$
                // A new object per call; WTP returns one cached instance per type.
                return new Runtime.Type(element);
            }
        }
        return null;
    }

    /**
     * Adds a saved runtime, replacing one of the same id.
     */
    public static synchronized void save(IRuntime runtime) {
        IRuntime old = findRuntime(runtime.getId());
        RUNTIMES.remove(old);
        RUNTIMES.add(runtime);
    }

    public static synchronized IServer[] getServers() {
        return SERVERS.toArray(new IServer[SERVERS.size()]);
    }

    public static IServerType findServerType(String id) {
        for (IConfigurationElement element : Extensions.get("serverTypes")) { //$NON-NLS-1$
            if (id.equals(element.getAttribute("id"))) { //$NON-NLS-1$
                return new ServerType(element);
            }
        }
        return null;
    }

    /**
     * Adds a saved server, replacing one of the same id.
     */
    public static synchronized void save(IServer server) {
        for (IServer old : getServers()) {
            if (old.getId().equals(server.getId())) {
                SERVERS.remove(old);
            }
        }
        SERVERS.add(server);
    }
}
