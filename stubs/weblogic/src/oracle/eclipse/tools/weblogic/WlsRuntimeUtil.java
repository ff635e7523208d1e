/*
 * Stand-in for the IDE's WebLogic runtime queries on a project: its primary facet runtime's
 * WebLogic component and the home folder that component's "location" names.
 */
package oracle.eclipse.tools.weblogic;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;

public final class WlsRuntimeUtil {

    /**
     * The id of the WebLogic server runtime type and of its facet runtime component type.
     */
    public static final String RUNTIME_TYPE_ID = "oracle.weblogic.runtime"; //$NON-NLS-1$

    private WlsRuntimeUtil() {
    }

    /**
     * The WebLogic home of the project's primary runtime, or null when it has no WebLogic runtime.
     */
    public static File getWlsRuntimePath(IProject project) {
        IRuntimeComponent component = getWlsRuntimeComponent(project);
        String location = component == null ? null : component.getProperty("location"); //$NON-NLS-1$
        return location == null ? null : new File(location);
    }

    public static IRuntimeComponent getWlsRuntimeComponent(IProject project) {
        try {
            IFacetedProject facetedProject = project.isAccessible() ? ProjectFacetsManager.create(project) : null;
            IRuntime runtime = facetedProject == null ? null : facetedProject.getPrimaryRuntime();
            if (runtime != null) {
                for (IRuntimeComponent component : runtime.getRuntimeComponents()) {
                    if (component.getRuntimeComponentType().getId().equals(RUNTIME_TYPE_ID)) {
                        return component;
                    }
                }
            }
        } catch (CoreException e) {
            // not a faceted project
        }
        return null;
    }

    /**
     * The version of the project's WebLogic runtime component, or null when it has none.
     */
    public static IRuntimeComponentVersion getWlsRuntimeVersion(IProject project) {
        IRuntimeComponent component = getWlsRuntimeComponent(project);
        return component == null ? null : component.getRuntimeComponentVersion();
    }
}
