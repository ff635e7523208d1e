/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.sapphire.modeling.ResourceStore;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.w3c.dom.Document;

/**
 * The DOM of the XML document held by another store; saving writes it back there.
 */
public class XmlResourceStore extends ResourceStore
{
    private final ResourceStore base;
    private final Document document;

    public XmlResourceStore( final ResourceStore base ) throws ResourceStoreException
    {
        this.base = base;

        try
        {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware( true );
            final byte[] contents = base.getContents();
            this.document = ( contents == null || contents.length == 0 ? factory.newDocumentBuilder().newDocument()
                    : factory.newDocumentBuilder().parse( new ByteArrayInputStream( contents ) ) );
            this.document.setXmlStandalone( true );
        }
        catch( Exception e )
        {
            throw new ResourceStoreException( e );
        }
    }

    public Document getDomDocument()
    {
        return this.document;
    }

    @Override
    public void save() throws ResourceStoreException
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        try
        {
            TransformerFactory.newInstance().newTransformer().transform( new DOMSource( this.document ), new StreamResult( out ) );
        }
        catch( Exception e )
        {
            throw new ResourceStoreException( e );
        }

        this.base.setContents( out.toByteArray() );
        this.base.save();
    }

    @Override
    public <A> A adapt( final Class<A> adapterType )
    {
        final A adapter = super.adapt( adapterType );
        return ( adapter != null ? adapter : this.base.adapt( adapterType ) );
    }
}
