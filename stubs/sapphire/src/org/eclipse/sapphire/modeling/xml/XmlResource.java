/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import org.eclipse.sapphire.ElementProperty;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.modeling.ElementPropertyBinding;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlListBinding;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

/**
 * The resource of an element bound to an XML element. Its properties are bound by their
 * annotations: custom bindings, or paths below the element (the property name when none is given).
 */
public abstract class XmlResource extends Resource
{
    protected XmlResource( final Resource parent )
    {
        super( parent );
    }

    public XmlElement getXmlElement()
    {
        return getXmlElement( false );
    }

    public abstract XmlElement getXmlElement( boolean createIfNecessary );

    @Override
    protected PropertyBinding createBinding( final Property property )
    {
        final PropertyDef definition = property.definition();
        final XmlBinding binding = definition.getAnnotation( XmlBinding.class );
        final XmlPath path = new XmlPath( binding == null ? definition.name() : binding.path(), new StandardXmlNamespaceResolver( property.element().type() ) );

        if( definition instanceof ListProperty )
        {
            final CustomXmlListBinding custom = definition.getAnnotation( CustomXmlListBinding.class );
            return ( custom == null ? new StandardXmlListBindingImpl() : (PropertyBinding) newInstance( custom.impl() ) );
        }

        if( definition instanceof ElementProperty )
        {
            return new ElementPropertyBinding()
            {
                private ChildXmlResource child;

                @Override
                public Resource read()
                {
                    final XmlElement parent = getXmlElement( false );
                    final XmlNode node = ( parent == null ? null : parent.getChildNode( path, false ) );

                    if( ! ( node instanceof XmlElement ) )
                    {
                        return null;
                    }

                    if( this.child == null || ! this.child.getXmlElement().equals( node ) )
                    {
                        this.child = new ChildXmlResource( XmlResource.this, (XmlElement) node );
                    }

                    return this.child;
                }

                @Override
                public ElementType type( final Resource resource )
                {
                    return ElementType.read( definition.getTypeClass() );
                }

                @Override
                public Resource create( final ElementType type )
                {
                    getXmlElement( true ).getChildNode( path, true );
                    return read();
                }
            };
        }

        final CustomXmlValueBinding custom = definition.getAnnotation( CustomXmlValueBinding.class );

        if( custom != null )
        {
            return (PropertyBinding) newInstance( custom.impl() );
        }

        return new XmlValueBindingImpl()
        {
            @Override
            public String read()
            {
                final XmlElement element = xml( false );
                return ( element == null ? null : element.getChildNodeText( path ) );
            }

            /**
             * Null removes the attribute or element at the path, or the text of the element itself.
             */
            @Override
            public void write( final String value )
            {
                final XmlElement element = xml( value != null );
                final XmlNode node = ( element == null ? null : element.getChildNode( path, value != null ) );

                if( node != null && value == null && ! node.equals( element ) )
                {
                    node.remove();
                }
                else if( node != null )
                {
                    node.setText( value );
                }
            }
        };
    }

    static Object newInstance( final Class<?> cls )
    {
        try
        {
            return cls.getDeclaredConstructor().newInstance();
        }
        catch( Exception e )
        {
            throw new IllegalStateException( cls.getName(), e );
        }
    }
}
