/*
 * Stand-in for WTP's IServerWorkingCopy: a server being defined or changed; save() keeps it.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IServerWorkingCopy extends IServer {

    void setAttribute(String name, String value);

    void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException;

    IServer save(boolean force, IProgressMonitor monitor) throws CoreException;
}
