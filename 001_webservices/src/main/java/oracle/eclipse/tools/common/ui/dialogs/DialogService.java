package oracle.eclipse.tools.common.ui.dialogs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Tells the user of errors and notices. It may be called from any thread; this plug-in runs
 * without a workbench of its own, so each message goes to the error log (errors as errors,
 * notices as information), where the IDE's Error Log view shows it.
 */
public final class DialogService {

    private static final String PLUGIN_ID = "oracle.eclipse.tools.webservices"; //$NON-NLS-1$

    private DialogService() {
    }

    public static void showErrorDialog(String message) {
        showErrorDialog(message, null);
    }

    public static void showErrorDialog(String message, Throwable t) {
        show(IStatus.ERROR, message, t);
    }

    public static void showInfoDialog(String title, String message) {
        show(IStatus.INFO, title + ": " + message, null); //$NON-NLS-1$
    }

    private static void show(int severity, String message, Throwable t) {
        try {
            Platform.getLog(DialogService.class).log(new Status(severity, PLUGIN_ID, String.valueOf(message), t));
        } catch (RuntimeException e) {
            // telling the user must never fail its caller
        }
    }
}
