package oracle.eclipse.tools.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

/**
 * Helpers on workspace files.
 */
public final class EclipseFileUtil {

    private EclipseFileUtil() {
    }

    /**
     * Returns the path of the file relative to the folder of the base resource (the base itself
     * when it is a container), with '/' separators.
     */
    public static String computeRelativeReferencePath(IResource base, IFile file) {
        // For a file base the path is relative to its parent; for example base /p/a/x.xml and file
        // /p/a/b/y.xsd give "b/y.xsd".
        IResource folder = base.getType() == IResource.FILE ? base.getParent() : base;
        return file.getFullPath().makeRelativeTo(folder.getFullPath()).toPortableString();
    }

    /**
     * Returns the workspace file at the location given relative to the folder of the base file,
     * whether it exists or not; null when the location leaves the workspace's projects.
     */
    public static IFile computeReferencedFile(IFile base, String relLocation) {
        if (base == null || relLocation == null) {
            return null;
        }
        IPath path = base.getParent().getFullPath().append(relLocation);
        // Fewer than two segments is the root or a project, which cannot be a file. For example
        // "../x" from /p/a.wsdl collapses to /x and gives null.
        return path.segmentCount() < 2 ? null : ResourcesPlugin.getWorkspace().getRoot().getFile(path);
    }
}
