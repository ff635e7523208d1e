/*
 * For each module handed over by the base export loop, copies generated web service output into
 * the archive being written. It acts only on web modules whose data model nests
 * "ExportDataModelProvider". It takes the archive processor from that nested model's export
 * context. For web service projects, it copies the generated web root to the archive root and the
 * generated source folder under WEB-INF/classes.
 */
package oracle.eclipse.tools.webservices.export;

import oracle.eclipse.tools.common.wtp.java.core.export.IArchiveProcessor;
import oracle.eclipse.tools.common.wtp.java.core.export.IExportContext;
import oracle.eclipse.tools.weblogic.facets.WlsWebFacet;
import oracle.eclipse.tools.webservices.WebServiceProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

public final class PostExportOperation extends AbstractExportOperation
{
    @Override
    protected void processModule(final IProgressMonitor monitor, final IProject project)
    {
        // The module has to be a web module.
        if (WlsWebFacet.isInstalled(project) && getDataModel().isNestedModel("ExportDataModelProvider"))
        {
            final IDataModel model = getDataModel().getNestedModel("ExportDataModelProvider");
            final IExportContext iec = (IExportContext)
                model.getProperty("IOracleExportDataModelProperties.EXPORT_CONTEXT");

            final IArchiveProcessor ap = iec.getArchiveProcessor();

            // Web modules that are not web service projects get nothing extra copied.
            if (WebServiceProject.isWebServiceProject(project))
            {
                final WebServiceProject webServiceProject = new WebServiceProject(project);

                // Copy the generated web root and the generated source folder into the archive.
                ap.copy(project, webServiceProject.getProjectRelativeOutputWebRootFolder(), "");
                ap.copy(project, webServiceProject.getProjectRelativeGeneratedSourceFolder(), "WEB-INF/classes");
            }
        }
    }
}
