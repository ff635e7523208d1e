/*
 * Writes a set of JWS sources into one project, builds it and runs WTP validation once before any
 * test. Each test then compares a file's validationMarker markers, rendered as "line message",
 * against the expected set. Passing sources, type and method rules, endpoint-interface rules and
 * the provider rule are checked separately against that shared state.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.content.TopLevelAnnotationContentDescriber;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.wst.validation.ValidationFramework;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * WTP validates JWS sources (by their content types) with WebServicesValidator, whose
 * messages become validationMarker markers.
 */
public class WebServicesValidatorTest {

    /**
     * Shared by every test and filled once by buildProject; tests only read its markers.
     */
    private static IProject project;

    @BeforeAll
    public static void buildProject() throws Exception {
        project = TestProjects.javaProject("Jws", TestProjects.jaxwsLibraries()).getProject();
        // Declares weblogic.jws.Policy in source, so Broken can import it without a WebLogic
        // library on the classpath.
        source("weblogic/jws/Policy.java", "package weblogic.jws; public @interface Policy { String uri(); }");
        // Hello's nested class has a non-default constructor and a finalize method, yet no markers
        // are expected, so the bean rules apply only to the top-level service class.
        source("p/Hello.java", "package p;\nimport javax.jws.*;\n@WebService\npublic class Hello {\n"
            + "  public String hi(String n) { return n; }\n"
            + "  @Oneway public void ping(String s) {}\n"
            + "  static class Inner { Inner(int i) {} protected void finalize() {} }\n}");
        source("p/Broken.java", "package p;\nimport javax.jws.*;\nimport weblogic.jws.Policy;\n@WebService\n"
            + "public final class Broken {\n"
            + "  public Broken(String x) {}\n"
            + "  protected void finalize() {}\n"
            + "  @Oneway public String ping() { return null; }\n"
            + "  @WebMethod protected String x() { return null; }\n"
            + "  @Oneway public void out(@WebParam(mode = WebParam.Mode.OUT) String s) {}\n"
            + "  @Policy(uri = \"x\") public boolean equals(Object o) { return false; }\n}");
        source("p/HelloEI.java", "package p;\nimport java.util.List;\nimport javax.jws.*;\n"
            + "@WebService(serviceName = \"S\")\npublic interface HelloEI {\n"
            + "  public CharSequence hi(String n) throws java.io.IOException;\n"
            + "  public List<Integer> ids();\n"
            + "  String bye();\n}");
        // hi narrows the return type to String and the exception to FileNotFoundException and
        // still counts as implemented, but ids returns List<String> instead of List<Integer> and
        // bye is missing.
        source("p/HelloImpl.java", "package p;\nimport java.io.*;\nimport java.util.List;\nimport javax.jws.*;\n"
            + "@WebService(endpointInterface = \"p.HelloEI\", name = \"X\")\npublic class HelloImpl {\n"
            + "  public String hi(String n) throws FileNotFoundException { return n; }\n"
            + "  public List<String> ids() { return null; }\n}");
        source("p/HelloBase.java", "package p;\nimport java.util.List;\npublic class HelloBase {\n"
            + "  public String hi(String n) { return n; }\n  public List<Integer> ids() { return null; }\n"
            + "  public String bye() { return null; }\n}");
        // Declares nothing itself; HelloBase's inherited hi, ids and bye match HelloEI exactly, so
        // no markers are expected.
        source("p/HelloSub.java", "package p;\n@javax.jws.WebService(endpointInterface = \"p.HelloEI\")\n"
            + "public class HelloSub extends HelloBase {\n}");
        source("p/HelloKin.java", "package p;\n@javax.jws.WebService\npublic class HelloKin extends HelloBase {\n}");
        // Has no wsdlLocation and no BindingType, so it falls under the provider rule.
        source("p/Prov.java", "package p;\nimport javax.xml.transform.Source;\nimport javax.xml.ws.*;\n"
            + "@WebServiceProvider(serviceName = \"S\")\npublic class Prov implements Provider<Source> {\n"
            + "  public Source invoke(Source s) { return s; }\n}");
        // Also has no wsdlLocation but uses the HTTP binding, which is why no marker is expected.
        source("p/HttpProv.java", "package p;\nimport javax.xml.transform.Source;\nimport javax.xml.ws.*;\n"
            + "import javax.xml.ws.http.HTTPBinding;\n@WebServiceProvider @BindingType(HTTPBinding.HTTP_BINDING)\n"
            + "public class HttpProv implements Provider<Source> {\n  public Source invoke(Source s) { return s; }\n}");
        // Final like Broken but fails to compile, and no validator markers are expected for it.
        source("p/NoCompile.java", "package p;\n@javax.jws.WebService\npublic final class NoCompile { int i = \"s\"; }");
        // The full build runs before validation, so compiled types exist when the validator reads
        // the sources.
        project.build(IncrementalProjectBuilder.FULL_BUILD, null);
        ValidationFramework.getDefault().validate(new IProject[] { project }, false, true, null);
    }

    @Test
    public void passingSourcesGetNoMarkers() throws Exception {
        assertMarkers("p/Hello.java");
        assertMarkers("p/HttpProv.java");
        assertMarkers("p/NoCompile.java");
        assertMarkers("p/HelloSub.java");
        assertMarkers("p/HelloKin.java");
    }

    @Test
    public void typeAndMethodRules() throws Exception {
        assertMarkers("p/Broken.java",
            "5 The service bean class must not be final.",
            "5 The service bean class must have a public default constructor.",
            "7 The service bean class must not declare a finalize method.",
            "11 The annotation weblogic.jws.Policy is allowed only on a web method.",
            "8 A one-way method must return void.",
            "9 The web method x must be public.",
            "10 A one-way method must not have OUT parameters.");
    }

    @Test
    public void endpointInterfaceRules() throws Exception {
        assertMarkers("p/HelloEI.java", "4 The endpoint interface p.HelloEI must not declare a serviceName.");
        // The messages repeat each interface method as declared: ids keeps "public", while bye,
        // declared without a modifier, appears as "String bye()".
        assertMarkers("p/HelloImpl.java",
            "6 The endpoint interface method public List<Integer> ids() is not implemented.",
            "6 The endpoint interface method String bye() is not implemented.",
            "5 The name attribute is not allowed when an endpoint interface is used.");
    }

    @Test
    public void providerRule() throws Exception {
        assertMarkers("p/Prov.java",
            "4 The provider p.Prov must specify a wsdlLocation when it does not use an HTTP binding.");
        // The content describer stores the top-level annotation's element-value pairs as source
        // text, here serviceName="S".
        assertEquals("serviceName=\"S\"", project.getFile("src/p/Prov.java").getContentDescription()
            .getProperty(TopLevelAnnotationContentDescriber.ELEMENT_VALUE_PAIRS_PROPERTY));
    }

    private static void source(String path, String text) throws Exception {
        TestProjects.file(project, "src/" + path, text);
    }

    /**
     * With no expected messages this asserts that the file has no markers at all.
     */
    private static void assertMarkers(String path, String... expected) throws Exception {
        IFile file = project.getFile("src/" + path);
        List<String> markers = new ArrayList<String>();
        // Reads only the file itself (DEPTH_ZERO) and only the exact marker type, without
        // subtypes.
        for (IMarker marker : file.findMarkers("oracle.eclipse.tools.webservices.validationMarker", false,
            IResource.DEPTH_ZERO)) {
            assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));
            // A marker without a line reads as 0, so it can never match an expected entry.
            markers.add(marker.getAttribute(IMarker.LINE_NUMBER, 0) + " " + marker.getAttribute(IMarker.MESSAGE, ""));
        }
        // The expected array is copied into an ArrayList first, because List.of is immutable and
        // sorting it would throw.
        List<String> sorted = new ArrayList<String>(List.of(expected));
        sorted.sort(null);
        markers.sort(null);
        // Both lists are sorted, so the order in which markers were created does not matter; the
        // path labels a failure.
        assertEquals(sorted, markers, path);
    }
}
