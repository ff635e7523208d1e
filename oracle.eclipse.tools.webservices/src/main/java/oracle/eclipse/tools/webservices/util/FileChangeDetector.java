/*
 * Reports whether any file in a set differs from what the previous call saw, by keeping one CRC32
 * checksum per file between calls. Each call replaces all stored checksums with the ones it just
 * computed, so every answer compares against the immediately preceding call only.
 */
package oracle.eclipse.tools.webservices.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * checks if a specified set of files have changed
 */
public class FileChangeDetector {
    /**
     * Checksums from the last call, keyed by file; it is empty before the first call, so a first
     * call with any file returns true.
     */
    private Map<File, Long> previousCRCs = new HashMap<File, Long>();

    public boolean anyFileHasChanged(Collection<File> files) {
        Map<File, Long> newCRCs = new HashMap<File, Long>();
        boolean changeFound = false;
        for (File file : files) {
            try {
                long newCRC = getCRC32ForFile(file).getValue();
                newCRCs.put(file, newCRC);
                Long oldCRC = previousCRCs.get(file);
                if (oldCRC == null || newCRC != oldCRC) {
                    changeFound = true;
                }
            } catch (IOException e) {
                // An unreadable file counts as changed and gets no stored checksum, so it is
                // reported as new on the next call too.
                changeFound = true;
            }

        }
        // Catches files dropped since the last call, for example three files before and two now.
        if (previousCRCs.size() != newCRCs.size()) {
            changeFound = true;
        }
        previousCRCs = newCRCs;
        return changeFound;
    }

    private static CRC32 getCRC32ForFile(File file) throws IOException {
        CRC32 crc = new CRC32();
        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(new InputStreamReader(new FileInputStream(file),
                                                             StandardCharsets.UTF_8));
            String line;
            // Line terminators are not fed to the checksum, so only line content counts.
            while ((line = reader.readLine()) != null) {
                // lines carrying a date stamp are left out of the checksum
                if (!line.contains(" * Date: [")) {
                    byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
                    crc.update(bytes, 0, bytes.length);
                }
            }
            return crc;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

}
