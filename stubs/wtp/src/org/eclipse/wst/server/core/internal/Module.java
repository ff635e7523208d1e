/*
 * Stand-in for WTP's module: a project with a module facet (jst.web, jst.ear); the facet id is
 * the module type.
 */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.server.core.IModule;

public final class Module implements IModule {

    private final String type;
    private final IProject project;

    public Module(String type, IProject project) {
        this.type = type;
        this.project = project;
    }

    public String getId() {
        return type + ':' + project.getName();
    }

    public String getName() {
        return ComponentCore.createComponent(project).getName();
    }

    public IProject getProject() {
        return project;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Module && ((Module) obj).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return getId();
    }
}
