/*
 * Creates a zip archive from a folder's files by walking its tree recursively, naming each entry
 * relative to that folder with '/' separators.
 */
package oracle.eclipse.tools.common.util.fileio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive helpers.
 */
public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Writes the files under the folder into the zip file, named relative to the folder with '/'.
     */
    public static void zip(File folder, File zip) throws IOException {
        // try-with-resources closes the stream, which finishes the archive even when adding an
        // entry fails.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            add(out, folder, ""); //$NON-NLS-1$
        }
    }

    private static void add(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        // listFiles gives null for a path that is not a readable directory, so such a path adds
        // nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                // Folders get no entry of their own, so empty folders are left out of the archive;
                // sub/a.txt becomes the entry "sub/a.txt".
                add(out, child, name + '/');
            } else {
                out.putNextEntry(new ZipEntry(name));
                Files.copy(child.toPath(), out);
                out.closeEntry();
            }
        }
    }
}
