package oracle.eclipse.tools.common.util.sun;

import java.io.File;

/**
 * Finds the tools.jar of a JDK.
 */
public final class ToolsJARLocator {

    private ToolsJARLocator() {
    }

    /**
     * The lib/tools.jar of the Java home or of the JDK around it (a JRE inside a JDK), or null when
     * there is none, as for Java 9 and later.
     */
    public static File findToolsJAR(File javaHome) {
        if (javaHome == null) {
            return null;
        }
        // The home is checked before its parent, so for a JRE inside a JDK the JDK's lib/tools.jar
        // is found. A root home has no parent and is skipped.
        for (File home : new File[] { javaHome, javaHome.getParentFile() }) {
            File tools = home == null ? null : new File(home, "lib/tools.jar"); //$NON-NLS-1$
            if (tools != null && tools.isFile()) {
                return tools;
            }
        }
        return null;
    }
}
