package oracle.eclipse.tools.common.util;

/**
 * Static helpers for strings; the private constructor prevents instances.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty( final String s )
    {
        return ( s == null || s.length() == 0 );
    }

    /**
     * The simple name of a qualified class name, e.g. "javax.jws.WebMethod" gives "WebMethod"; a
     * name without a package is returned as it is.
     */
    public static String stripPackage( final String name )
    {
        // With no dot, lastIndexOf gives -1 and the substring starts at 0, giving the whole name.
        // A trailing dot, as in "a.b.", gives "".
        return ( name == null ? null : name.substring( name.lastIndexOf( '.' ) + 1 ) );
    }

    /**
     * The package of a qualified class name, e.g. "javax.jws.WebMethod" gives "javax.jws"; a name
     * without a package gives "".
     */
    public static String getPackage( final String qualifiedName )
    {
        // With no dot, Math.max turns -1 into 0, giving "". Unlike stripPackage, a null name
        // throws.
        return qualifiedName.substring( 0, Math.max( qualifiedName.lastIndexOf( '.' ), 0 ) );
    }
}
