/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.util.Objects;

import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.EnumSerialization;

/**
 * A value property of an element: text read through its binding, typed by the Type annotation.
 */
public final class Value<T> extends Property
{
    private String known;
    private boolean isKnown;

    Value( final Element element, final ValueProperty property )
    {
        super( element, property );
    }

    public String text()
    {
        return text( true );
    }

    /**
     * The text of the value; when it has none and useDefault is set, the default text.
     */
    public String text( final boolean useDefault )
    {
        final ValuePropertyBinding binding = (ValuePropertyBinding) binding();
        String text = ( binding == null ? null : binding.read() );

        if( useDefault )
        {
            text = ( text == null ? getDefaultText() : text );
            this.known = text;
            this.isKnown = true;
        }

        return text;
    }

    public String getDefaultText()
    {
        final DefaultValueService service = service( DefaultValueService.class );

        if( service != null )
        {
            return service.compute();
        }

        final DefaultValue annotation = definition().getAnnotation( DefaultValue.class );
        return ( annotation == null ? null : annotation.text() );
    }

    public T content()
    {
        return content( true );
    }

    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public T content( final boolean useDefault )
    {
        final String text = text( useDefault );
        final Class<?> type = definition().getTypeClass();

        if( text == null || type == String.class )
        {
            return (T) text;
        }

        if( type.isEnum() )
        {
            for( Object constant : type.getEnumConstants() )
            {
                if( text.trim().equalsIgnoreCase( serialize( constant ) ) || text.trim().equalsIgnoreCase( ( (Enum) constant ).name() ) )
                {
                    return (T) constant;
                }
            }

            return null;
        }

        try
        {
            return (T) type.getMethod( "valueOf", String.class ).invoke( null, text.trim() ); //$NON-NLS-1$
        }
        catch( Exception e )
        {
            return null;
        }
    }

    /**
     * Writes the value, given as text or as an object of the value's type.
     */
    public void write( final Object value )
    {
        final ValuePropertyBinding binding = (ValuePropertyBinding) binding();

        if( binding != null )
        {
            text();
            binding.write( value == null ? null : serialize( value ) );
            refresh();
        }
    }

    private static String serialize( final Object value )
    {
        if( value instanceof Enum )
        {
            try
            {
                final EnumSerialization serialization = value.getClass().getField( ( (Enum<?>) value ).name() ).getAnnotation( EnumSerialization.class );
                return ( serialization == null ? ( (Enum<?>) value ).name() : serialization.primary() );
            }
            catch( NoSuchFieldException e )
            {
                throw new IllegalStateException( e );
            }
        }

        return value.toString();
    }

    @Override
    public void refresh()
    {
        final boolean wasKnown = this.isKnown;
        final String old = this.known;

        if( ! Objects.equals( old, text() ) && wasKnown )
        {
            broadcast();
        }
    }
}
