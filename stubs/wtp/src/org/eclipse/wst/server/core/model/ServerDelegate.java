/*
 * Stand-in for WTP's ServerDelegate: the server type's own view of a server (the "class" of its
 * serverTypes entry), reachable through IServer.loadAdapter.
 */
package org.eclipse.wst.server.core.model;

import org.eclipse.wst.server.core.IServer;

public abstract class ServerDelegate {

    private IServer server;

    public final void initialize(IServer server) {
        this.server = server;
    }

    public IServer getServer() {
        return server;
    }
}
