/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;

/**
 * The implementation of an element interface, generated at run time as a dynamic proxy. Accessors
 * getX() and isX() return the property X, found by name ignoring case; setX(v) writes it; a method
 * with DelegateImplementation calls the static method of the same name with the element first.
 */
final class ElementImpl implements Element, InvocationHandler
{
    private final ElementType type;
    private final Property parent;
    private final Resource resource;
    private final Map<PropertyDef, Property> properties = new HashMap<PropertyDef, Property>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<Object[]> pathListeners = new ArrayList<Object[]>();
    private Element proxy;
    private boolean disposed;

    private ElementImpl( final ElementType type, final Property parent, final Resource resource )
    {
        this.type = type;
        this.parent = parent;
        this.resource = resource;
    }

    static Element create( final ElementType type, final Property parent, final Resource resource )
    {
        final ElementImpl impl = new ElementImpl( type, parent, resource );
        final Class<?> cls = type.getModelElementClass();
        impl.proxy = (Element) Proxy.newProxyInstance( cls.getClassLoader(), new Class<?>[] { cls }, impl );
        resource.init( impl.proxy );
        return impl.proxy;
    }

    /**
     * An instance of a class named by an annotation, made with its no-argument constructor.
     */
    static Object create( final Class<?> cls )
    {
        try
        {
            final Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible( true );
            return constructor.newInstance();
        }
        catch( Exception e )
        {
            throw new IllegalStateException( cls.getName(), e );
        }
    }

    private static ElementImpl of( final Element element )
    {
        return (ElementImpl) Proxy.getInvocationHandler( element );
    }

    @Override
    public Object invoke( final Object self, final Method method, final Object[] args ) throws Throwable
    {
        final String name = method.getName();
        final int count = ( args == null ? 0 : args.length );

        try
        {
            if( method.getDeclaringClass() == Object.class && name.equals( "equals" ) ) //$NON-NLS-1$
            {
                return self == args[ 0 ];
            }

            if( method.getDeclaringClass() == Object.class )
            {
                return ( name.equals( "hashCode" ) ? (Object) System.identityHashCode( self ) : this.type + "@" + Integer.toHexString( System.identityHashCode( self ) ) ); //$NON-NLS-1$ //$NON-NLS-2$
            }

            if( method.getDeclaringClass() == Element.class )
            {
                return method.invoke( this, args );
            }

            final DelegateImplementation delegate = method.getAnnotation( DelegateImplementation.class );

            if( delegate != null )
            {
                for( Method target : delegate.value().getMethods() )
                {
                    if( target.getName().equals( name ) && target.getParameterCount() == count + 1 && target.getParameterTypes()[ 0 ].isInstance( self ) )
                    {
                        final Object[] all = new Object[ count + 1 ];
                        all[ 0 ] = self;
                        System.arraycopy( args == null ? all : args, 0, all, 1, count );
                        return target.invoke( null, all );
                    }
                }
            }

            final String prefix = ( name.startsWith( "is" ) ? "is" : name.substring( 0, Math.min( 3, name.length() ) ) ); //$NON-NLS-1$ //$NON-NLS-2$
            final PropertyDef definition = this.type.property( name.substring( prefix.length() ) );

            if( definition != null && count == 0 && ( prefix.equals( "get" ) || prefix.equals( "is" ) ) ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                return property( definition );
            }

            if( definition instanceof ValueProperty && count == 1 && prefix.equals( "set" ) ) //$NON-NLS-1$
            {
                property( (ValueProperty) definition ).write( args[ 0 ] );
                return null;
            }
        }
        catch( InvocationTargetException e )
        {
            throw e.getCause();
        }

        throw new UnsupportedOperationException( method.toString() );
    }

    @Override
    public ElementType type()
    {
        return this.type;
    }

    @Override
    public Resource resource()
    {
        return this.resource;
    }

    @Override
    public Property parent()
    {
        return this.parent;
    }

    @Override
    public Element root()
    {
        return ( this.parent == null ? this.proxy : this.parent.element().root() );
    }

    @Override
    public <T> T nearest( final Class<T> type )
    {
        if( type.isInstance( this.proxy ) )
        {
            return type.cast( this.proxy );
        }

        return ( this.parent == null ? null : this.parent.element().nearest( type ) );
    }

    @Override
    public <A> A adapt( final Class<A> adapterType )
    {
        return ( adapterType.isInstance( this.proxy ) ? adapterType.cast( this.proxy ) : this.resource.adapt( adapterType ) );
    }

    @Override
    public boolean disposed()
    {
        return this.disposed;
    }

    @Override
    public void dispose()
    {
        dispose( this.proxy );
    }

    static void dispose( final Element element )
    {
        final ElementImpl impl = of( element );

        synchronized( impl )
        {
            impl.disposed = true;

            for( Property property : impl.properties.values() )
            {
                property.dispose();
            }
        }
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public <T> Value<T> property( final ValueProperty property )
    {
        return (Value<T>) property( (PropertyDef) property );
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public <T extends Element> ElementList<T> property( final ListProperty property )
    {
        return (ElementList<T>) property( (PropertyDef) property );
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public <T extends Element> ElementHandle<T> property( final ElementProperty property )
    {
        return (ElementHandle<T>) property( (PropertyDef) property );
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public <T extends Property> T property( final PropertyDef property )
    {
        final PropertyDef definition = this.type.property( property.name() );

        if( definition == null )
        {
            throw new IllegalArgumentException( property.toString() );
        }

        Property result;

        synchronized( this )
        {
            result = this.properties.get( definition );

            if( result != null )
            {
                return (T) result;
            }

            result = ( definition instanceof ValueProperty ? new Value<Object>( this.proxy, (ValueProperty) definition )
                    : definition instanceof ListProperty ? new ElementList<Element>( this.proxy, (ListProperty) definition )
                    : new ElementHandle<Element>( this.proxy, (ElementProperty) definition ) );
            this.properties.put( definition, result );
        }

        result.init();
        return (T) result;
    }

    @Override
    public synchronized void attach( final Listener listener )
    {
        this.listeners.add( listener );
    }

    @Override
    public void attach( final Listener listener, final String path )
    {
        final Object[] target = target( path );

        if( target != null )
        {
            final ElementImpl anchor = of( (Element) target[ 0 ] );

            synchronized( anchor )
            {
                anchor.pathListeners.add( new Object[] { target[ 1 ], listener } );
            }
        }
    }

    @Override
    public void detach( final Listener listener, final String path )
    {
        final Object[] target = target( path );

        if( target != null )
        {
            final ElementImpl anchor = of( (Element) target[ 0 ] );

            synchronized( anchor )
            {
                anchor.pathListeners.removeIf( entry -> entry[ 1 ] == listener && entry[ 0 ].equals( target[ 1 ] ) );
            }
        }
    }

    /**
     * The element a path starts from and the rest of the path, after its leading "/" or "../".
     */
    private Object[] target( final String path )
    {
        Element anchor = ( path.startsWith( "/" ) ? root() : this.proxy ); //$NON-NLS-1$
        String rest = ( path.startsWith( "/" ) ? path.substring( 1 ) : path ); //$NON-NLS-1$

        while( rest.startsWith( "../" ) && anchor != null ) //$NON-NLS-1$
        {
            anchor = ( anchor.parent() == null ? null : anchor.parent().element() );
            rest = rest.substring( 3 );
        }

        return ( anchor == null ? null : new Object[] { anchor, rest } );
    }

    /**
     * Tells the listeners of the element of the property, and those attached to a path from that
     * element or from one above it that names the property or one of the properties holding it.
     */
    static void broadcast( final Property property, final Event event )
    {
        final List<Listener> notified = new ArrayList<Listener>();
        final List<String> names = new ArrayList<String>();
        names.add( property.name() );
        Element element = property.element();

        synchronized( of( element ) )
        {
            notified.addAll( of( element ).listeners );
        }

        while( element != null )
        {
            final ElementImpl impl = of( element );

            synchronized( impl )
            {
                for( Object[] entry : impl.pathListeners )
                {
                    final String[] segments = ( (String) entry[ 0 ] ).split( "/" ); //$NON-NLS-1$
                    boolean matches = ( segments.length <= names.size() );

                    for( int i = 0; matches && i < segments.length; i++ )
                    {
                        matches = segments[ i ].equalsIgnoreCase( names.get( i ) );
                    }

                    if( matches )
                    {
                        notified.add( (Listener) entry[ 1 ] );
                    }
                }
            }

            final Property parent = element.parent();
            element = ( parent == null ? null : parent.element() );

            if( parent != null )
            {
                names.add( 0, parent.name() );
            }
        }

        for( Listener listener : notified )
        {
            listener.handle( event );
        }
    }
}
