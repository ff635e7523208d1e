/*
 * Stand-in for the Java EE module export of WTP and the IDE: writes a web module (its web content
 * and compiled classes) into the archive folder, or for an EAR each module it references into
 * <module>.war. Operations registered for this operation's id run before and after it.
 */
package oracle.eclipse.tools.common.wtp.java.core.export;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import oracle.eclipse.tools.weblogic.internal.Folders;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

public final class ComponentExportOperation extends AbstractDataModelOperation implements IExportContext, IArchiveProcessor {

    private IVirtualComponent root;
    private File archive;

    public ComponentExportOperation(IDataModel model) {
        super(model);
    }

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        try {
            if (FacetedProjectFramework.hasProjectFacet(root().getProject(), "jst.ear")) { //$NON-NLS-1$
                for (IVirtualReference reference : root.getReferences()) {
                    exportModule(reference.getReferencedComponent().getProject());
                }
            } else {
                exportModule(root.getProject());
            }
            return OK_STATUS;
        } catch (CoreException | UncheckedIOException e) {
            throw new ExecutionException(e.getMessage(), e);
        }
    }

    private IVirtualComponent root() {
        if (root == null) {
            root = (IVirtualComponent) model.getProperty(ComponentExportDataModelProvider.COMPONENT);
            archive = new File(model.getStringProperty(ComponentExportDataModelProvider.ARCHIVE_DESTINATION));
            model.getNestedModel(ComponentExportDataModelProvider.EXPORT_MODEL).setProperty(ExportDataModelProvider.EXPORT_CONTEXT, this);
        }
        return root;
    }

    private void exportModule(IProject project) throws CoreException {
        copy(project, "WebContent", ""); //$NON-NLS-1$ //$NON-NLS-2$
        copy(project, JavaCore.create(project).getOutputLocation().removeFirstSegments(1).toString(), "WEB-INF/classes"); //$NON-NLS-1$
    }

    public IArchiveProcessor getArchiveProcessor() {
        return this;
    }

    public void copy(IProject project, String projectRelativeSource, String archiveDestination) {
        File module = project.equals(root().getProject()) ? archive : new File(archive, project.getName() + ".war"); //$NON-NLS-1$
        try {
            Folders.copy(project.getFolder(projectRelativeSource).getLocation().toFile(), new File(module, archiveDestination));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
