/*
 * Stand-in for WTP's ServerBehaviourDelegate: how a server type runs and publishes (the
 * "behaviourClass" of its serverTypes entry), reachable through IServer.loadAdapter.
 */
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IServer;

public abstract class ServerBehaviourDelegate {

    private IServer server;

    public final void initialize(IServer server) {
        this.server = server;
    }

    public IServer getServer() {
        return server;
    }

    /**
     * Called once all operations of a publish ran without error.
     */
    public void publishFinish(IProgressMonitor monitor) throws CoreException {
    }
}
