/*
 * Stand-in for WTP's JAX-WS annotation helpers: a member's value from an annotation mirror of the
 * APT API, null when the mirror is null or leaves the member unset.
 */
package org.eclipse.jst.ws.annotations.core.utils;

import java.util.Map;

import com.sun.mirror.declaration.AnnotationMirror;
import com.sun.mirror.declaration.AnnotationTypeElementDeclaration;
import com.sun.mirror.declaration.AnnotationValue;

public final class AnnotationUtils {

    private AnnotationUtils() {
    }

    public static String getStringValue(AnnotationMirror mirror, String member) {
        Object value = getValue(mirror, member);
        return value == null ? null : value.toString();
    }

    public static Boolean getBooleanValue(AnnotationMirror mirror, String member) {
        Object value = getValue(mirror, member);
        return value == null ? null : Boolean.valueOf(value.toString());
    }

    private static Object getValue(AnnotationMirror mirror, String member) {
        if (mirror != null) {
            for (Map.Entry<AnnotationTypeElementDeclaration, AnnotationValue> entry : mirror.getElementValues().entrySet()) {
                if (entry.getKey().getSimpleName().equals(member)) {
                    return entry.getValue().getValue();
                }
            }
        }
        return null;
    }
}
