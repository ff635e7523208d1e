/*
 * Stand-in for WTP's server runtime: a named server installation of some runtime type.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

public interface IRuntime extends IAdaptable {

    String getId();

    String getName();

    IPath getLocation();

    IRuntimeType getRuntimeType();
}
