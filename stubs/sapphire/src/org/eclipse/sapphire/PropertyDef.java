/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.eclipse.sapphire.modeling.annotations.ReadOnly;

/**
 * The definition of a property, declared as a static field of an element interface. Its
 * annotations are those of that field.
 */
public abstract class PropertyDef
{
    private final ElementType type;
    private final String name;
    Field field;

    protected PropertyDef( final ElementType type, final String name )
    {
        this.type = type;
        this.name = name;
    }

    public ElementType getModelElementType()
    {
        return this.type;
    }

    public String name()
    {
        return this.name;
    }

    public boolean isReadOnly()
    {
        return getAnnotation( ReadOnly.class ) != null;
    }

    public <A extends Annotation> A getAnnotation( final Class<A> annotation )
    {
        if( this.field == null )
        {
            this.type.properties();
        }

        return ( this.field == null ? null : this.field.getAnnotation( annotation ) );
    }

    /**
     * The type given by the Type annotation: the class of a value, or the element interface of a
     * list or element property. Values without it are strings.
     */
    public Class<?> getTypeClass()
    {
        final org.eclipse.sapphire.modeling.annotations.Type type = getAnnotation( org.eclipse.sapphire.modeling.annotations.Type.class );

        if( type != null )
        {
            return type.base();
        }

        final Type other = getAnnotation( Type.class );
        return ( other == null ? String.class : other.base() );
    }

    @Override
    public String toString()
    {
        return this.type + "." + this.name; //$NON-NLS-1$
    }
}
