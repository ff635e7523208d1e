/*
 * Stand-in for WTP's ServerUtil: modules from the workspace's web and EAR projects, and the
 * artifacts and launchables of the registered adapters.
 */
package org.eclipse.wst.server.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.server.core.internal.Extensions;
import org.eclipse.wst.server.core.internal.Module;
import org.eclipse.wst.server.core.model.LaunchableAdapterDelegate;
import org.eclipse.wst.server.core.model.ModuleArtifactAdapterDelegate;

public final class ServerUtil {

    /**
     * Only web and EAR projects become modules here; WTP's module factories also make EJB, utility
     * and other modules.
     */
    private static final String[] MODULE_TYPES = { "jst.web", "jst.ear" }; //$NON-NLS-1$ //$NON-NLS-2$

    private ServerUtil() {
    }

    /**
     * The modules of the given type: one for each open project with the facet of that id.
     */
    public static IModule[] getModules(String type) {
        List<IModule> modules = new ArrayList<IModule>();
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (hasFacet(project, type)) {
                modules.add(new Module(type, project));
            }
        }
        return modules.toArray(new IModule[modules.size()]);
    }

    public static IModule getModule(IProject project) {
        for (String type : MODULE_TYPES) {
            if (hasFacet(project, type)) {
                return new Module(type, project);
            }
        }
        return null;
    }

    private static boolean hasFacet(IProject project, String facet) {
        try {
            return project.isAccessible() && FacetedProjectFramework.hasProjectFacet(project, facet);
        } catch (CoreException e) {
            return false;
        }
    }

    /**
     * The artifacts that the module artifact adapters whose enablement accepts the object make of
     * it.
     */
    public static IModuleArtifact[] getModuleArtifacts(Object obj) throws CoreException {
        List<IModuleArtifact> artifacts = new ArrayList<IModuleArtifact>();
        for (IConfigurationElement element : Extensions.get("moduleArtifactAdapters")) { //$NON-NLS-1$
            IConfigurationElement[] enablement = element.getChildren("enablement"); //$NON-NLS-1$
            if (enablement.length == 0 || ExpressionConverter.getDefault().perform(enablement[0])
                .evaluate(new EvaluationContext(null, obj)) == EvaluationResult.TRUE) {
                IModuleArtifact artifact = ((ModuleArtifactAdapterDelegate) Extensions.delegate(element)).getModuleArtifact(obj);
                if (artifact != null) {
                    artifacts.add(artifact);
                }
            }
        }
        return artifacts.toArray(new IModuleArtifact[artifacts.size()]);
    }

    /**
     * The first launchable that a launchable adapter registered for the server's type gives for
     * the artifact, or null.
     */
    public static Object getLaunchable(IServer server, IModuleArtifact artifact) throws CoreException {
        for (IConfigurationElement element : Extensions.get("launchableAdapters")) { //$NON-NLS-1$
            if (Extensions.supports(element, server)) {
                Object launchable = ((LaunchableAdapterDelegate) Extensions.delegate(element)).getLaunchable(server, artifact);
                if (launchable != null) {
                    return launchable;
                }
            }
        }
        return null;
    }
}
