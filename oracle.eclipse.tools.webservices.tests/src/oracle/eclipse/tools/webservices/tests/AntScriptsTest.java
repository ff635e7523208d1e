/*
 * Fills the argument objects for the clientgen, wsdlc, jwsc and XJC Ant scripts, runs each script
 * on a fresh test project, and checks what it leaves behind. The checks cover jar entries,
 * generated sources, a generated WSDL and web.xml. The shared WSDL binds one port type to two
 * services, so a test can choose a service by name. clientGenArguments and wsdl build the common
 * clientgen setup that two tests then adjust.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.ant.GeneratedAntScriptFailedException;
import oracle.eclipse.tools.webservices.clientgen.ClientGenAntScript;
import oracle.eclipse.tools.webservices.clientgen.ClientGenArguments;
import oracle.eclipse.tools.webservices.jaxb.JaxbXJCAntScript;
import oracle.eclipse.tools.webservices.jaxb.JaxbXJCArguments;
import oracle.eclipse.tools.webservices.jwsc.JwscAntScript;
import oracle.eclipse.tools.webservices.jwsc.JwscArguments;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.wsdlc.WsdlcAntScript;
import oracle.eclipse.tools.webservices.wsdlc.WsdlcArguments;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.Test;

/**
 * Jobs 9 to 12: the WebLogic Ant scripts, with their arguments filled as the wizards fill them,
 * generated and run in the workspace.
 */
public class AntScriptsTest {

    private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='http://example.com/hello'"
        + " xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/' targetNamespace='http://example.com/hello'>"
        + "<portType name='Hello'><operation name='sayHello'/></portType>"
        + "<binding name='HelloBinding' type='tns:Hello'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/></binding>"
        + "<service name='HelloService'><port name='HelloPort' binding='tns:HelloBinding'/></service>"
        + "<service name='GreeterService'><port name='GreeterPort' binding='tns:HelloBinding'/></service>"
        + "</definitions>";

    @Test
    public void clientgenLeavesClientJarOfTheServiceInPackageOfTheBindingsFile() throws Exception {
        ClientGenArguments arguments = clientGenArguments("antClientgen");
        // The bindings file customises the package to com.acme.client, and the jar entry checked
        // below expects that package rather than the one derived from the WSDL namespace.
        arguments.addBindingFile(TestProjects.file(arguments.getProject(), "wsdl/client.xml",
            "<jaxws:bindings xmlns:jaxws='http://java.sun.com/xml/ns/jaxws' wsdlLocation='Hello.wsdl'><jaxws:package name='com.acme.client'/></jaxws:bindings>"));

        new ClientGenAntScript(arguments).run(null);

        // The jar is opened through its file-system location; try-with-resources closes it even
        // when the assertion fails.
        try (ZipFile jar = new ZipFile(arguments.getDestFile().getLocation().toFile())) {
            assertNotNull(jar.getEntry("com/acme/client/HelloService.java"));
        }
    }

    @Test
    public void failingScriptGivesItsLog() throws Exception {
        ClientGenArguments arguments = clientGenArguments("antFailing");
        // A service name that the WSDL does not define makes the generated script fail.
        arguments.setServiceName("NoSuchService");

        // The failure reaches the caller wrapped in InvocationTargetException. Its cause carries
        // the script's log, so the message is checked for the tool's error text and also passed as
        // the assertion message.
        InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> new ClientGenAntScript(arguments).run(null));
        assertTrue(e.getCause() instanceof GeneratedAntScriptFailedException);
        assertTrue(e.getCause().getMessage().contains("No service NoSuchService"), e.getCause().getMessage());
    }

    @Test
    public void wsdlcOfWsdlOutsideWorkspaceLeavesJwsJarAndImplementationInPackageOfTheWsdl() throws Exception {
        IProject project = TestProjects.webServiceProject("antWsdlc").getProject();
        WsdlcArguments arguments = new WsdlcArguments();
        arguments.setImplDestination(JavaCore.create(project).getPackageFragmentRoot(project.getFolder("src")));
        // The WSDL is written under the plugin's state location, outside every project, so it is
        // not a workspace resource. Files.writeString replaces it on each run.
        File outside = WebServicesCorePlugin.getDefault().getStateLocation().append("Hello.wsdl").toFile();
        Files.writeString(outside.toPath(), WSDL);
        arguments.setWsdlModel(new LightweightWsdlModel(outside.toURI()));
        arguments.setJwsDestination(project.getFolder("WebContent/WEB-INF/lib"));
        // Picks the second service and its port, so the implementation class name checked below is
        // built from GreeterService and GreeterPort.
        arguments.setServiceName("GreeterService");
        arguments.setPortName("GreeterPort");
        arguments.setExecuteAnt(true);

        new WsdlcAntScript(arguments).run(null);

        // The jar name follows the WSDL file name Hello.wsdl. The implementation name joins
        // service and port, GreeterService + "_" + GreeterPort + "Impl", in the package from the
        // namespace.
        assertTrue(project.getFile("WebContent/WEB-INF/lib/Hello_wsdl.jar").exists());
        assertTrue(project.getFile("src/com/example/hello/GreeterService_GreeterPortImpl.java").exists());
    }

    @Test
    public void jwscBuildsTheServiceAndLeavesItsWsdl() throws Exception {
        IProject project = TestProjects.webServiceProject("antJwsc").getProject();
        // The endpoint class sets only serviceName, so the target namespace of the generated WSDL
        // is left to the package hello.
        IFile impl = TestProjects.file(project, "src/hello/Hello.java",
            "package hello;\n@javax.jws.WebService(serviceName = \"HelloService\")\npublic class Hello {\n"
            + "    public String sayHello(String name) { return name; }\n}\n");
        JwscArguments arguments = new JwscArguments(project);
        // Build output and the WSDL working directory both go to one folder under the state
        // location, outside the project; web.xml is read from there below.
        File destDir = WebServicesCorePlugin.getDefault().getStateLocation().append("jwsc").toFile();
        arguments.setSrcDir(project.getFolder("src"));
        arguments.setImplFile(impl);
        arguments.setDestDir(IPath.fromOSString(destDir.getPath()));
        arguments.setWsdlWorkingDir(IPath.fromOSString(destDir.getPath()));
        // Project-relative destination for the generated WSDL, which matches the folder of the
        // WSDL file set on the next line.
        arguments.setProjectDestDir(IPath.fromPortableString("WebContent/WEB-INF/wsdls"));
        arguments.setWsdlFile(project.getFile("WebContent/WEB-INF/wsdls/HelloService.wsdl"));
        arguments.setProjectClasspath(true);
        arguments.setExecuteAnt(true);

        new JwscAntScript(arguments).run(null);

        LightweightWsdlModel generated = new LightweightWsdlModel(arguments.getWsdlFile().getLocationURI());
        assertEquals("http://hello/", generated.getTargetNamespace());
        // The generated web.xml must map the servlet to the implementation class hello.Hello.
        assertTrue(Files.readString(new File(destDir, "web.xml").toPath()).contains("<servlet-class>hello.Hello</servlet-class>"));
    }

    @Test
    public void xjcLeavesJarOfClassesFromTheSchema() throws Exception {
        IProject project = TestProjects.webServiceProject("antXjc").getProject();
        JaxbXJCArguments arguments = new JaxbXJCArguments();
        arguments.setProject(project);
        arguments.addSchema(TestProjects.file(project, "schema/order.xsd",
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='http://example.com/order'>"
            + "<xs:element name='order'><xs:complexType><xs:sequence><xs:element name='item' type='xs:string'/>"
            + "</xs:sequence></xs:complexType></xs:element></xs:schema>"));
        arguments.setDestFile(project.getFile("WebContent/WEB-INF/lib/order.jar"));
        arguments.setTargetDir(WebServicesCorePlugin.getDefault().getStateLocation().append("xjc").toFile());
        arguments.setExecuteAnt(true);

        new JaxbXJCAntScript(arguments).run(null);

        try (ZipFile jar = new ZipFile(arguments.getDestFile().getLocation().toFile())) {
            assertNotNull(jar.getEntry("com/example/order/Order.class"));
        }
    }

    /**
     * Shared clientgen setup with a fresh web-service project named after the test, the shared
     * WSDL in wsdl/Hello.wsdl, and the client jar under WEB-INF/lib. Callers add a binding file or
     * a service name before running.
     */
    private static ClientGenArguments clientGenArguments(String name) throws Exception {
        IProject project = TestProjects.webServiceProject(name).getProject();
        ClientGenArguments arguments = new ClientGenArguments();
        arguments.setWsdlModel(wsdl(project));
        arguments.setDestFile(project.getFile("WebContent/WEB-INF/lib/HelloClient.jar"));
        arguments.setExecuteAnt(true);
        return arguments;
    }

    private static LightweightWsdlModel wsdl(IProject project) throws Exception {
        // Writes the WSDL into the project and parses it from the written file's location URI.
        return new LightweightWsdlModel(TestProjects.file(project, "wsdl/Hello.wsdl", WSDL).getLocationURI());
    }
}
