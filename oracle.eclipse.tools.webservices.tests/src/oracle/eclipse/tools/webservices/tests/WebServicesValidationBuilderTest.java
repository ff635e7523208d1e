/*
 * Builds two projects with the service facet: one from TestProjects.webServiceProject, and one
 * with only jst.web and the service facet that is placed in an EAR. The error markers of each
 * marker type are then read back as message lists.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.jdt.core.IClasspathEntry;
import org.junit.jupiter.api.Test;

/**
 * The WebServicesValidationBuilder, which the web-service facet puts into a project's build
 * spec, flags a web-service project without a WebLogic runtime, and an EAR that references it
 * without the WebLogic EAR facet.
 */
public class WebServicesValidationBuilderTest {

    @Test
    public void buildFlagsMissingRuntimeAndEarFacet() throws Exception {
        IProject withRuntime = TestProjects.webServiceProject("WithRuntime").getProject();
        // No runtime is set: the project gets its facets and nothing more.
        IProject noRuntime = TestProjects.javaProject("NoRuntime", new IClasspathEntry[0], "jst.web:2.5",
            "oracle.weblogic.webservices:2.1").getProject();
        // The EAR references the project that has no runtime. The EAR is never built itself, yet
        // its marker is expected after the web projects are built.
        IProject ear = TestProjects.earProject("Ear", noRuntime);

        withRuntime.build(IncrementalProjectBuilder.FULL_BUILD, null);
        noRuntime.build(IncrementalProjectBuilder.FULL_BUILD, null);

        // An empty list means the builder left no WSValidatorProblem marker on the project that
        // has a runtime.
        assertEquals(List.of(), messages(withRuntime, "WSValidatorProblem"));
        assertEquals(List.of("No WebLogic runtime is specified for this project."),
            messages(noRuntime, "WSValidatorProblem"));
        assertEquals(List.of("The enterprise application Ear must have the WebLogic EAR Extensions facet installed "
            + "to publish web services."), messages(ear, "WSEarFacetValidatorProblem"));
    }

    private static List<String> messages(IProject project, String markerType) throws Exception {
        List<String> messages = new ArrayList<String>();
        // The marker type id is the plugin prefix plus the short type name; false leaves out
        // subtypes, and DEPTH_INFINITE covers every resource in the project.
        for (IMarker marker : project.findMarkers("oracle.eclipse.tools.webservices." + markerType, false,
            IResource.DEPTH_INFINITE)) {
            // Each marker must be an error; a marker with no severity reads as -1 and fails here
            // as well.
            assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));
            messages.add(marker.getAttribute(IMarker.MESSAGE, ""));
        }
        return messages;
    }
}
