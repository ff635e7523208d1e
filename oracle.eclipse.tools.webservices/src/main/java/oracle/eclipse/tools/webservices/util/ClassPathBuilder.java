/*
 * Builds an ordered list of file system locations for a Java project's resolved classpath,
 * following project references recursively. buildClassPath starts the walk with an empty set that
 * every recursive call shares, so that project references in a cycle do not recurse forever. Each
 * project entry is replaced by the classpath of the referenced project, and every other entry is
 * turned into a location by qualifyPath.
 */
package oracle.eclipse.tools.webservices.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class ClassPathBuilder {

    /**
     * Static utility; the private constructor prevents instances.
     */
    private ClassPathBuilder() {

    }

    public static Collection<String> buildClassPath(IJavaProject jp)
        throws JavaModelException {
        Set<IClasspathEntry> circularCheck = new HashSet<IClasspathEntry>();
        return buildClassPathImpl(jp, circularCheck);
    }

    private static Collection<String> buildClassPathImpl(IJavaProject jp,
                                                         Set<IClasspathEntry> circularCheck)
        throws JavaModelException {
        // LinkedHashSet keeps each path at its first position and drops later duplicates, so a
        // library reached through two projects appears once.
        Set<String> classpaths = new LinkedHashSet<String>();
        IProject proj = jp.getProject();
        // Passing true makes JDT skip entries it cannot resolve instead of throwing.
        IClasspathEntry[] entries = jp.getResolvedClasspath(true);
        for (IClasspathEntry entry : entries) {
            if (entry.getEntryKind() == IClasspathEntry.CPE_PROJECT) {
                // An entry already in the set is not expanded again, which ends the recursion when
                // projects reference each other in a cycle.
                if (!circularCheck.contains(entry)) {
                    circularCheck.add(entry);
                    Collection<String> addedEntries =
                        buildClassPathImpl(getJavaProjectForEntry(entry),
                                           circularCheck);
                    classpaths.addAll(addedEntries);
                }
            } else {
                IPath path = qualifyPath(entry, jp, proj);
                if (path != null) {
                    classpaths.add(path.toString());
                }
            }
        }
        return classpaths;
    }


    private static IJavaProject getJavaProjectForEntry(IClasspathEntry entry) {
        // The last segment of a project entry's path is taken as the project name, so /Other gives
        // Other.
        String projectName = entry.getPath().lastSegment();
        IProject project =
            ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
        IJavaProject javaProject = JavaCore.create(project);
        return javaProject;
    }

    // Source and project entries resolve to their output folder; other entries to their file system location.
    private static IPath qualifyPath(IClasspathEntry entry,
                                     IJavaProject javaProject,
                                     IProject project) throws JavaModelException {
        int kind = entry.getEntryKind();
        if (kind == IClasspathEntry.CPE_SOURCE ||
            kind == IClasspathEntry.CPE_PROJECT) {
            IPath path = entry.getOutputLocation();
            // The entry's own output folder is used first, and the project's default output folder
            // otherwise.
            if (path == null) {
                path = javaProject.getOutputLocation();

            }
            IPath projPath = project.getLocation();
            // The output location is workspace-relative and starts with the project name, so the
            // remaining segments are appended to the project's location. For example, /ws/proj plus
            // /proj/bin gives /ws/proj/bin.
            IPath qualifiedPath = projPath.append(path.removeFirstSegments(1));
            return qualifiedPath;
        } else {
            IPath entryPath = entry.getPath();
            IResource entryResource =
                ResourcesPlugin.getWorkspace().getRoot().findMember(entryPath);
            // findMember returns null when the path lies outside the workspace, for example an
            // external jar, and that path is then returned unchanged.
            if (entryResource != null) {
                return entryResource.getLocation();
            }
            return entryPath;
        }
    }
}
