/*
 * Stand-in for the IDE's WebLogic adapters: a server runtime of the WebLogic type adapts to
 * IWeblogicServerRuntime, a project whose primary runtime is WebLogic to its WlsRuntimeClassLoader.
 */
package oracle.eclipse.tools.weblogic.internal;

import java.io.File;
import java.net.MalformedURLException;

import oracle.eclipse.tools.weblogic.WlsRuntimeClassLoader;
import oracle.eclipse.tools.weblogic.WlsRuntimeUtil;
import oracle.eclipse.tools.weblogic.server.IWeblogicServerRuntime;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.wst.server.core.IRuntime;

public class WlsAdapterFactory implements IAdapterFactory {

    public <T> T getAdapter(Object adaptable, Class<T> type) {
        if (adaptable instanceof IRuntime && type == IWeblogicServerRuntime.class) {
            if (WlsRuntimeUtil.RUNTIME_TYPE_ID.equals(((IRuntime) adaptable).getRuntimeType().getId())) {
                return type.cast(new IWeblogicServerRuntime() { });
            }
        }
        if (adaptable instanceof IProject && type == WlsRuntimeClassLoader.class) {
            IProject project = (IProject) adaptable;
            File home = WlsRuntimeUtil.getWlsRuntimePath(project);
            try {
                return home == null ? null
                    : type.cast(new WlsRuntimeClassLoader(WlsRuntimeUtil.getWlsRuntimeComponent(project), home));
            } catch (MalformedURLException e) {
                return null;
            }
        }
        return null;
    }

    public Class<?>[] getAdapterList() {
        return new Class<?>[] { IWeblogicServerRuntime.class, WlsRuntimeClassLoader.class };
    }
}
