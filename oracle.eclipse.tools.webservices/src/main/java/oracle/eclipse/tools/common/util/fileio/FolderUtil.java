package oracle.eclipse.tools.common.util.fileio;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Workspace folder helpers.
 */
public final class FolderUtil {

    private FolderUtil() {
    }

    /**
     * Leaves the folder existing and empty.
     */
    public static void ensureEmptyFolder(IFolder folder, IProgressMonitor monitor) throws CoreException {
        if (folder.exists()) {
            // Only the members are deleted; the folder is kept. Force also removes resources out
            // of sync with the file system.
            for (IResource member : folder.members()) {
                member.delete(true, monitor);
            }
        } else {
            ensureFolder(folder, true, monitor);
        }
    }

    /**
     * Creates the folder if it is missing, with its missing parents when createParents is set.
     */
    public static void ensureFolder(IFolder folder, boolean createParents, IProgressMonitor monitor) throws CoreException {
        if (!folder.exists()) {
            // The recursion stops at the project, which is not an IFolder. A missing project makes
            // create fail.
            if (createParents && folder.getParent() instanceof IFolder) {
                ensureFolder((IFolder) folder.getParent(), true, monitor);
            }
            // Force creates the folder even when a matching folder already exists on disk.
            folder.create(true, true, monitor);
        }
    }

    /**
     * Creates the project-relative folder and the missing folders above it.
     */
    public static IFolder createFolder(IProject project, String path) throws CoreException {
        // A portable path uses '/' on every platform, e.g. "src/main/java".
        IFolder folder = project.getFolder(IPath.fromPortableString(path));
        ensureFolder(folder, true, null);
        return folder;
    }
}
