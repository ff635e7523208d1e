/*
 * Stand-in for WTP's IModuleArtifact: something in a module that can be run on a server.
 */
package org.eclipse.wst.server.core;

public interface IModuleArtifact {

    IModule getModule();
}
