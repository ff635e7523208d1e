/*
 * Sends messages and exceptions to the Eclipse error log. Every public method funnels into log,
 * which fills in the plug-in id and the message and then writes a Status. Exceptions, fatals and
 * errors are logged as ERROR, while debug and trace output is logged as INFO and only while the
 * plug-in is debugging. A plug-in's id is its bundle's symbolic name.
 */
package oracle.eclipse.tools.common.util.logging;

import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * Writes to the Eclipse error log. A null plug-in (one already stopped) is logged under this
 * bundle's name, and debug output is written only while the plug-in is debugging.
 */
public final class LoggingService {

    private LoggingService() {
    }

    public static void logException(String pluginId, Throwable t) {
        log(IStatus.ERROR, pluginId, null, t);
    }

    public static void logException(Plugin plugin, Throwable t) {
        log(IStatus.ERROR, id(plugin), null, t);
    }

    public static void logException(Plugin plugin, Throwable t, String message) {
        log(IStatus.ERROR, id(plugin), message, t);
    }

    public static void logFatal(String pluginId, String message) {
        log(IStatus.ERROR, pluginId, message, null);
    }

    public static void logFatal(Plugin plugin, Throwable t) {
        log(IStatus.ERROR, id(plugin), null, t);
    }

    public static void logFatal(Plugin plugin, String message) {
        log(IStatus.ERROR, id(plugin), message, null);
    }

    public static void logError(Plugin plugin, String message) {
        log(IStatus.ERROR, id(plugin), message, null);
    }

    public static void logWarning(Plugin plugin, String message) {
        log(IStatus.WARNING, id(plugin), message, null);
    }

    public static void logInfo(Plugin plugin, String message) {
        log(IStatus.INFO, id(plugin), message, null);
    }

    public static void logDebug(Plugin plugin, String message) {
        // A null plug-in counts as not debugging, so nothing is logged.
        if (plugin != null && plugin.isDebugging()) {
            log(IStatus.INFO, id(plugin), message, null);
        }
    }

    public static void traceException(Plugin plugin, Throwable t) {
        if (plugin != null && plugin.isDebugging()) {
            log(IStatus.INFO, id(plugin), null, t);
        }
    }

    private static String id(Plugin plugin) {
        // A null plug-in gives a null id, which log then replaces with this bundle's id.
        return plugin != null ? plugin.getBundle().getSymbolicName() : null;
    }

    private static void log(int severity, String pluginId, String message, Throwable t) {
        if (pluginId == null) {
            pluginId = WebServicesCorePlugin.PLUGIN_ID;
        }
        // Without a message, the exception's own message is used; failing that, String.valueOf(t)
        // is used, so new IOException() logs "java.io.IOException" and a call with neither logs
        // "null".
        if (message == null) {
            message = t == null || t.getMessage() == null ? String.valueOf(t) : t.getMessage();
        }
        Platform.getLog(LoggingService.class).log(new Status(severity, pluginId, message, t));
    }
}
