/*
 * Stand-in for the IDE's WebLogic server adapter: how a local WebLogic server is published to.
 * Each module is deployed into a folder of its own under the server's folder in this bundle's
 * state location; in split-source mode (attribute "splitSource") a deployed application is
 * described by a .beabuild.txt file that maps source folders to paths in the application.
 */
package oracle.eclipse.tools.weblogic.server.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.osgi.framework.FrameworkUtil;

public final class WeblogicServerBehaviour extends ServerBehaviourDelegate {

    private final Map<IModule, Long> published = new HashMap<IModule, Long>();

    public boolean isDeployInSplitSrcMode() {
        return Boolean.parseBoolean(getServer().getAttribute("splitSource", "false")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public IPath getDeployDirectory(IModule module) {
        return Platform.getStateLocation(FrameworkUtil.getBundle(getClass())).append(getServer().getId())
            .append(module.getName());
    }

    /**
     * Whether a resource of the module's project changed since the module was last published.
     */
    public boolean hasChanges(IModule module) {
        final Long time = published.get(module);
        if (time == null) {
            return true;
        }
        final boolean[] changed = new boolean[1];
        try {
            module.getProject().accept(resource -> {
                changed[0] |= resource.getLocalTimeStamp() > time;
                return !changed[0];
            });
        } catch (CoreException e) {
            return true;
        }
        return changed[0];
    }

    @Override
    public void publishFinish(IProgressMonitor monitor) {
        long now = System.currentTimeMillis();
        IServer server = getServer();
        for (IModule module : server.getModules()) {
            published.put(module, now);
            for (IModule child : server.getChildModules(new IModule[] { module }, monitor)) {
                published.put(child, now);
            }
        }
    }
}
