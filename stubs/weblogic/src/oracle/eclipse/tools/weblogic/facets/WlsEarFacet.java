/*
 * Stand-in for the IDE's WebLogic EAR facet: the facet that marks an enterprise application for
 * WebLogic deployment (declared in this bundle's plugin.xml).
 */
package oracle.eclipse.tools.weblogic.facets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public final class WlsEarFacet {

    public static final String ID = "oracle.weblogic.ear"; //$NON-NLS-1$

    public static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet(ID);

    private WlsEarFacet() {
    }

    public static boolean isInstalled(IProject project) {
        try {
            return project.isAccessible() && FacetedProjectFramework.hasProjectFacet(project, ID);
        } catch (CoreException e) {
            return false;
        }
    }
}
