/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import org.eclipse.sapphire.modeling.ElementPropertyBinding;

/**
 * An element property: holds the child element bound to the resource that its binding reads.
 */
public final class ElementHandle<T extends Element> extends Property
{
    private Resource resource;
    private T content;

    ElementHandle( final Element element, final ElementProperty property )
    {
        super( element, property );
    }

    public T content()
    {
        return content( false );
    }

    /**
     * The child element; when there is none and create is set, the binding creates it.
     */
    public synchronized T content( final boolean create )
    {
        final ElementPropertyBinding binding = (ElementPropertyBinding) binding();
        Resource resource = ( binding == null ? null : binding.read() );

        if( resource == null && create && binding != null )
        {
            resource = binding.create( ElementType.read( definition().getTypeClass() ) );
        }

        if( resource != this.resource )
        {
            if( this.content != null )
            {
                ElementImpl.dispose( this.content );
            }

            this.resource = resource;
            this.content = ( resource == null ? null : binding.type( resource ).instantiate( this, resource ) );
        }

        return this.content;
    }

    @Override
    public void refresh()
    {
        final Resource old = this.resource;

        content();

        if( old != this.resource )
        {
            broadcast();
        }
    }
}
