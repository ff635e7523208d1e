/*
 * Part of the WebLogic stand-in: copies a folder's files, as deployment and export do.
 */
package oracle.eclipse.tools.weblogic.internal;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Folders {

    private Folders() {
    }

    /**
     * Copies the files under the source folder into the target folder, replacing existing ones;
     * a missing source copies nothing.
     */
    public static void copy(File source, File target) throws IOException {
        if (!source.isDirectory()) {
            return;
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(source.toPath())) {
            files = walk.collect(Collectors.toList());
        }
        for (Path file : files) {
            Path copy = target.toPath().resolve(source.toPath().relativize(file).toString());
            if (Files.isDirectory(file)) {
                Files.createDirectories(copy);
            } else {
                Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
