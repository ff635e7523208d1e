/*
 * Stand-in for WTP's J2EEComponentClasspathUpdater: only its name test.
 */
package org.eclipse.jst.j2ee.internal.common.classpath;

public final class J2EEComponentClasspathUpdater {

    private J2EEComponentClasspathUpdater() {
    }

    public static boolean endsWithIgnoreCase(String str, String suffix) {
        return str != null && suffix != null && str.regionMatches(true, str.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
