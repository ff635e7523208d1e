/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * A list property of an element. It is read through its binding on every access, and keeps one
 * element for each resource the binding returns.
 */
public final class ElementList<T extends Element> extends Property implements List<T>
{
    private Map<Resource, T> elements = new IdentityHashMap<Resource, T>();
    private List<T> known;

    public ElementList( final Element element, final ListProperty property )
    {
        super( element, property );
    }

    private ListPropertyBinding list()
    {
        return (ListPropertyBinding) binding();
    }

    private synchronized List<T> content()
    {
        final ListPropertyBinding binding = list();
        final Map<Resource, T> next = new IdentityHashMap<Resource, T>();
        final List<T> content = new ArrayList<T>();

        for( Resource resource : ( binding == null ? Collections.<Resource>emptyList() : binding.read() ) )
        {
            T element = this.elements.remove( resource );

            if( element == null )
            {
                element = next.get( resource );
            }

            if( element == null )
            {
                element = binding.type( resource ).instantiate( this, resource );
            }

            next.put( resource, element );
            content.add( element );
        }

        for( T gone : this.elements.values() )
        {
            ElementImpl.dispose( gone );
        }

        this.elements = next;
        this.known = Collections.unmodifiableList( content );
        return this.known;
    }

    public T insert()
    {
        return insert( ElementType.read( definition().getTypeClass() ) );
    }

    public T insert( final ElementType type )
    {
        final Resource resource = list().insert( type, size() );
        T element;

        // The list may have been read again during the insert, making the element already.
        synchronized( this )
        {
            element = this.elements.get( resource );

            if( element == null )
            {
                element = type.instantiate( this, resource );
                this.elements.put( resource, element );
            }
        }

        broadcast();
        return element;
    }

    public void move( final Element element, final int position )
    {
        list().move( element.resource(), position );
        broadcast();
    }

    public void swap( final Element a, final Element b )
    {
        final int indexA = indexOf( a );
        final int indexB = indexOf( b );
        move( indexA < indexB ? b : a, Math.min( indexA, indexB ) );
        move( indexA < indexB ? a : b, Math.max( indexA, indexB ) );
    }

    @Override
    public boolean remove( final Object element )
    {
        if( ! contains( element ) )
        {
            return false;
        }

        list().remove( ( (Element) element ).resource() );
        content();
        broadcast();
        return true;
    }

    @Override
    public T remove( final int index )
    {
        final T element = get( index );
        remove( element );
        return element;
    }

    @Override
    public void clear()
    {
        for( T element : content() )
        {
            remove( element );
        }
    }

    @Override
    public void refresh()
    {
        final List<T> old = this.known;

        if( old != null && ! old.equals( content() ) )
        {
            broadcast();
        }
    }

    @Override
    public int size()
    {
        return content().size();
    }

    @Override
    public boolean isEmpty()
    {
        return content().isEmpty();
    }

    @Override
    public boolean contains( final Object o )
    {
        return content().contains( o );
    }

    @Override
    public boolean containsAll( final Collection<?> c )
    {
        return content().containsAll( c );
    }

    @Override
    public Iterator<T> iterator()
    {
        return content().iterator();
    }

    @Override
    public ListIterator<T> listIterator()
    {
        return content().listIterator();
    }

    @Override
    public ListIterator<T> listIterator( final int index )
    {
        return content().listIterator( index );
    }

    @Override
    public Object[] toArray()
    {
        return content().toArray();
    }

    @Override
    public <A> A[] toArray( final A[] a )
    {
        return content().toArray( a );
    }

    @Override
    public T get( final int index )
    {
        return content().get( index );
    }

    @Override
    public int indexOf( final Object o )
    {
        return content().indexOf( o );
    }

    @Override
    public int lastIndexOf( final Object o )
    {
        return content().lastIndexOf( o );
    }

    @Override
    public List<T> subList( final int from, final int to )
    {
        return content().subList( from, to );
    }

    @Override
    public boolean add( final T e )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add( final int index, final T e )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll( final Collection<? extends T> c )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll( final int index, final Collection<? extends T> c )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll( final Collection<?> c )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll( final Collection<?> c )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public T set( final int index, final T e )
    {
        throw new UnsupportedOperationException();
    }
}
