/*
 * Stand-in for WTP's IVirtualComponent: the deployable component of a project.
 */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IProject;

public interface IVirtualComponent {

    String getName();

    IProject getProject();

    IVirtualReference[] getReferences();
}
