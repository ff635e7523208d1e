package oracle.eclipse.tools.webservices.model;

import java.net.URI;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Element;

/**
 * The few facts of a WSDL document that the Ant-script generators need, read once from the
 * document at the given URI.
 */
public final class LightweightWsdlModel
{
    private final URI wsdlURI;

    private final String targetNamespace;

    /**
     * Reads the document; it fails when the document cannot be parsed or its definitions have no
     * targetNamespace.
     */
    public LightweightWsdlModel( final URI wsdlURI ) throws CoreException
    {
        this.wsdlURI = wsdlURI;
        final Element definitions;
        try
        {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware( true );
            // The parser opens the URI's string form itself. Any parser or I/O failure becomes the
            // CoreException below.
            definitions = factory.newDocumentBuilder().parse( wsdlURI.toString() ).getDocumentElement();
        }
        catch( Exception e )
        {
            throw new CoreException( WebServicesCorePlugin.createStatus( Messages.lightweight_wsdl_model_error_parsing_wsdl, e ) );
        }
        this.targetNamespace = definitions.getAttribute( "targetNamespace" ); //$NON-NLS-1$
        // getAttribute returns an empty string, not null, when the attribute is absent, so an
        // absent and an empty targetNamespace both fail here.
        if( this.targetNamespace.length() == 0 )
        {
            throw new CoreException( WebServicesCorePlugin.createStatus( Messages.lightweight_wsdl_model_missing_attribute, null ) );
        }
    }

    public URI getWsdlURI()
    {
        return this.wsdlURI;
    }

    public String getTargetNamespace()
    {
        return this.targetNamespace;
    }
}
