package oracle.eclipse.tools.common.util;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The text after the last '.', e.g. "WebParam.Mode.OUT" gives "OUT"; text without a dot is
     * returned as is.
     */
    public static String stripPackage(String name) {
        return name == null ? null : name.substring(name.lastIndexOf('.') + 1);
    }
}
