/*
 * Stand-in for the IDE's WebLogic adapter: the WebLogic web module facet, declared in this
 * bundle's plugin.xml.
 */
package oracle.eclipse.tools.weblogic.facets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public final class WlsWebFacet {

    public static final String ID = "oracle.weblogic.web"; //$NON-NLS-1$

    public static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet(ID);

    private WlsWebFacet() {
    }

    public static boolean isInstalled(IProject project) {
        try {
            return project.isAccessible() && FacetedProjectFramework.hasProjectFacet(project, ID);
        } catch (CoreException e) {
            return false;
        }
    }
}
