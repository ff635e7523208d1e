package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.publish.WebServiceResource;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.util.HttpLaunchable;
import org.junit.jupiter.api.Test;

/**
 * Run on Server: a JWS class adapts, through the property tester and the module artifact
 * adapter, to a web-service resource at its service URI; the launchable adapter opens it in the
 * WebLogic test client, or at its WSDL when it has a policy.
 */
public class RunOnServerTest {

    @Test
    public void aJwsClassRunsInTheTestClientOrAtItsWsdl() throws Exception {
        IProject project = TestProjects.webServiceProject("RunService").getProject();
        IFile hello = TestProjects.file(project, "src/hello/Hello.java", PublishTest.HELLO);
        IFile port = TestProjects.file(project, "src/hello/HelloPort.java",
            "package hello;\n\n@javax.jws.WebService\npublic interface HelloPort {\n\n    String hello(String name);\n}\n");
        // Declares an empty Policy annotation in the same package so that Secured compiles with
        // @Policy. That annotation is what sends Secured's URL to its WSDL.
        TestProjects.file(project, "src/hello/Policy.java", "package hello;\n\npublic @interface Policy {\n}\n");
        // Secured is HELLO with the class renamed and annotated, so it differs from Hello only by
        // @Policy.
        IFile secured = TestProjects.file(project, "src/hello/Secured.java", PublishTest.HELLO
            .replace("public class Hello", "@Policy\npublic class Secured"));
        IFile plain = TestProjects.file(project, "src/hello/Plain.java", "package hello;\n\npublic class Plain {\n}\n");

        // Plain lacks @WebService and yields no module artifacts at all.
        assertEquals(0, ServerUtil.getModuleArtifacts(plain).length);
        WebServiceResource resource = artifact(hello);
        // HELLO names no service, so the path is the class name plus "Service": Hello becomes
        // HelloService.
        assertEquals("HelloService", resource.getPath().toString());
        // Selecting the Java element instead of the file must give the same service path.
        assertEquals(resource.getPath(), artifact(JavaCore.create(hello)).getPath());

        IServer server = TestProjects.weblogicServer("RunLocal", TestProjects.weblogicRuntime(), new IProject[] { project });
        // The service URL is the server address, then the project name RunService as context root,
        // then the service URI HelloService.
        String service = "http://localhost:7001/RunService/HelloService";
        assertEquals(testClient("ws_utc", service), url(server, resource));
        assertEquals("http://localhost:7001/RunService/SecuredService?WSDL", url(server, artifact(secured)));

        List<String> logged = new ArrayList<String>();
        // Captures every logged status message while the interface is launched. The listener is
        // removed in finally so that it does not collect messages for other tests.
        ILogListener listener = (status, plugin) -> logged.add(status.getMessage());
        Platform.addLogListener(listener);
        try {
            // A port interface is not runnable, so the launchable falls back to the bare test
            // client root.
            assertEquals("http://localhost:7001/ws_utc/", url(server, artifact(port)));
        } finally {
            Platform.removeLogListener(listener);
        }
        assertTrue(logged.toString().contains(Messages.bind(Messages.launchable_adapter_not_runnable_msg,
            Messages.launchable_adapter_is_interface)), logged.toString());

        IServer old = TestProjects.weblogicServer("RunOld", runtime("10.3.6.0"), new IProject[] { project });
        assertEquals(testClient("wls_utc", service), url(old, resource));
    }

    private static WebServiceResource artifact(Object selection) throws Exception {
        IModuleArtifact[] artifacts = ServerUtil.getModuleArtifacts(selection);
        // Exactly one artifact is expected, and it must be a WebServiceResource, or the cast
        // fails.
        assertEquals(1, artifacts.length);
        return (WebServiceResource) artifacts[0];
    }

    private static String url(IServer server, IModuleArtifact artifact) throws Exception {
        return ((HttpLaunchable) ServerUtil.getLaunchable(server, artifact)).getURL().toString();
    }

    private static String testClient(String utc, String service) {
        return "http://localhost:7001/" + utc + "/?wsdlUrl=" + URLEncoder.encode(service + "?WSDL", StandardCharsets.UTF_8);
    }

    private static IRuntime runtime(String version) throws Exception {
        // Each call makes a fresh temporary home containing only .product.properties with
        // WLS_PRODUCT_VERSION. Only the version is set in that home.
        File home = Files.createTempDirectory("weblogic").toFile();
        Files.writeString(new File(home, ".product.properties").toPath(), "WLS_PRODUCT_VERSION=" + version);
        // A null id lets the runtime type assign one. The name embeds the version, so runtimes for
        // different versions get distinct names.
        IRuntimeWorkingCopy runtime = ServerCore.findRuntimeType("oracle.weblogic.runtime").createRuntime("WebLogic " + version, null);
        runtime.setLocation(IPath.fromOSString(home.getPath()));
        return runtime.save(true, null);
    }
}
