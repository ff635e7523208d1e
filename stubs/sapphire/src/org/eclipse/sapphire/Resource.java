/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.sapphire.modeling.ResourceStoreException;

/**
 * The data behind one element. It creates the binding of each property of the element once.
 */
public abstract class Resource
{
    private final Resource parent;
    private final Map<PropertyDef, PropertyBinding> bindings = new HashMap<PropertyDef, PropertyBinding>();
    private Element element;

    protected Resource( final Resource parent )
    {
        this.parent = parent;
    }

    /**
     * Called once, when the element over this resource is created.
     */
    public void init( final Element element )
    {
        if( this.element != null )
        {
            throw new IllegalStateException();
        }

        this.element = element;
    }

    public final Element element()
    {
        return this.element;
    }

    public Resource parent()
    {
        return this.parent;
    }

    public <A> A adapt( final Class<A> adapterType )
    {
        if( adapterType.isInstance( this ) )
        {
            return adapterType.cast( this );
        }

        return ( this.parent == null ? null : this.parent.adapt( adapterType ) );
    }

    /**
     * Writes the data of the whole model back to where it came from.
     */
    public void save() throws ResourceStoreException
    {
        if( this.parent != null )
        {
            this.parent.save();
        }
    }

    synchronized PropertyBinding binding( final Property property )
    {
        final PropertyDef definition = property.definition();

        if( ! this.bindings.containsKey( definition ) )
        {
            final PropertyBinding binding = createBinding( property );
            this.bindings.put( definition, binding );

            if( binding != null )
            {
                binding.init( property );
            }
        }

        return this.bindings.get( definition );
    }

    protected abstract PropertyBinding createBinding( Property property );
}
