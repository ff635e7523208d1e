/*
 * Stand-in for WTP's runtime implementation: one object serves as the runtime and its working
 * copy. Adapters come from the platform's adapter manager.
 */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

public class Runtime implements IRuntimeWorkingCopy {

    private final String id;
    private final IRuntimeType type;
    private String name;
    private IPath location;

    public Runtime(String id, IRuntimeType type) {
        this.id = id;
        this.type = type;
        this.name = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IPath getLocation() {
        return location;
    }

    public void setLocation(IPath location) {
        this.location = location;
    }

    public IRuntimeType getRuntimeType() {
        return type;
    }

    /**
     * Registers this same object, so later setters change the saved runtime at once; WTP's save
     * returns a separate runtime.
     */
    public IRuntime save(boolean force, IProgressMonitor monitor) {
        ServerCore.save(this);
        return this;
    }

    public <T> T getAdapter(Class<T> adapter) {
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }

    /**
     * A runtime type as the extension declares it: id and version.
     */
    public static class Type implements IRuntimeType {

        private final IConfigurationElement element;

        public Type(IConfigurationElement element) {
            this.element = element;
        }

        public String getId() {
            return element.getAttribute("id"); //$NON-NLS-1$
        }

        public String getVersion() {
            return element.getAttribute("version"); //$NON-NLS-1$
        }

        public IRuntimeWorkingCopy createRuntime(String id, IProgressMonitor monitor) {
            return new Runtime(id, this);
        }
    }
}
