/*
 * Stand-in for WTP's IRuntime (placeholder until the runtime skeleton lands).
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;

public interface IRuntime extends IAdaptable {

    String getId();

    String getName();
}
