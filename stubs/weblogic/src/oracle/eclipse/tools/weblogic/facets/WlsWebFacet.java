/*
 * Stand-in for the IDE's WebLogic adapter: the WebLogic web module facet, declared in this
 * bundle's plugin.xml.
 */
package oracle.eclipse.tools.weblogic.facets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

public final class WlsWebFacet {

    public static final String ID = "oracle.weblogic.web"; //$NON-NLS-1$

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
