/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

/**
 * The content of a property has changed.
 */
public final class PropertyContentEvent extends Event
{
    private final Property property;

    public PropertyContentEvent( final Property property )
    {
        this.property = property;
    }

    public Property property()
    {
        return this.property;
    }
}
