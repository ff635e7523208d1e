package oracle.eclipse.tools.common.util.fileio;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;

/**
 * Helpers on workspace files.
 */
public final class EclipseFileUtil {

    private EclipseFileUtil() {
    }

    /**
     * Whether the content type of the file is the given one or a kind of it; false for a null or
     * missing file and an unknown content type.
     */
    public static boolean isContentType(IFile file, String contentTypeId) {
        // An unknown content type id gives null here and so false.
        IContentType type = Platform.getContentTypeManager().getContentType(contentTypeId);
        if (file == null || type == null || !file.exists()) {
            return false;
        }
        try {
            // The description is null when no content type is associated with the file.
            IContentDescription description = file.getContentDescription();
            // isKindOf also accepts the type itself, not only its descendants.
            return description != null && description.getContentType().isKindOf(type);
        } catch (CoreException e) {
            return false;
        }
    }
}
