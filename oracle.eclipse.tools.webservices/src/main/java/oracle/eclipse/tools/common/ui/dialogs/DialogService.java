package oracle.eclipse.tools.common.ui.dialogs;

import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Tells the user of errors and notices. It may be called from any thread: each message goes to
 * the error log, and, while a workbench runs, to a dialog opened later on the UI thread.
 */
public final class DialogService {

    private DialogService() {
    }

    public static void showErrorDialog(String message) {
        showErrorDialog(message, null);
    }

    public static void showErrorDialog(String message, Throwable t) {
        // String.valueOf turns a null message into "null".
        final IStatus status = new Status(IStatus.ERROR, WebServicesCorePlugin.PLUGIN_ID, String.valueOf(message), t);
        show(status, () -> ErrorDialog.openError(null, null, status.getMessage(), status));
    }

    public static void showInfoDialog(final String title, final String message) {
        show(new Status(IStatus.INFO, WebServicesCorePlugin.PLUGIN_ID, title + ": " + message), //$NON-NLS-1$
            () -> MessageDialog.openInformation(null, title, message));
    }

    private static void show(IStatus status, Runnable dialog) {
        // The log entry is always written, even when no dialog can be shown.
        Platform.getLog(DialogService.class).log(status);
        // Without a running workbench, as in a headless run, the log entry is all that remains.
        if (PlatformUI.isWorkbenchRunning()) {
            Display display = PlatformUI.getWorkbench().getDisplay();
            // asyncExec never blocks the caller. Even on the UI thread, the dialog opens after the
            // current event.
            display.asyncExec(dialog);
        }
    }
}
