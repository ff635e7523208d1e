/*
 * Exercises publishing a web-service project to WebLogic servers configured three ways: a plain
 * local server, one with the splitSource attribute, and one with the remote attribute. The first
 * test loads the publish task delegate from the extension registry and checks its operations in
 * getOrder order. It then publishes to each server and compares what lands in the server's deploy
 * directory with the project's generated web root. The second test publishes an EAR project that
 * lacks the WebLogic EAR facet and expects an error status with a specific message.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.eclipse.tools.weblogic.server.internal.WeblogicServerBehaviour;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.model.PublishOperation;
import org.eclipse.wst.server.core.model.PublishTaskDelegate;
import org.junit.jupiter.api.Test;

/**
 * Publishing a web-service module to a WebLogic server runs the operations of the publish
 * task registered for WebLogic servers, split source (4), build (6) and copy (25).
 */
public class PublishTest {

    static final String HELLO = "package hello;\n\n@javax.jws.WebService\npublic class Hello {\n\n"
        + "    public String hello(String name) {\n        return \"Hello \" + name;\n    }\n}\n";

    @Test
    public void publishBuildsTheServiceAndCopiesItsGeneratedWebRoot() throws Exception {
        IProject project = TestProjects.webServiceProject("PublishService").getProject();
        TestProjects.file(project, "src/hello/Hello.java", HELLO);
        IModule module = ServerUtil.getModule(project);
        IProject[] modules = { project };
        IServer local = TestProjects.weblogicServer("PublishLocal", TestProjects.weblogicRuntime(), modules);

        // Passes one module path holding the single module and an empty list as the last argument.
        PublishOperation[] operations = publishTask().getTasks(local, IServer.PUBLISH_INCREMENTAL,
            List.of(new IModule[][] { { module } }), List.of());
        // The order of the returned array is not asserted, so the operations are sorted by
        // getOrder first. After sorting, the labels must read split source, build, copy.
        Arrays.sort(operations, Comparator.comparingInt(PublishOperation::getOrder));
        assertArrayEquals(new String[] { Messages.publish_task_splitsource_name, Messages.publish_task_build_name,
            Messages.publish_task_copypublish_name }, Stream.of(operations).map(PublishOperation::getLabel).toArray());

        assertTrue(local.publish(IServer.PUBLISH_INCREMENTAL, null).isOK());
        // The generated web root is resolved from the project-relative output folder and turned
        // into a file-system path so that Files.walk can list it.
        Path generated = project.getFolder(new WebServiceProject(project).getProjectRelativeOutputWebRootFolder())
            .getLocation().toFile().toPath();
        List<String> files = files(generated);
        // The file list is the failure message, so a failed run shows what was actually generated.
        assertTrue(files.stream().anyMatch(file -> file.endsWith(".wsdl")), files.toString());
        // The local deploy directory must hold exactly the same relative file paths as the
        // generated web root.
        assertEquals(files, files(deployed(local, module).toPath()));

        IServer split = TestProjects.weblogicServer("PublishSplit", TestProjects.weblogicRuntime(), modules, "splitSource", "true");
        assertTrue(split.publish(IServer.PUBLISH_INCREMENTAL, null).isOK());
        // With splitSource set, nothing is copied. The deploy directory holds only .beabuild.txt,
        // whose content is the generated web-root path followed by " = " and a newline.
        assertEquals(List.of(".beabuild.txt"), files(deployed(split, module).toPath()));
        assertEquals(generated + " = \n", Files.readString(deployed(split, module).toPath().resolve(".beabuild.txt")));

        IServer remote = TestProjects.weblogicServer("PublishRemote", TestProjects.weblogicRuntime(), modules, "remote", "true");
        // For the remote server, the two-argument getTasks yields no operations. Publishing still
        // reports OK, but no deploy directory is created.
        assertEquals(0, publishTask().getTasks(remote, List.of(new IModule[][] { { module } })).length);
        assertTrue(remote.publish(IServer.PUBLISH_INCREMENTAL, null).isOK());
        assertFalse(deployed(remote, module).exists());
    }

    @Test
    public void anEarWithoutTheWeblogicEarFacetFailsThePublish() throws Exception {
        IProject web = TestProjects.webServiceProject("PublishEarModule").getProject();
        IProject ear = TestProjects.earProject("PublishEar", web);

        IStatus status = TestProjects.weblogicServer("PublishEarServer", TestProjects.weblogicRuntime(),
            new IProject[] { ear }).publish(IServer.PUBLISH_INCREMENTAL, null);
        assertEquals(IStatus.ERROR, status.getSeverity());
        // The expected message binds the EAR project's name and the facet label into the error
        // template.
        assertEquals(Messages.bind(Messages.publish_task_error_missing_facet, "PublishEar", "WebLogic EAR Extensions"),
            status.getMessage());
    }

    private static PublishTaskDelegate publishTask() throws Exception {
        // Instantiates the class attribute of the first element contributed to the publishTasks
        // extension point. Which delegate that is depends on the plug-ins loaded with the test.
        return (PublishTaskDelegate) Platform.getExtensionRegistry()
            .getConfigurationElementsFor("org.eclipse.wst.server.core.publishTasks")[0].createExecutableExtension("class");
    }

    private static File deployed(IServer server, IModule module) {
        // Asks the server's WebLogic behaviour adapter for the module's deploy directory, passing
        // a null progress monitor.
        return ((WeblogicServerBehaviour) server.loadAdapter(WeblogicServerBehaviour.class, null))
            .getDeployDirectory(module).toFile();
    }

    private static List<String> files(Path folder) throws Exception {
        // try-with-resources closes the directory stream. Only regular files are kept, so empty
        // folders do not count. Relative paths are sorted so that two trees compare equal
        // regardless of walk order.
        try (Stream<Path> walk = Files.walk(folder)) {
            return walk.filter(Files::isRegularFile).map(file -> folder.relativize(file).toString()).sorted()
                .collect(Collectors.toList());
        }
    }
}
