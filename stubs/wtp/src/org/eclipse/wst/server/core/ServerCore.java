/*
 * Stand-in for WTP's ServerCore: the runtime types declared in the extension point
 * org.eclipse.wst.server.core.runtimeTypes, and the runtimes saved in this session.
 */
package org.eclipse.wst.server.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.internal.Runtime;

public final class ServerCore {

    private static final List<IRuntime> RUNTIMES = new ArrayList<IRuntime>();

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
        for (IConfigurationElement element : Platform.getExtensionRegistry()
            .getConfigurationElementsFor("org.eclipse.wst.server.core.runtimeTypes")) { //$NON-NLS-1$
            if (id.equals(element.getAttribute("id"))) { //$NON-NLS-1$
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
}
