/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.services;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;

/**
 * A service of one property, created from the Service annotations of its definition.
 */
public abstract class Service
{
    private Property context;

    public final void init( final Property property )
    {
        this.context = property;
        initService();
    }

    protected void initService()
    {
    }

    /**
     * The property, its definition, its element, or the nearest element above of the given type.
     */
    public <T> T context( final Class<T> type )
    {
        if( type.isInstance( this.context ) )
        {
            return type.cast( this.context );
        }

        if( type.isInstance( this.context.definition() ) )
        {
            return type.cast( this.context.definition() );
        }

        final Element element = this.context.element();
        return ( element == null ? null : element.nearest( type ) );
    }

    public void dispose()
    {
    }
}
