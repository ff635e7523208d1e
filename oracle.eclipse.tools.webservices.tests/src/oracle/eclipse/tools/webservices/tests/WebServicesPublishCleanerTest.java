/*
 * Builds a project with the service facet twice and checks that each full build rewrites
 * bin/oepe-jws. It then puts a WSDL into the web-service output folder and checks that a clean
 * build deletes the whole folder.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.eclipse.tools.webservices.WebServiceProject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.jdt.core.IClasspathEntry;
import org.junit.jupiter.api.Test;

/**
 * The builder: a build of a web-service project touches the oepe-jws file in the Java
 * output, so that WTP republishes; a clean removes the web-service output.
 */
public class WebServicesPublishCleanerTest {

    @Test
    public void buildTouchesOepeJwsAndCleanRemovesTheOutput() throws Exception {
        IProject project = TestProjects.javaProject("CleanerService", new IClasspathEntry[0], "oracle.weblogic.webservices:2.1").getProject();

        project.build(IncrementalProjectBuilder.FULL_BUILD, null);
        IFile oepeJws = project.getFile("bin/oepe-jws");
        assertTrue(oepeJws.exists());
        // The stamp is taken after the first build; the second full build must raise it, which
        // shows the file is touched on every build and not only created once.
        long stamp = oepeJws.getModificationStamp();
        project.build(IncrementalProjectBuilder.FULL_BUILD, null);
        assertTrue(oepeJws.getModificationStamp() > stamp);

        File output = new WebServiceProject(project).getOutputFolder().toFile();
        // The WSDL sits two folders deep, so the clean has to remove a non-empty tree and not just
        // an empty output folder.
        File wsdl = new File(output, "weboutput/wsdls/Hello.wsdl");
        wsdl.getParentFile().mkdirs();
        Files.writeString(wsdl.toPath(), "<definitions/>");
        project.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
        // The output folder itself must be gone, not only its contents.
        assertFalse(output.exists());
    }
}
