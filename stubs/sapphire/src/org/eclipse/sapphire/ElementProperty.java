/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

public final class ElementProperty extends PropertyDef
{
    public ElementProperty( final ElementType type, final String name )
    {
        super( type, name );
    }
}
