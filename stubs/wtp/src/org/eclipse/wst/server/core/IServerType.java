/*
 * Stand-in for WTP's IServerType: a kind of server, declared by the serverTypes extension point.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IServerType {

    String getId();

    /**
     * A new server of this type on the given runtime, not yet saved.
     */
    IServerWorkingCopy createServer(String id, IRuntime runtime, IProgressMonitor monitor) throws CoreException;
}
