/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;
import org.eclipse.sapphire.services.ValidationService;

/**
 * One property of one element: a value, a list or an element handle.
 */
public abstract class Property
{
    private final Element element;
    private final PropertyDef definition;
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<org.eclipse.sapphire.services.Service> services = new ArrayList<org.eclipse.sapphire.services.Service>();

    Property( final Element element, final PropertyDef definition )
    {
        this.element = element;
        this.definition = definition;
    }

    /**
     * Starts the services of the property and makes it refresh when a property it depends on
     * changes.
     */
    void init()
    {
        final Services many = this.definition.getAnnotation( Services.class );
        final List<Service> annotations = new ArrayList<Service>( many == null ? List.of() : List.of( many.value() ) );
        final Service one = this.definition.getAnnotation( Service.class );

        if( one != null )
        {
            annotations.add( one );
        }

        for( Service annotation : annotations )
        {
            final org.eclipse.sapphire.services.Service service = (org.eclipse.sapphire.services.Service) ElementImpl.create( annotation.impl() );
            this.services.add( service );
            service.init( this );
        }

        final DependsOn dependsOn = this.definition.getAnnotation( DependsOn.class );

        if( dependsOn != null )
        {
            final Listener listener = new Listener()
            {
                @Override
                public void handle( final Event event )
                {
                    refresh();
                }
            };

            for( String path : dependsOn.value() )
            {
                this.element.attach( listener, path );
            }
        }
    }

    public PropertyDef definition()
    {
        return this.definition;
    }

    public Element element()
    {
        return this.element;
    }

    public String name()
    {
        return this.definition.name();
    }

    public void attach( final Listener listener )
    {
        this.listeners.add( listener );
    }

    public void detach( final Listener listener )
    {
        this.listeners.remove( listener );
    }

    /**
     * Reads the property again and notifies the listeners if its content has changed.
     */
    public abstract void refresh();

    /**
     * The worst status of the validation services of the property; a required value without text
     * is an error.
     */
    public Status validation()
    {
        Status result = ( this instanceof Value && this.definition.getAnnotation( Required.class ) != null && ( (Value<?>) this ).text() == null
                ? Status.createErrorStatus( name() + " is required" ) : Status.createOkStatus() ); //$NON-NLS-1$

        for( org.eclipse.sapphire.services.Service service : this.services )
        {
            if( service instanceof ValidationService )
            {
                final Status status = ( (ValidationService) service ).validation();

                if( status.severity().compareTo( result.severity() ) > 0 )
                {
                    result = status;
                }
            }
        }

        return result;
    }

    <S> S service( final Class<S> type )
    {
        for( Object service : this.services )
        {
            if( type.isInstance( service ) )
            {
                return type.cast( service );
            }
        }

        return null;
    }

    PropertyBinding binding()
    {
        return this.element.resource().binding( this );
    }

    void dispose()
    {
        for( org.eclipse.sapphire.services.Service service : this.services )
        {
            service.dispose();
        }
    }

    /**
     * Tells the listeners of this property, of its element and of the paths leading to it that
     * its content has changed.
     */
    void broadcast()
    {
        final PropertyContentEvent event = new PropertyContentEvent( this );

        for( Listener listener : new ArrayList<Listener>( this.listeners ) )
        {
            listener.handle( event );
        }

        ElementImpl.broadcast( this, event );
    }
}
