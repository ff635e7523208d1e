/*
 * Stand-in for the IDE's WebLogic version: dotted numbers, detected from the version file that a
 * WebLogic home holds (.product.properties, key WLS_PRODUCT_VERSION).
 */
package oracle.eclipse.tools.weblogic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.wst.server.core.IRuntime;

public final class WebLogicServerVersion implements Comparable<WebLogicServerVersion> {

    public static final WebLogicServerVersion VERSION_10_3_6 = new WebLogicServerVersion("10.3.6"); //$NON-NLS-1$
    public static final WebLogicServerVersion VERSION_12_1_2 = new WebLogicServerVersion("12.1.2"); //$NON-NLS-1$

    private final String version;
    private final int[] numbers;

    public WebLogicServerVersion(String version) {
        this.version = version;
        String[] parts = version.split("\\."); //$NON-NLS-1$
        numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i].trim());
        }
    }

    /**
     * The version of the runtime's home; "0" when the home holds no readable version.
     */
    public static WebLogicServerVersion detect(IRuntime runtime) {
        return detect(runtime == null || runtime.getLocation() == null ? null : runtime.getLocation().toFile());
    }

    public static WebLogicServerVersion detect(File home) {
        if (home != null) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(new File(home, ".product.properties"))) { //$NON-NLS-1$
                properties.load(in);
                return new WebLogicServerVersion(properties.getProperty("WLS_PRODUCT_VERSION")); //$NON-NLS-1$
            } catch (IOException | RuntimeException e) {
                // no version
            }
        }
        return new WebLogicServerVersion("0"); //$NON-NLS-1$
    }

    public int compareTo(WebLogicServerVersion other) {
        for (int i = 0; i < Math.max(numbers.length, other.numbers.length); i++) {
            int a = i < numbers.length ? numbers[i] : 0;
            int b = i < other.numbers.length ? other.numbers[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return version;
    }
}
