/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.xml.XMLConstants;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlNamespace;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The document element named by the XmlBinding annotation of the root element type, in the
 * namespace of its unprefixed XmlNamespace annotation. A type without XmlBinding takes any.
 */
public class StandardRootElementController extends RootElementController
{
    public static class RootElementInfo
    {
        public final String namespace;
        public final String prefix;
        public final String elementName;
        public final Map<String, String> schemas;

        public RootElementInfo( final String namespace, final String prefix, final String elementName, final Map<String, String> schemas )
        {
            this.namespace = namespace;
            this.prefix = prefix;
            this.elementName = elementName;
            this.schemas = schemas;
        }
    }

    protected RootElementInfo getRootElementInfo()
    {
        final ElementType type = resource().element().type();
        final XmlBinding binding = type.getAnnotation( XmlBinding.class );
        final XmlNamespace namespace = type.getAnnotation( XmlNamespace.class );
        // This stub always gives a null prefix and an empty schema map, so a created root never
        // gets a prefix or a schema location, unlike Sapphire, which takes both from the namespace
        // and schema annotations of the type.
        return new RootElementInfo( namespace == null || namespace.prefix().length() > 0 ? null : namespace.uri(), null,
                binding == null ? null : binding.path(), Collections.<String, String>emptyMap() );
    }

    @Override
    public boolean checkRootElement()
    {
        final RootElementInfo info = getRootElementInfo();
        final Element root = resource().getDomDocument().getDocumentElement();
        return ( info.elementName == null || ( info.elementName.equals( root.getLocalName() ) && Objects.equals( info.namespace, root.getNamespaceURI() ) ) );
    }

    @Override
    public void createRootElement()
    {
        final RootElementInfo info = getRootElementInfo();
        final String name = ( info.elementName == null ? resource().element().type().getModelElementClass().getSimpleName() : info.elementName );
        createRootElement( resource().getDomDocument(), new RootElementInfo( info.namespace, info.prefix, name, info.schemas ) );
    }

    protected void createRootElement( final Document document, final RootElementInfo info )
    {
        final boolean prefixed = ( info.prefix != null && info.prefix.length() > 0 );
        final Element root = document.createElementNS( info.namespace, prefixed ? info.prefix + ':' + info.elementName : info.elementName );

        if( info.namespace != null )
        {
            root.setAttributeNS( XMLConstants.XMLNS_ATTRIBUTE_NS_URI, prefixed ? "xmlns:" + info.prefix : "xmlns", info.namespace ); //$NON-NLS-1$ //$NON-NLS-2$
        }

        document.appendChild( root );
    }
}
