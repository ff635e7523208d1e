/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element of an XML document. Names without a prefix are in the namespace of this element, and
 * new children are created there.
 */
public class XmlElement extends XmlNode
{
    private final Element dom;

    XmlElement( final Element dom )
    {
        this.dom = dom;
    }

    @Override
    public Element getDomNode()
    {
        return this.dom;
    }

    public String getNamespace()
    {
        return this.dom.getNamespaceURI();
    }

    public String getLocalName()
    {
        return this.dom.getLocalName();
    }

    /**
     * The text directly inside the element, trimmed; null when there is none.
     */
    @Override
    public String getText()
    {
        final StringBuilder text = new StringBuilder();

        for( Node node = this.dom.getFirstChild(); node != null; node = node.getNextSibling() )
        {
            if( node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE )
            {
                text.append( node.getNodeValue() );
            }
        }

        final String result = text.toString().trim();
        return ( result.length() == 0 ? null : result );
    }

    @Override
    public void setText( final String text )
    {
        for( Node node = this.dom.getFirstChild(); node != null; )
        {
            final Node next = node.getNextSibling();

            if( node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE )
            {
                this.dom.removeChild( node );
            }

            node = next;
        }

        if( text != null )
        {
            this.dom.insertBefore( this.dom.getOwnerDocument().createTextNode( text ), this.dom.getFirstChild() );
        }
    }

    @Override
    public void remove()
    {
        this.dom.getParentNode().removeChild( this.dom );
    }

    /**
     * The value of the attribute, or null when the element has no such attribute.
     */
    public String getAttributeText( final String name )
    {
        return ( this.dom.hasAttribute( name ) ? this.dom.getAttribute( name ) : null );
    }

    public void setAttributeText( final String name, final String text, final boolean removeIfNullOrEmpty )
    {
        if( text == null || ( removeIfNullOrEmpty && text.length() == 0 ) )
        {
            this.dom.removeAttribute( name );
        }
        else
        {
            this.dom.setAttribute( name, text );
        }
    }

    public XmlAttribute getAttribute( final String name, final boolean createIfNecessary )
    {
        if( ! this.dom.hasAttribute( name ) )
        {
            if( ! createIfNecessary )
            {
                return null;
            }

            this.dom.setAttribute( name, "" ); //$NON-NLS-1$
        }

        return new XmlAttribute( this, name );
    }

    public List<XmlElement> getChildElements()
    {
        final List<XmlElement> list = new ArrayList<XmlElement>();

        for( Node node = this.dom.getFirstChild(); node != null; node = node.getNextSibling() )
        {
            if( node.getNodeType() == Node.ELEMENT_NODE )
            {
                list.add( new XmlElement( (Element) node ) );
            }
        }

        return list;
    }

    public List<XmlElement> getChildElements( final QName name )
    {
        final List<XmlElement> list = new ArrayList<XmlElement>();

        for( XmlElement child : getChildElements() )
        {
            if( XmlUtil.createQualifiedName( child.dom ).equals( name ) )
            {
                list.add( child );
            }
        }

        return list;
    }

    public List<XmlElement> getChildElements( final String name )
    {
        return getChildElements( qualify( name, null ) );
    }

    public XmlElement getChildElement( final String name, final boolean createIfNecessary )
    {
        return (XmlElement) getChildNode( new XmlPath( name ), createIfNecessary );
    }

    public XmlElement addChildElement( final String name )
    {
        return insert( qualify( name, null ), null );
    }

    /**
     * The element or attribute at the path, or null if it is absent and not to be created.
     */
    public XmlNode getChildNode( final XmlPath path, final boolean createIfNecessary )
    {
        XmlElement element = this;

        for( XmlPath.Segment segment : path.getSegments() )
        {
            if( segment.isAttribute() )
            {
                return element.getAttribute( segment.getQualifiedName(), createIfNecessary );
            }

            final QName name = element.qualify( segment.getQualifiedName(), path.resolver() );
            final List<XmlElement> found = element.getChildElements( name );
            element = ( found.isEmpty() ? ( createIfNecessary ? element.insert( name, null ) : null ) : found.get( 0 ) );

            if( element == null )
            {
                return null;
            }
        }

        return element;
    }

    public String getChildNodeText( final String path )
    {
        return getChildNodeText( new XmlPath( path ) );
    }

    public String getChildNodeText( final XmlPath path )
    {
        final XmlNode node = getChildNode( path, false );
        return ( node == null ? null : node.getText() );
    }

    /**
     * A name as found under this element: a prefix is resolved by the resolver or by the document,
     * and a name without one is in this element's namespace.
     */
    QName qualify( final String name, final XmlNamespaceResolver resolver )
    {
        final int colon = name.indexOf( ':' );
        final String local = name.substring( colon + 1 );

        if( colon < 0 )
        {
            final String prefix = this.dom.getPrefix();
            return new QName( getNamespace() == null ? "" : getNamespace(), local, prefix == null ? "" : prefix ); //$NON-NLS-1$
        }

        final String prefix = name.substring( 0, colon );
        String namespace = ( resolver == null ? null : resolver.resolve( prefix ) );
        namespace = ( namespace == null ? this.dom.lookupNamespaceURI( prefix ) : namespace );
        return new QName( namespace == null ? "" : namespace, local, prefix ); //$NON-NLS-1$
    }

    /**
     * Creates a child element before the given node (at the end if null), declaring its prefix
     * when it is not yet in scope.
     */
    XmlElement insert( final QName name, final Node before )
    {
        final String namespace = ( name.getNamespaceURI().length() == 0 ? null : name.getNamespaceURI() );
        final String prefix = name.getPrefix();
        final Element element = this.dom.getOwnerDocument().createElementNS( namespace, prefix.length() == 0 ? name.getLocalPart() : prefix + ':' + name.getLocalPart() );

        if( namespace != null && ! namespace.equals( this.dom.lookupNamespaceURI( prefix.length() == 0 ? null : prefix ) ) )
        {
            element.setAttributeNS( XMLConstants.XMLNS_ATTRIBUTE_NS_URI, prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix, namespace ); //$NON-NLS-1$ //$NON-NLS-2$
        }

        this.dom.insertBefore( element, before );
        return new XmlElement( element );
    }

    @Override
    public boolean equals( final Object obj )
    {
        return ( obj instanceof XmlElement && ( (XmlElement) obj ).dom == this.dom );
    }

    @Override
    public int hashCode()
    {
        return System.identityHashCode( this.dom );
    }
}
