/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

/**
 * Connects one property of an element to the data behind it. The resource creates one per property.
 */
public abstract class PropertyBinding
{
    private Property property;

    public void init( final Property property )
    {
        this.property = property;
    }

    public final Property property()
    {
        return this.property;
    }
}
