package oracle.eclipse.tools.webservices.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.lang.model.SourceVersion;

/**
 * Derives Java names from XML names by the default rules of JAXB; the private constructor prevents
 * instances.
 */
public final class NameConverter
{
    private NameConverter()
    {
    }

    /**
     * The package of a namespace URI: the scheme and a trailing file type are dropped, the host's
     * parts are reversed without a leading "www", the path segments follow, and each part is made a
     * lower-case Java identifier. For example "http://www.example.com/stock/quote.xsd" gives
     * "com.example.stock.quote" and "urn:acme:orders" gives "acme.orders".
     */
    public static String toPackageName( final String namespace )
    {
        String rest = namespace;
        final int colon = rest.indexOf( ':' );
        final boolean hierarchical;

        // The scheme is removed, with the "//" of a hierarchical URI.
        if( colon > 0 && rest.substring( 0, colon ).matches( "[A-Za-z][A-Za-z0-9+.-]*" ) ) //$NON-NLS-1$
        {
            rest = rest.substring( colon + 1 );
        }

        hierarchical = rest.startsWith( "//" ); //$NON-NLS-1$
        final List<String> tokens = new ArrayList<String>();

        for( String token : rest.split( "[/:]+" ) ) //$NON-NLS-1$
        {
            if( token.length() > 0 )
            {
                tokens.add( token );
            }
        }

        // A file type is dropped from the last segment of the path, never from the host.
        if( tokens.size() > ( hierarchical ? 1 : 0 ) )
        {
            final int last = tokens.size() - 1;
            tokens.set( last, tokens.get( last ).replaceFirst( "\\.(\\w{2,3}|html)$", "" ) ); //$NON-NLS-1$ //$NON-NLS-2$
        }

        if( ! tokens.isEmpty() && hierarchical )
        {
            // List.of is immutable, so the host parts are copied into an ArrayList before removal
            // and reversal.
            final List<String> host = new ArrayList<String>( List.of( tokens.remove( 0 ).split( "\\." ) ) ); //$NON-NLS-1$

            if( host.size() > 1 && host.get( 0 ).equalsIgnoreCase( "www" ) ) //$NON-NLS-1$
            {
                host.remove( 0 );
            }

            Collections.reverse( host );
            tokens.addAll( 0, host );
        }

        final StringBuilder result = new StringBuilder();

        for( String token : tokens )
        {
            // Locale.ENGLISH keeps the result independent of the default locale. Any other
            // character becomes "_", so "my-app" gives "my_app".
            String part = token.toLowerCase( Locale.ENGLISH ).replaceAll( "[^A-Za-z0-9_$]", "_" ); //$NON-NLS-1$ //$NON-NLS-2$

            if( Character.isDigit( part.charAt( 0 ) ) )
            {
                part = '_' + part;
            }

            // A keyword part gets a trailing underscore, so "int" becomes "int_".
            if( SourceVersion.isKeyword( part ) )
            {
                part = part + '_';
            }

            result.append( result.length() == 0 ? "" : "." ).append( part ); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // An empty or separator-only namespace leaves no tokens and gives an empty string.
        return result.toString();
    }
}
