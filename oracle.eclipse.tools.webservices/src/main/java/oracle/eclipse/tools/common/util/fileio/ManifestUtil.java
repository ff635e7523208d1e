package oracle.eclipse.tools.common.util.fileio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Manifest helpers.
 */
public final class ManifestUtil {

    private ManifestUtil() {
    }

    /**
     * The bytes of the manifest as a jar holds them. A manifest without a version gets
     * "Manifest-Version: 1.0", since without one its main attributes are not written at all.
     */
    public static byte[] toByteArray(Manifest manifest) throws IOException {
        Attributes main = manifest.getMainAttributes();
        // The caller's manifest gains the version attribute. An existing version is kept.
        if (main.getValue(Attributes.Name.MANIFEST_VERSION) == null) {
            main.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        manifest.write(out);
        return out.toByteArray();
    }
}
