/*
 * Stand-in for WTP's editable server runtime; save registers it with ServerCore.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntimeWorkingCopy extends IRuntime {

    void setName(String name);

    void setLocation(IPath location);

    IRuntime save(boolean force, IProgressMonitor monitor);
}
