/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;

/**
 * Binding of an element property: the resource of the child element, if there is one.
 */
public abstract class ElementPropertyBinding extends PropertyBinding
{
    public abstract Resource read();

    public abstract ElementType type( Resource resource );

    public Resource create( final ElementType type )
    {
        throw new UnsupportedOperationException();
    }
}
