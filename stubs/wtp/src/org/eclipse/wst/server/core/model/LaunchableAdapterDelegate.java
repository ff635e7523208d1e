/*
 * Stand-in for WTP's LaunchableAdapterDelegate (launchableAdapters extension point): what a
 * client opens to run a module artifact on a server, such as an HttpLaunchable.
 */
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.IServer;

public abstract class LaunchableAdapterDelegate {

    public abstract Object getLaunchable(IServer server, IModuleArtifact moduleArtifact) throws CoreException;
}
