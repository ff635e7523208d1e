/*
 * Stand-in for WTP's Web App Libraries container: the jars under WebContent/WEB-INF/lib.
 */
package org.eclipse.jst.j2ee.internal.web.classpath;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.common.jdt.internal.classpath.FlexibleProjectContainer;

public final class WebAppLibrariesContainer extends FlexibleProjectContainer {

    public static final String CONTAINER_ID = "org.eclipse.jst.j2ee.internal.web.container"; //$NON-NLS-1$

    public WebAppLibrariesContainer(IPath path, IJavaProject owner) {
        // This stub reads jars only from a fixed WebContent/WEB-INF/lib folder, whereas WTP's
        // container takes WEB-INF/lib relative to the web module's component root, which follows
        // the project's configured content folder.
        super(path, owner, new Path("WebContent/WEB-INF/lib")); //$NON-NLS-1$
    }

    public String getDescription() {
        return "Web App Libraries"; //$NON-NLS-1$
    }

    @Override
    public void refresh() {
        try {
            JavaCore.setClasspathContainer(path, new IJavaProject[] { owner },
                new IClasspathContainer[] { new WebAppLibrariesContainer(path, owner) }, null);
        } catch (CoreException e) {
            // the old entries stay
        }
    }

    public static final class Initializer extends ClasspathContainerInitializer {

        @Override
        public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
            new WebAppLibrariesContainer(containerPath, project).refresh();
        }
    }
}
