package oracle.eclipse.tools.common.util.fileio;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Workspace folder helpers.
 */
public final class FolderUtil {

    private FolderUtil() {
    }

    /**
     * Creates the project-relative folder and the missing folders above it.
     */
    public static IFolder createFolder(IProject project, String path) throws CoreException {
        IFolder folder = project.getFolder(IPath.fromPortableString(path));
        if (!folder.exists()) {
            if (folder.getParent() instanceof IFolder) {
                createFolder(project, folder.getParent().getProjectRelativePath().toPortableString());
            }
            folder.create(true, true, null);
        }
        return folder;
    }
}
