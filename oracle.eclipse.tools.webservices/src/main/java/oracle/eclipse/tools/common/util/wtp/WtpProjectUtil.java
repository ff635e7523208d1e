package oracle.eclipse.tools.common.util.wtp;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

/**
 * Queries on WTP projects.
 */
public final class WtpProjectUtil {

    private static final String EAR_FACET = "jst.ear"; //$NON-NLS-1$

    private WtpProjectUtil() {
    }

    /**
     * An inaccessible project, or a facet lookup that fails, counts as not an EAR.
     */
    public static boolean isEarProject(IProject project) {
        try {
            return project.isAccessible() && FacetedProjectFramework.hasProjectFacet(project, EAR_FACET);
        } catch (CoreException e) {
            return false;
        }
    }

    /**
     * The EAR projects that reference the given project as a module; empty when there are none.
     */
    public static Set<IProject> findReferencingEarProjects(IProject project) {
        // The LinkedHashSet keeps the order the projects are reported in and drops duplicates.
        Set<IProject> ears = new LinkedHashSet<IProject>();
        for (IProject referencing : project.getReferencingProjects()) {
            if (isEarProject(referencing)) {
                ears.add(referencing);
            }
        }
        return ears;
    }

    /**
     * The modules of an EAR are the projects it references.
     */
    public static Set<IProject> findProjectsReferencedByEar(IProject ear) throws CoreException {
        Set<IProject> projects = new LinkedHashSet<IProject>();
        // Closed or missing referenced projects are left out.
        for (IProject project : ear.getReferencedProjects()) {
            if (project.isAccessible()) {
                projects.add(project);
            }
        }
        return projects;
    }
}
