package oracle.eclipse.tools.webservices.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Resource;

/**
 * A resource that presents another model's element (its base) under a different element type.
 */
public abstract class BaseResource<T extends Element> extends Resource
{
    /**
     * Not final, so setBase can point the same resource at a different element after construction.
     */
    private T base;

    public BaseResource( final Resource parent, final T base )
    {
        super( parent );
        this.base = base;
    }

    public T getBase()
    {
        return this.base;
    }

    public void setBase( final T base )
    {
        this.base = base;
    }
}
