/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The type of an element: its interface and the properties declared on it and inherited.
 */
public final class ElementType
{
    private final Class<?> cls;
    private Map<String, PropertyDef> properties;

    public ElementType( final Class<?> cls )
    {
        this.cls = cls;
    }

    /**
     * The element type that the given interface declares in its TYPE field.
     */
    public static ElementType read( final Class<?> cls )
    {
        try
        {
            return (ElementType) cls.getField( "TYPE" ).get( null ); //$NON-NLS-1$
        }
        catch( Exception e )
        {
            throw new IllegalArgumentException( cls.getName(), e );
        }
    }

    public Class<?> getModelElementClass()
    {
        return this.cls;
    }

    /**
     * Looks the property up by name, ignoring case; a property redeclared by a subtype wins.
     */
    public PropertyDef property( final String name )
    {
        return properties().get( name.toLowerCase( Locale.ENGLISH ) );
    }

    synchronized Map<String, PropertyDef> properties()
    {
        if( this.properties == null )
        {
            final Map<String, PropertyDef> map = new LinkedHashMap<String, PropertyDef>();

            for( Class<?> c : hierarchy() )
            {
                for( Field field : c.getDeclaredFields() )
                {
                    if( Modifier.isStatic( field.getModifiers() ) && PropertyDef.class.isAssignableFrom( field.getType() ) )
                    {
                        try
                        {
                            final PropertyDef def = (PropertyDef) field.get( null );
                            def.field = field;
                            map.putIfAbsent( def.name().toLowerCase( Locale.ENGLISH ), def );
                        }
                        catch( IllegalAccessException e )
                        {
                            throw new IllegalStateException( e );
                        }
                    }
                }
            }

            this.properties = map;
        }

        return this.properties;
    }

    /**
     * The interface followed by its super-interfaces, nearest first.
     */
    List<Class<?>> hierarchy()
    {
        final List<Class<?>> list = new ArrayList<Class<?>>();
        list.add( this.cls );

        for( int i = 0; i < list.size(); i++ )
        {
            for( Class<?> c : list.get( i ).getInterfaces() )
            {
                if( ! list.contains( c ) )
                {
                    list.add( c );
                }
            }
        }

        return list;
    }

    /**
     * An annotation of the interface or of one of its super-interfaces.
     */
    public <A extends Annotation> A getAnnotation( final Class<A> type )
    {
        for( Class<?> c : hierarchy() )
        {
            final A annotation = c.getAnnotation( type );

            if( annotation != null )
            {
                return annotation;
            }
        }

        return null;
    }

    public <T extends Element> T instantiate( final Resource resource )
    {
        return instantiate( null, resource );
    }

    @SuppressWarnings( "unchecked" )
    public <T extends Element> T instantiate( final Property parent, final Resource resource )
    {
        return (T) ElementImpl.create( this, parent, resource );
    }

    @Override
    public String toString()
    {
        return this.cls.getSimpleName();
    }
}
