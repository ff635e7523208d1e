package oracle.eclipse.tools.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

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
        IResource folder = base.getType() == IResource.FILE ? base.getParent() : base;
        return file.getFullPath().makeRelativeTo(folder.getFullPath()).toPortableString();
    }
}
