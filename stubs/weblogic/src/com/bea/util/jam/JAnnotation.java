/*
 * Stand-in for WebLogic's JAM annotation: the values written in the source, by member name.
 */
package com.bea.util.jam;

import java.util.Map;

public class JAnnotation {

    private final Map<String, String> values;

    JAnnotation(Map<String, String> values) {
        this.values = values;
    }

    /**
     * @return the member's value as written (an enum constant by its name), or null when the source
     *         leaves it to its default
     */
    public String getValue(String name) {
        // Gives the value as a string, unlike JAM, whose JAnnotation gives a JAnnotationValue
        // here.
        return values.get(name);
    }
}
