/*
 * Stand-in for WTP's server runtime type, declared in the runtimeTypes extension point.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntimeType {

    String getId();

    /**
     * The version of the runtime component that this type's runtimes stand for as facet runtimes.
     */
    String getVersion();

    IRuntimeWorkingCopy createRuntime(String id, IProgressMonitor monitor);
}
