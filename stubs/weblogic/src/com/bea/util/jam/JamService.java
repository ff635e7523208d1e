/*
 * Stand-in for WebLogic's JAM service: the classes read from the included sources.
 */
package com.bea.util.jam;

import java.util.Map;

public class JamService {

    private final Map<String, JClass> classes;
    private final String errors;

    JamService(Map<String, JClass> classes, String errors) {
        this.classes = classes;
        this.errors = errors;
    }

    public JamClassLoader getClassLoader() {
        return new JamClassLoader() {
            public JClass loadClass(String qualifiedName) {
                JClass jclass = classes.get(qualifiedName);
                if (jclass == null) {
                    jclass = new JClass(qualifiedName);
                    jclass.errors = errors == null ? qualifiedName + " not found" : errors; //$NON-NLS-1$
                }
                return jclass;
            }
        };
    }
}
