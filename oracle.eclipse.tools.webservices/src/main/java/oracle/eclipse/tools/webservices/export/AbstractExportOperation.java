package oracle.eclipse.tools.webservices.export;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.weblogic.facets.WlsEarFacet;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * This class is a base class for the batch Webservices Export operations. The <code>execute(IProgressMonitor, IAdaptable)</code> method
 * executed by the batch exporter invokes <code>processModule</code> on the extending class.
 */
public abstract class AbstractExportOperation extends AbstractDataModelOperation
{
    /**
     * Ensures the missing-runtime dialog appears at most once per call to execute.
     */
    private boolean exportedEarOrWarNoGoodDialogHasBeenShown = false;

    public final IStatus execute(final IProgressMonitor monitor,
                                 final IAdaptable info)
            throws ExecutionException
    {
        // Reset at the start of every run, so a reused operation can show the dialog again in the
        // next export.
        this.exportedEarOrWarNoGoodDialogHasBeenShown = false;

        try
        {
            final IVirtualComponent rootComponent = (IVirtualComponent)
                this.model.getProperty("IJ2EEComponentExportDataModelProperties.COMPONENT");

            final IProject rootProject = rootComponent.getProject();

            // For an EAR, each referenced module is processed in reference order. An exception
            // from one module stops the rest.
            if (WlsEarFacet.isInstalled(rootProject))
            {
                // Process the individual WARs and EJBs
                for (final IVirtualReference ref : rootComponent.getReferences())
                {
                    final IProject project = ref.getReferencedComponent().getProject();
                    this.processModule(monitor, project);
                }
            }
            else
            {
                // Process the WAR or EJB module
                this.processModule(monitor, rootProject);
            }

            return OK_STATUS;
        }
        catch (final Exception e)
        {
            // Every failure, including an ExecutionException from processModule, is logged and
            // then rethrown wrapped under the generic export-failed message.
            LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
            throw new ExecutionException(Messages.export_operation_failed, e);
        }
    }

    /**
     * Extending classes implement this method to perform the desired export oprations.
     *
     * @param monitor a progress monitor
     * @param project a Java EE module
     * @throws ExecutionException if an error occurs
     */
    protected abstract void processModule(IProgressMonitor monitor, IProject project) throws ExecutionException;

    /**
     * For a given invocation of the exporter, shows the "EAR/WAR has no webservices runtime installed" dialog if it
     * has not been shown yet.
     */
    protected void showExportedEarOrWarNoGoodDialogIfNotShownDuringThisExport()
    {
        // When several modules of one EAR lack a runtime, the user sees one dialog instead of one
        // per module.
        if (!this.exportedEarOrWarNoGoodDialogHasBeenShown)
        {
            DialogService.showErrorDialog(Messages.export_contents_incomplete_no_runtime);
            this.exportedEarOrWarNoGoodDialogHasBeenShown = true;
        }
    }
}
