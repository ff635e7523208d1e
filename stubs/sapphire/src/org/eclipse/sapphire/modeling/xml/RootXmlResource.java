/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlRootBinding;
import org.w3c.dom.Document;

/**
 * The resource of the root element of a model over an XML document. Its root element controller,
 * from the CustomXmlRootBinding annotation or the standard one, checks and creates the document
 * element.
 */
public class RootXmlResource extends XmlResource
{
    private final XmlResourceStore store;
    private RootElementController controller;

    public RootXmlResource( final XmlResourceStore store )
    {
        super( null );
        this.store = store;
    }

    public XmlResourceStore store()
    {
        return this.store;
    }

    public Document getDomDocument()
    {
        return this.store.getDomDocument();
    }

    @Override
    public void init( final Element element )
    {
        super.init( element );

        final CustomXmlRootBinding custom = element.type().getAnnotation( CustomXmlRootBinding.class );
        this.controller = ( custom == null ? new StandardRootElementController() : (RootElementController) newInstance( custom.value() ) );
        this.controller.init( this );
    }

    /**
     * The document element, if the controller accepts it. When it is missing or refused and
     * createIfNecessary is set, the controller creates a new one in its place.
     */
    @Override
    public XmlElement getXmlElement( final boolean createIfNecessary )
    {
        final Document document = getDomDocument();

        synchronized( document )
        {
            if( document.getDocumentElement() != null && this.controller != null && ! this.controller.checkRootElement() )
            {
                if( ! createIfNecessary )
                {
                    return null;
                }

                document.removeChild( document.getDocumentElement() );
            }

            if( document.getDocumentElement() == null )
            {
                if( ! createIfNecessary )
                {
                    return null;
                }

                this.controller.createRootElement();
            }

            return new XmlElement( document.getDocumentElement() );
        }
    }

    @Override
    public <A> A adapt( final Class<A> adapterType )
    {
        final A adapter = super.adapt( adapterType );
        return ( adapter != null ? adapter : this.store.adapt( adapterType ) );
    }

    @Override
    public void save() throws ResourceStoreException
    {
        this.store.save();
    }
}
