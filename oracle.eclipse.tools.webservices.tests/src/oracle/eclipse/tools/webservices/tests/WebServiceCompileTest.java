/*
 * Tests the compilers handed out by a web-service project's WSRuntime adapter. The project
 * compiler lays out build/jws with compiled classes, generated wrapper sources, the WSDL, merged
 * descriptors and policies. The EAR compiler is only returned for an EAR project and builds that
 * EAR's web-service modules. A single-unit compile writes just a WSDL next to the source, and the
 * service URI and name lookups are checked as well. A Java compile error surfaces as
 * InvalidWebServiceException naming the source file, and a last test checks ClassPathBuilder for a
 * project located outside the workspace folder.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;
import oracle.eclipse.tools.webservices.util.ClassPathBuilder;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.Test;

/**
 * Web-service compile through the project's WebLogic runtime (the stand-in jwsc), the EAR
 * compiler, the WSDL-only compile, and the service's URI and name.
 */
public class WebServiceCompileTest {

    /**
     * serviceName "Hello" makes the WSDL Hello.wsdl and the service URI /Hello, unlike the
     * class-derived name checked for Greeter below.
     */
    private static final String HELLO = "package hello;\n\nimport javax.jws.WebMethod;\nimport javax.jws.WebService;\n\n"
        + "@WebService(serviceName = \"Hello\")\npublic class HelloImpl {\n\n    @WebMethod\n"
        + "    public String sayHello(String name) {\n        return \"Hello, \" + name;\n    }\n}\n";

    private static WSRuntime runtime(IProject project) {
        // Each call asks the project for its WSRuntime adapter afresh.
        return project.getAdapter(WSRuntime.class);
    }

    @Test
    public void buildLaysOutClassesWsdlDescriptorsAndPolicies() throws Exception {
        IProject project = TestProjects.webServiceProject("CompileBuild").getProject();
        TestProjects.file(project, "src/hello/HelloImpl.java", HELLO);
        // This web.xml's display-name must survive into the generated web.xml, alongside the added
        // servlet mapping.
        TestProjects.file(project, "WebContent/WEB-INF/web.xml",
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<web-app version=\"2.5\">\n  <display-name>app</display-name>\n</web-app>\n");
        TestProjects.file(project, "WebContent/WEB-INF/policies/Custom.xml", "<Policy/>");

        // Building twice makes the second build run over existing build/jws output. Every
        // assertion below checks the state after that rebuild.
        for (int build = 0; build < 2; build++) {
            runtime(project).getWebServiceProjectCompiler().build(null);
        }

        String out = "build/jws/weboutput/";
        // The sayHello method gets JAX-WS wrapper classes SayHello and SayHelloResponse. Their
        // compiled classes go into WEB-INF/classes, and their sources go into build/jws/.src.
        assertTrue(project.getFile(out + "WEB-INF/classes/hello/jaxws/SayHello.class").exists());
        assertTrue(project.getFile(out + "WEB-INF/classes/hello/jaxws/SayHelloResponse.class").exists());
        assertTrue(project.getFile("build/jws/.src/hello/jaxws/SayHello.java").exists());
        assertTrue(read(project.getFile(out + "wsdls/Hello.wsdl")).contains("<operation name=\"sayHello\">"));
        // The generated WSDL must be in sync with the workspace at depth zero, so it was refreshed
        // after being written on disk.
        assertTrue(project.getFile(out + "wsdls/Hello.wsdl").isSynchronized(IResource.DEPTH_ZERO));
        String webXml = read(project.getFile(out + "WEB-INF/web.xml"));
        assertTrue(webXml.contains("<display-name>app</display-name>") && webXml.contains("<servlet-class>hello.HelloImpl</servlet-class>"));
        // The service URI in weblogic-webservices.xml comes from serviceName: "Hello" becomes
        // /Hello.
        assertTrue(read(project.getFile(out + "WEB-INF/weblogic-webservices.xml")).contains("<webservice-serviceuri>/Hello</webservice-serviceuri>"));
        assertTrue(project.getFile(out + "WEB-INF/policies/Custom.xml").exists());
        // The whole build/jws output folder is expected to be marked derived.
        assertTrue(project.getFolder("build/jws").isDerived());
    }

    @Test
    public void earCompilerBuildsTheWebServiceModulesOfTheEar() throws Exception {
        IProject module = TestProjects.webServiceProject("CompileEarModule").getProject();
        TestProjects.file(module, "src/hello/HelloImpl.java", HELLO);
        IProject ear = TestProjects.earProject("CompileEar", module);

        // Asking with the web module itself gives null, and only the EAR project gets an EAR
        // compiler.
        assertNull(runtime(module).getWebServiceEarProjectCompiler(module));
        runtime(module).getWebServiceEarProjectCompiler(ear).build(null);

        // Building the EAR writes the module's output into the module project's own build/jws
        // folder.
        assertTrue(module.getFile("build/jws/weboutput/wsdls/Hello.wsdl").exists());
    }

    @Test
    public void javaErrorsMakeTheServiceInvalid() throws Exception {
        IProject project = TestProjects.webServiceProject("CompileInvalid").getProject();
        // Returning 1 from a String method introduces a type error into the source.
        TestProjects.file(project, "src/hello/HelloImpl.java", HELLO.replace("return \"Hello, \" + name;", "return 1;"));

        InvalidWebServiceException e = assertThrows(InvalidWebServiceException.class,
            () -> runtime(project).getWebServiceProjectCompiler().build(null));
        // The exception message must name the failing source file. It is also the assertion
        // message, so a failure shows it.
        assertTrue(e.getMessage().contains("HelloImpl.java"), e.getMessage());
    }

    @Test
    public void wsdlOnlyCompileWritesTheWsdlBesideTheUnit() throws Exception {
        IProject project = TestProjects.webServiceProject("CompileWsdlOnly").getProject();
        IFile file = TestProjects.file(project, "src/hello/HelloImpl.java", HELLO);

        // The single-unit compile writes Hello.wsdl into the package folder of the source file.
        runtime(project).getWebServiceCompiler(JavaCore.createCompilationUnitFrom(file)).compile();

        File folder = file.getParent().getLocation().toFile();
        assertTrue(new String(Files.readAllBytes(new File(folder, "Hello.wsdl").toPath())).contains("<service name=\"Hello\">"));
        // Only the WSDL is written there, with no META-INF or wsdls folders created beside it.
        assertFalse(new File(folder, "META-INF").exists());
        assertFalse(new File(folder, "wsdls").exists());
    }

    @Test
    public void serviceUriAndNameComeFromTheService() throws Exception {
        IProject project = TestProjects.webServiceProject("CompileNames").getProject();
        ICompilationUnit unit = JavaCore.createCompilationUnitFrom(TestProjects.file(project, "src/hello/HelloImpl.java", HELLO));
        ICompilationUnit unnamed = JavaCore.createCompilationUnitFrom(TestProjects.file(project, "src/hello/Greeter.java",
            "package hello;\n\n@javax.jws.WebService\npublic class Greeter {\n    public void greet() {\n    }\n}\n"));

        assertEquals("Hello", runtime(project).getServiceUri(unit));
        assertEquals("Hello", runtime(project).getWSServiceName(unit));
        // Without serviceName, both lookups fall back to the class name plus "Service": Greeter
        // becomes GreeterService.
        assertEquals("GreeterService", runtime(project).getServiceUri(unnamed));
        assertEquals("GreeterService", runtime(project).getWSServiceName(unnamed));
    }

    @Test
    public void classpathHasTheOutputOfAProjectOutsideTheWorkspace() throws Exception {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("CompileOutside");
        IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
        // Dropping the last segment of the workspace root location and appending "elsewhere" puts
        // the project contents in a sibling folder of the workspace, outside it.
        description.setLocation(project.getWorkspace().getRoot().getLocation().removeLastSegments(1).append("elsewhere"));
        description.setNatureIds(new String[] { JavaCore.NATURE_ID });
        project.create(description, null);
        project.open(null);
        IJavaProject javaProject = JavaCore.create(project);
        // The project root itself is the source folder, and output goes to bin.
        javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath()) },
            project.getFullPath().append("bin"), null);

        // The class path must carry the file-system location of bin under that outside folder, not
        // a path computed from the workspace root.
        assertTrue(ClassPathBuilder.buildClassPath(javaProject).contains(description.getLocation().append("bin").toString()));
    }

    private static String read(IFile file) throws Exception {
        // The file is decoded with the charset the workspace reports for it rather than the
        // platform default.
        return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), file.getCharset());
    }
}
