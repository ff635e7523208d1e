/*
 * Compiles every web service project in the export through the compiler supplied by its WSRuntime
 * adapter. A project with no such adapter is skipped after the once-per-export error dialog is
 * shown, so the other modules still export. A failed build stops the export with a message naming
 * the project.
 */
package oracle.eclipse.tools.webservices.export;

import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.compiler.WebServiceProjectCompiler;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An export operation that compiles each Web Service Project that is part of the export
 * before the files to be exported are enumerated.
 */
public final class PreExportOperation extends AbstractExportOperation
{
    /**
     * Both undo and redo are reported as unavailable for this operation.
     */
    public boolean canRedo()
    {
        return false;
    }

    public boolean canUndo()
    {
        return false;   
    }

    @Override
    protected void processModule(final IProgressMonitor monitor, final IProject project) throws ExecutionException
    {
        if (WebServiceProject.isWebServiceProject(project))
        {
            final WSRuntime ewr = (WSRuntime) project.getAdapter(WSRuntime.class);

            // Returning instead of throwing lets the export go on with the remaining modules.
            if (ewr == null)
            {
                this.showExportedEarOrWarNoGoodDialogIfNotShownDuringThisExport();            
                return;
            }

            final WebServiceProjectCompiler builder = ewr.getWebServiceProjectCompiler();

            try
            {
                builder.build(monitor);
            }
            catch (final Exception e)
            {
                final String msg = Messages.bind
                    (Messages.export_operation_error_build, project.getName());

                // The base execute catches this, logs it and rethrows it wrapped in the generic
                // export-failed ExecutionException.
                throw new ExecutionException(msg, e);
            }
            finally
            {
                // The runtime is closed whether the build succeeds or throws.
                ewr.close();
            }
        }
    }
}
