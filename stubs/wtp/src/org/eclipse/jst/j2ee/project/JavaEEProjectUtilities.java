/*
 * Stand-in for WTP's JavaEEProjectUtilities: project kinds from their facets.
 */
package org.eclipse.jst.j2ee.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;

public final class JavaEEProjectUtilities {

    private JavaEEProjectUtilities() {
    }

    public static boolean isDynamicWebProject(IProject project) {
        try {
            return project.isAccessible() && FacetedProjectFramework.hasProjectFacet(project, "jst.web"); //$NON-NLS-1$
        } catch (CoreException e) {
            return false;
        }
    }
}
