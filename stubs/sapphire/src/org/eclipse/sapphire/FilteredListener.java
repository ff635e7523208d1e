/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Passes on only the events of the type given as its type argument.
 */
public abstract class FilteredListener<E extends Event> extends Listener
{
    @Override
    @SuppressWarnings( "unchecked" )
    public final void handle( final Event event )
    {
        final Type type = getClass().getGenericSuperclass();
        final Type arg = ( type instanceof ParameterizedType ? ( (ParameterizedType) type ).getActualTypeArguments()[ 0 ] : Event.class );

        if( ! ( arg instanceof Class ) || ( (Class<?>) arg ).isInstance( event ) )
        {
            handleTypedEvent( (E) event );
        }
    }

    protected abstract void handleTypedEvent( E event );
}
