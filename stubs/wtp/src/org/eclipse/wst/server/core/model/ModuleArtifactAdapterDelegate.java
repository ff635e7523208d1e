/*
 * Stand-in for WTP's ModuleArtifactAdapterDelegate (moduleArtifactAdapters extension point): turns
 * a selected object into something a server can run.
 */
package org.eclipse.wst.server.core.model;

import org.eclipse.wst.server.core.IModuleArtifact;

public abstract class ModuleArtifactAdapterDelegate {

    public abstract IModuleArtifact getModuleArtifact(Object obj);
}
