/*
 * Stand-in for WebLogic's JAM (Java abstract model): a named element of a class read from source,
 * with its annotations.
 */
package com.bea.util.jam;

import java.util.Map;

public abstract class JAnnotatedElement {

    private final String simpleName;
    private final Map<String, JAnnotation> annotations;

    JAnnotatedElement(String simpleName, Map<String, JAnnotation> annotations) {
        this.simpleName = simpleName;
        this.annotations = annotations;
    }

    public String getSimpleName() {
        return simpleName;
    }

    /**
     * @param name the annotation type's qualified name
     * @return the annotation, or null when the element has none of that type
     */
    public JAnnotation getAnnotation(String name) {
        return annotations.get(name);
    }
}
