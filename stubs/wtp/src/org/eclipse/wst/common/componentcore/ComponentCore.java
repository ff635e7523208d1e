/*
 * Stand-in for WTP's ComponentCore: the virtual component of a project, named after it, whose
 * references are the projects it references (an EAR's modules).
 */
package org.eclipse.wst.common.componentcore;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;

public final class ComponentCore {

    private ComponentCore() {
    }

    public static IVirtualComponent createComponent(final IProject project) {
        return new IVirtualComponent() {

            public String getName() {
                return project.getName();
            }

            public IProject getProject() {
                return project;
            }

            public IVirtualReference[] getReferences() {
                List<IVirtualReference> references = new ArrayList<IVirtualReference>();
                try {
                    // References come from referenced projects here; WTP reads them from the
                    // component settings file.
                    for (final IProject referenced : project.getReferencedProjects()) {
                        if (referenced.isAccessible()) {
                            references.add(() -> createComponent(referenced));
                        }
                    }
                } catch (CoreException e) {
                    // a closed or missing project references nothing
                }
                return references.toArray(new IVirtualReference[references.size()]);
            }
        };
    }
}
