/*
 * Stand-in for the IDE's WebLogic server adapter: a web resource runs at
 * http://host:port/<context root>/<path> of the server that serves its module.
 */
package oracle.eclipse.tools.weblogic.server.internal;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.eclipse.tools.weblogic.server.IWeblogicServer;
import oracle.eclipse.tools.weblogic.server.ServerInfo;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.LaunchableAdapterDelegate;
import org.eclipse.wst.server.core.util.HttpLaunchable;
import org.eclipse.wst.server.core.util.WebResource;

public class WeblogicServerLaunchableAdapterDelegate extends LaunchableAdapterDelegate {

    @Override
    public Object getLaunchable(IServer server, IModuleArtifact moduleArtifact) throws CoreException {
        IWeblogicServer weblogic = (IWeblogicServer) server.loadAdapter(IWeblogicServer.class, null);
        if (weblogic == null || !(moduleArtifact instanceof WebResource) || moduleArtifact.getModule() == null) {
            return null;
        }
        WebArtifactEdit edit = WebArtifactEdit.getWebArtifactEditForRead(moduleArtifact.getModule().getProject());
        String contextRoot;
        try {
            contextRoot = edit.getServerContextRoot();
        } finally {
            edit.dispose();
        }
        ServerInfo info = weblogic.getServerInfo();
        String path = ((WebResource) moduleArtifact).getPath().makeRelative().toString();
        try {
            return new HttpLaunchable(new URL("http", info.getHostName(), info.getPortNumber(), //$NON-NLS-1$
                "/" + contextRoot + (path.isEmpty() ? "" : "/" + path))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } catch (MalformedURLException e) {
            throw new CoreException(new Status(IStatus.ERROR, "stubs.weblogic", e.getMessage(), e)); //$NON-NLS-1$
        }
    }
}
