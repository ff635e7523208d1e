/*
 * Stand-in for WebLogic's JAM parameter: name, type and annotations.
 */
package com.bea.util.jam;

import java.util.Map;

public class JParameter extends JAnnotatedElement {

    private final JClass type;

    JParameter(String name, Map<String, JAnnotation> annotations, JClass type) {
        super(name, annotations);
        this.type = type;
    }

    public JClass getType() {
        return type;
    }
}
