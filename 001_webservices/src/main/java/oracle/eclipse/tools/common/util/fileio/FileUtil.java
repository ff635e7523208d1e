package oracle.eclipse.tools.common.util.fileio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File-system helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes a file or a whole folder tree; a missing path is left as it is.
     */
    public static void delete(File file) throws IOException {
        delete(file, true);
    }

    /**
     * Deletes a file, or a folder with its contents when recursive is set; a missing path is left
     * as it is.
     */
    public static void delete(File file, boolean recursive) throws IOException {
        if (!file.exists()) {
            return;
        }
        File[] children = recursive ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (!file.delete() && file.exists()) {
            throw new IOException("Unable to delete " + file); //$NON-NLS-1$
        }
    }

    /**
     * Writes the bytes to the file, creating its missing parent folders.
     */
    public static void writeFile(File file, byte[] content) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Unable to create " + parent); //$NON-NLS-1$
        }
        Files.write(file.toPath(), content);
    }
}
