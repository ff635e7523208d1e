/*
 * Stand-in for WTP's J2EEPlugin: the Java EE preferences (instance scope of "org.eclipse.jst.j2ee",
 * with WTP's default web content folder).
 */
package org.eclipse.jst.j2ee.internal.plugin;

import java.util.Map;

import org.eclipse.core.runtime.Platform;

public final class J2EEPlugin {

    private static final J2EEPlugin INSTANCE = new J2EEPlugin();

    private J2EEPlugin() {
    }

    public static J2EEPlugin getDefault() {
        return INSTANCE;
    }

    public J2EEPreferences getJ2EEPreferences() {
        return new J2EEPreferences();
    }

    public static final class J2EEPreferences {

        private static final Map<String, String> DEFAULTS =
            Map.of("webContent", "WebContent"); //$NON-NLS-1$ //$NON-NLS-2$

        public String getString(String name) {
            return Platform.getPreferencesService().getString("org.eclipse.jst.j2ee", name, DEFAULTS.get(name), null); //$NON-NLS-1$
        }
    }
}
