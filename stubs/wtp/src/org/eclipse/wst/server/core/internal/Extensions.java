/*
 * Stand-in for WTP's server extension points (runtimeTypes, serverTypes, publishTasks,
 * moduleArtifactAdapters, launchableAdapters): reads them and keeps one delegate per entry.
 */
package org.eclipse.wst.server.core.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.IServer;

public final class Extensions {

    private static final Map<IConfigurationElement, Object> DELEGATES = new HashMap<IConfigurationElement, Object>();

    private Extensions() {
    }

    public static IConfigurationElement[] get(String point) {
        return Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.core." + point); //$NON-NLS-1$
    }

    public static synchronized Object delegate(IConfigurationElement element) throws CoreException {
        Object delegate = DELEGATES.get(element);
        if (delegate == null) {
            delegate = element.createExecutableExtension("class"); //$NON-NLS-1$
            DELEGATES.put(element, delegate);
        }
        return delegate;
    }

    /**
     * Whether the entry's typeIds (comma separated, a trailing * matches any rest) name the
     * server's type.
     */
    public static boolean supports(IConfigurationElement element, IServer server) {
        String typeId = server.getServerType().getId();
        for (String pattern : String.valueOf(element.getAttribute("typeIds")).split(",")) { //$NON-NLS-1$ //$NON-NLS-2$
            pattern = pattern.trim();
            if (pattern.endsWith("*") ? typeId.startsWith(pattern.substring(0, pattern.length() - 1)) : typeId.equals(pattern)) { //$NON-NLS-1$
                return true;
            }
        }
        return false;
    }
}
