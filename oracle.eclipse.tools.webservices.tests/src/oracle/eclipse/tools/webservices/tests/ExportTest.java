/*
 * Runs a component export through its data model's default operation and checks the exported tree
 * against the project's generated output. assertContains requires the generated folder to hold at
 * least one file with the given extension. It also requires each generated regular file to appear
 * at the same relative path in the archive with equal length.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.eclipse.tools.common.wtp.java.core.export.ComponentExportDataModelProvider;
import oracle.eclipse.tools.webservices.WebServiceProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.jupiter.api.Test;

/**
 * Exporting a WebLogic web module runs the operations registered around the export; the
 * one before builds the web services, the one after adds their generated files to the archive.
 */
public class ExportTest {

    @Test
    public void exportBuildsTheServiceAndAddsItsGeneratedFiles() throws Exception {
        IProject project = TestProjects.webServiceProject("ExportService").getProject();
        // Installing oracle.weblogic.web at version 1.0 is what makes the project a WebLogic web
        // module for the export.
        ProjectFacetsManager.create(project).installProjectFacet(
            ProjectFacetsManager.getProjectFacet("oracle.weblogic.web").getVersion("1.0"), null, null);
        TestProjects.file(project, "src/hello/Hello.java", PublishTest.HELLO);
        TestProjects.file(project, "WebContent/index.html", "<html/>");
        // The destination is a fresh temporary directory, and the checks below read the export
        // there as a directory tree.
        File archive = Files.createTempDirectory("export").toFile();

        IDataModel model = DataModelFactory.createDataModel(new ComponentExportDataModelProvider());
        model.setProperty(ComponentExportDataModelProvider.COMPONENT, ComponentCore.createComponent(project));
        model.setProperty(ComponentExportDataModelProvider.ARCHIVE_DESTINATION, archive.getPath());
        assertTrue(model.getDefaultOperation().execute(null, null).isOK());

        assertTrue(new File(archive, "index.html").exists());
        WebServiceProject service = new WebServiceProject(project);
        // Generated WSDLs are compared at the archive root, and generated Java sources under
        // WEB-INF/classes.
        assertContains(archive.toPath(), project.getFolder(service.getProjectRelativeOutputWebRootFolder()).getLocation().toFile().toPath(), ".wsdl");
        assertContains(archive.toPath().resolve("WEB-INF/classes"),
            project.getFolder(service.getProjectRelativeGeneratedSourceFolder()).getLocation().toFile().toPath(), ".java");
    }

    private static void assertContains(Path archive, Path generated, String extension) throws Exception {
        assertTrue(Files.walk(generated).anyMatch(file -> file.toString().endsWith(extension)), generated.toString());
        // Only lengths are compared, not contents. File.length returns 0 for a missing file, so a
        // file absent from the archive passes only if the generated one is empty.
        Files.walk(generated).filter(Files::isRegularFile).forEach(file ->
            assertEquals(file.toFile().length(), archive.resolve(generated.relativize(file)).toFile().length(), file.toString()));
    }
}
