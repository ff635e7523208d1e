/*
 * Stand-in for WTP's server runtime: a named server installation of some runtime type.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntime extends IAdaptable {

    String getId();

    String getName();

    IPath getLocation();

    IRuntimeType getRuntimeType();

    /**
     * Like getAdapter, but may load the bundle that adapts this runtime.
     */
    Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);
}
