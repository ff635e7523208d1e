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
     * The simple name of a qualified class name, e.g. "javax.jws.WebMethod" gives "WebMethod"; a
     * name without a package is returned as it is.
     */
    public static String stripPackage( final String name )
    {
        return ( name == null ? null : name.substring( name.lastIndexOf( '.' ) + 1 ) );
    }
}
