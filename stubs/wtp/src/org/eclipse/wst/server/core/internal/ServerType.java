/*
 * Stand-in for WTP's server type: one entry of the serverTypes extension point, with its delegate
 * ("class") and behaviour ("behaviourClass") classes.
 */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public final class ServerType implements IServerType {

    private final IConfigurationElement element;

    public ServerType(IConfigurationElement element) {
        this.element = element;
    }

    public String getId() {
        return element.getAttribute("id"); //$NON-NLS-1$
    }

    public IServerWorkingCopy createServer(String id, IRuntime runtime, IProgressMonitor monitor) throws CoreException {
        // Both delegates are created here at once; WTP creates them on first use.
        return new Server(id, this, runtime, element.createExecutableExtension("class"), //$NON-NLS-1$
            element.getAttribute("behaviourClass") == null ? null : element.createExecutableExtension("behaviourClass")); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
