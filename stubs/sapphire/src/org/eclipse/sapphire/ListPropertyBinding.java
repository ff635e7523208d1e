/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.util.List;

/**
 * Binding of a list property: the resources of its elements, in order.
 */
public abstract class ListPropertyBinding extends PropertyBinding
{
    public abstract List<Resource> read();

    public abstract ElementType type( Resource resource );

    public Resource insert( final ElementType type, final int position )
    {
        throw new UnsupportedOperationException();
    }

    public void move( final Resource resource, final int position )
    {
        throw new UnsupportedOperationException();
    }

    public void remove( final Resource resource )
    {
        throw new UnsupportedOperationException();
    }
}
