package oracle.eclipse.tools.common.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * An input stream over the UTF-8 bytes of a string.
 */
public class StringInputStream extends ByteArrayInputStream {

    public StringInputStream(String contents) {
        // The bytes are taken once, as UTF-8 whatever the platform default. A null string throws
        // NullPointerException.
        super(contents.getBytes(StandardCharsets.UTF_8));
    }
}
