/*
 * Stand-in for WTP's IServer: a server defined in the workspace, with the modules added to it.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IServer extends IAdaptable {

    int STATE_STARTED = 2;

    int STATE_STOPPED = 4;

    int PUBLISH_INCREMENTAL = 1;

    String getId();

    String getHost();

    IServerType getServerType();

    IRuntime getRuntime();

    int getServerState();

    String getAttribute(String name, String defaultValue);

    /**
     * The modules added to the server.
     */
    IModule[] getModules();

    /**
     * The modules inside the last module of the path: for an EAR, its web modules.
     */
    IModule[] getChildModules(IModule[] module, IProgressMonitor monitor);

    /**
     * The server's delegate or behaviour if either is of the type, else an adapter from the
     * platform's adapter manager, loading its plug-in if needed.
     */
    Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);

    /**
     * Asks every publish task registered for the server's type for its operations, and runs them
     * in the order of their order numbers.
     */
    IStatus publish(int kind, IProgressMonitor monitor);
}
