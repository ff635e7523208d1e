/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;
import org.w3c.dom.Node;

/**
 * A list of the child elements with the given names, under the element's XML element or at the
 * path below it; each name stands for an element type. Names without a namespace are in the
 * namespace of the element holding the list.
 */
public class StandardXmlListBindingImpl extends LayeredListPropertyBinding
{
    protected XmlPath path;
    protected QName[] xmlElementNames;
    protected ElementType[] modelElementTypes;

    @Override
    public void init( final Property property )
    {
        super.init( property );
        initBindingMetadata();
    }

    /**
     * Takes the path and the mappings from the XmlListBinding annotation of the property.
     */
    protected void initBindingMetadata()
    {
        final XmlListBinding binding = property().definition().getAnnotation( XmlListBinding.class );
        final XmlNamespaceResolver resolver = new StandardXmlNamespaceResolver( property().element().type() );
        final XmlListBinding.Mapping[] mappings = ( binding == null ? new XmlListBinding.Mapping[ 0 ] : binding.mappings() );
        this.path = ( binding == null || binding.path().length() == 0 ? null : new XmlPath( binding.path(), resolver ) );
        this.xmlElementNames = new QName[ mappings.length ];
        this.modelElementTypes = new ElementType[ mappings.length ];

        for( int i = 0; i < mappings.length; i++ )
        {
            final String name = mappings[ i ].element();
            this.xmlElementNames[ i ] = ( name.indexOf( ':' ) < 0 ? new QName( name ) : XmlUtil.createQualifiedName( name, resolver ) );
            this.modelElementTypes[ i ] = ElementType.read( mappings[ i ].type() );
        }
    }

    /**
     * The XML element of the element that holds the list.
     */
    protected XmlElement getXmlElement( final boolean createIfNecessary )
    {
        return ( (XmlResource) property().element().resource() ).getXmlElement( createIfNecessary );
    }

    private XmlElement container( final boolean createIfNecessary )
    {
        final XmlElement element = getXmlElement( createIfNecessary );
        return ( element == null || this.path == null ? element : (XmlElement) element.getChildNode( this.path, createIfNecessary ) );
    }

    @Override
    protected List<?> readUnderlyingList()
    {
        final XmlElement container = container( false );

        if( container == null )
        {
            return Collections.emptyList();
        }

        final List<XmlElement> list = new ArrayList<XmlElement>();

        for( XmlElement child : container.getChildElements() )
        {
            if( XmlUtil.contains( this.xmlElementNames, XmlUtil.createQualifiedName( child.getDomNode() ), container.getNamespace() ) )
            {
                list.add( child );
            }
        }

        return list;
    }

    @Override
    protected Resource resource( final Object obj )
    {
        return new ChildXmlResource( (XmlResource) property().element().resource(), (XmlElement) obj );
    }

    @Override
    public ElementType type( final Resource resource )
    {
        final Node node = ( (XmlResource) resource ).getXmlElement().getDomNode();
        final QName name = XmlUtil.createQualifiedName( node );

        for( int i = 0; i < this.xmlElementNames.length; i++ )
        {
            if( XmlUtil.contains( new QName[] { this.xmlElementNames[ i ] }, name, node.getParentNode().getNamespaceURI() ) )
            {
                return this.modelElementTypes[ i ];
            }
        }

        return this.modelElementTypes[ 0 ];
    }

    /**
     * Creates the child element for the type, so that it takes the given position in the list.
     */
    @Override
    protected Object insertUnderlyingObject( final ElementType type, final int position )
    {
        final XmlElement container = container( true );
        final int index = Math.max( 0, List.of( this.modelElementTypes ).indexOf( type ) );
        final QName name = this.xmlElementNames[ index ];
        return container.insert( name.getNamespaceURI().length() == 0 ? container.qualify( name.getLocalPart(), null ) : name, before( position, null ) );
    }

    @Override
    public void move( final Resource resource, final int position )
    {
        final XmlElement element = ( (XmlResource) resource ).getXmlElement();
        final Node node = element.getDomNode();
        node.getParentNode().insertBefore( node, before( position, element ) );
    }

    /**
     * The node before which an element goes to take the position in the list without the moved
     * element.
     */
    private Node before( final int position, final XmlElement moved )
    {
        final List<?> list = new ArrayList<Object>( readUnderlyingList() );
        list.remove( moved );

        if( position < list.size() )
        {
            return ( (XmlElement) list.get( position ) ).getDomNode();
        }

        return ( list.isEmpty() ? null : ( (XmlElement) list.get( list.size() - 1 ) ).getDomNode().getNextSibling() );
    }

    @Override
    public void remove( final Resource resource )
    {
        ( (XmlResource) resource ).getXmlElement().remove();
    }
}
