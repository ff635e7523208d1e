/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A path below an element: element names separated by "/", the last one possibly an attribute
 * ("@name"); the empty path is the element itself. Unprefixed names are in the namespace of the
 * element they are looked up under.
 */
public final class XmlPath
{
    public static final class Segment
    {
        private final String name;

        public Segment( final String segment )
        {
            this.name = segment;
        }

        public boolean isAttribute()
        {
            return this.name.startsWith( "@" ); //$NON-NLS-1$
        }

        public String getQualifiedName()
        {
            return ( isAttribute() ? this.name.substring( 1 ) : this.name );
        }
    }

    private final List<Segment> segments = new ArrayList<Segment>();
    private final XmlNamespaceResolver resolver;

    public XmlPath( final String path )
    {
        this( path, null );
    }

    public XmlPath( final String path, final XmlNamespaceResolver resolver )
    {
        this.resolver = resolver;

        for( String segment : path.split( "/" ) ) //$NON-NLS-1$
        {
            if( segment.length() > 0 )
            {
                this.segments.add( new Segment( segment ) );
            }
        }
    }

    public XmlPath( final List<Segment> segments )
    {
        this.segments.addAll( segments );
        this.resolver = null;
    }

    public List<Segment> getSegments()
    {
        return Collections.unmodifiableList( this.segments );
    }

    XmlNamespaceResolver resolver()
    {
        return this.resolver;
    }
}
