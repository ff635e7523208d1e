package oracle.eclipse.tools.common.util.fileio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        // listFiles gives null for a plain file or on an I/O error, and then only the path itself
        // is deleted.
        File[] children = recursive ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Children are always deleted in full, whatever recursive was.
                delete(child, true);
            }
        }
        // A non-empty folder fails to delete when recursive is false. A path that vanished
        // meanwhile is not an error.
        if (!file.delete() && file.exists()) {
            throw new IOException("Unable to delete " + file); //$NON-NLS-1$
        }
    }

    /**
     * Copies a file, or a folder with its contents, to the given path, replacing what is there.
     */
    public static void copy(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            // The result of mkdirs is not checked; if the folder is missing, copying the children
            // fails instead.
            dst.mkdirs();
            for (File child : src.listFiles()) {
                copy(child, new File(dst, child.getName()));
            }
        } else {
            // An existing file is overwritten. A non-empty directory at dst makes Files.copy
            // throw.
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Writes the bytes to the file, creating its missing parent folders.
     */
    public static void writeFile(File file, byte[] content) throws IOException {
        // The absolute form gives a bare relative name such as "a.txt" a parent: the working
        // directory.
        File parent = file.getAbsoluteFile().getParentFile();
        // mkdirs returns false when the folder already exists, hence the isDirectory test first.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Unable to create " + parent); //$NON-NLS-1$
        }
        // An existing file is truncated and replaced.
        Files.write(file.toPath(), content);
    }
}
