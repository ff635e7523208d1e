/*
 * Stand-in for WebLogic's string helpers.
 */
package weblogic.wsee.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
