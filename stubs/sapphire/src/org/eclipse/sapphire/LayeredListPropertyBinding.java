/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list binding over a list of underlying objects, each wrapped in one resource that is kept for
 * as long as the object stays in the list.
 */
public abstract class LayeredListPropertyBinding extends ListPropertyBinding
{
    private Map<Object, Resource> resources = new HashMap<Object, Resource>();

    protected abstract List<?> readUnderlyingList();

    protected abstract Resource resource( Object obj );

    protected Object insertUnderlyingObject( final ElementType type, final int position )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Resource> read()
    {
        final Map<Object, Resource> next = new HashMap<Object, Resource>();
        final List<Resource> list = new ArrayList<Resource>();

        for( Object obj : readUnderlyingList() )
        {
            Resource resource = this.resources.get( obj );

            if( resource == null )
            {
                resource = resource( obj );
            }

            next.put( obj, resource );
            list.add( resource );
        }

        this.resources = next;
        return list;
    }

    @Override
    public Resource insert( final ElementType type, final int position )
    {
        final Object obj = insertUnderlyingObject( type, position );
        Resource resource = this.resources.get( obj );

        if( resource == null )
        {
            resource = resource( obj );
            this.resources.put( obj, resource );
        }

        return resource;
    }
}
