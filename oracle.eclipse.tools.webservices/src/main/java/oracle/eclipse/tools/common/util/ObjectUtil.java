package oracle.eclipse.tools.common.util;

/**
 * Static helpers for objects; the private constructor prevents instances.
 */
public final class ObjectUtil
{
    private ObjectUtil()
    {
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    public static boolean equal( final Object a, final Object b )
    {
        // The result is a's equals, so an equals that is not symmetric can answer differently for
        // swapped arguments.
        return ( a == null ? b == null : a.equals( b ) );
    }

    /**
     * The same test as {@link #equal(Object, Object)}, under the name some callers use.
     */
    public static boolean equals( final Object a, final Object b )
    {
        return equal( a, b );
    }
}
