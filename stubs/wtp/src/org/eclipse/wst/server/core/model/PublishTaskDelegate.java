/*
 * Stand-in for WTP's PublishTaskDelegate: contributes publish operations (publishTasks extension
 * point, for the server types of its typeIds).
 */
package org.eclipse.wst.server.core.model;

import java.util.List;

import org.eclipse.wst.server.core.IServer;

public abstract class PublishTaskDelegate {

    /**
     * The operations for the given module paths (lists of IModule[]).
     */
    @SuppressWarnings("rawtypes")
    public PublishOperation[] getTasks(IServer server, List modules) {
        return null;
    }

    /**
     * Called by the publish with its kind and each module's delta kind.
     */
    @SuppressWarnings("rawtypes")
    public PublishOperation[] getTasks(IServer server, int kind, List modules, List kindList) {
        return getTasks(server, modules);
    }
}
