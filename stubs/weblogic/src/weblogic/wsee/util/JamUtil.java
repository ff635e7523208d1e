/*
 * Stand-in for WebLogic's JAM helpers.
 */
package weblogic.wsee.util;

import com.bea.util.jam.JAnnotation;

public final class JamUtil {

    private JamUtil() {
    }

    /**
     * @return the member's value, or null when the annotation is null or leaves it unset
     */
    public static String getAnnotationStringValue(JAnnotation annotation, String member) {
        return annotation == null ? null : annotation.getValue(member);
    }
}
