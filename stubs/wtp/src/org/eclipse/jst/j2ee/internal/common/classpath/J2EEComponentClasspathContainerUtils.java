/*
 * Stand-in for WTP's J2EEComponentClasspathContainerUtils.
 */
package org.eclipse.jst.j2ee.internal.common.classpath;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.common.jdt.internal.classpath.FlexibleProjectContainer;
import org.eclipse.jst.j2ee.internal.web.classpath.WebAppLibrariesContainer;

public final class J2EEComponentClasspathContainerUtils {

    private J2EEComponentClasspathContainerUtils() {
    }

    /**
     * The Web App Libraries container on the project's build path, or null when it has none.
     */
    public static FlexibleProjectContainer getInstalledWebAppLibrariesContainer(IProject project) {
        IPath path = new Path(WebAppLibrariesContainer.CONTAINER_ID);
        try {
            IJavaProject javaProject = JavaCore.create(project);
            for (IClasspathEntry entry : javaProject.getRawClasspath()) {
                if (entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER && path.equals(entry.getPath())) {
                    IClasspathContainer container = JavaCore.getClasspathContainer(path, javaProject);
                    return container instanceof FlexibleProjectContainer ? (FlexibleProjectContainer) container : null;
                }
            }
        } catch (CoreException e) {
            // not a Java project
        }
        return null;
    }
}
