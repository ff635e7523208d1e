/*
 * Stand-in for WTP's IModule: a deployable module, made from a web or EAR project.
 */
package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IProject;

public interface IModule {

    /**
     * The module's name: the name of its project's component.
     */
    String getName();

    IProject getProject();
}
