/*
 * Reports whether a workspace file parses as XML with a WSDL 1.1 definitions root, returning a
 * status instead of throwing.
 */
package oracle.eclipse.tools.webservices.model;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;

/**
 * Checks that a file holds a WSDL 1.1 document: well-formed XML whose root is wsdl:definitions.
 */
public final class WsdlModelValidator
{
    private WsdlModelValidator()
    {
    }

    public static IStatus validate( final IFile file )
    {
        // The true argument reads the file even when the workspace is out of sync with disk, and
        // try-with-resources closes the stream.
        try( InputStream in = file.getContents( true ) )
        {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware( true );
            final Element root = factory.newDocumentBuilder().parse( in ).getDocumentElement();

            // Both namespace and local name must match, which relies on the namespace-aware
            // factory above.
            if( "http://schemas.xmlsoap.org/wsdl/".equals( root.getNamespaceURI() ) && "definitions".equals( root.getLocalName() ) ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                return Status.OK_STATUS;
            }

            // Well-formed XML with any other root gets the wsdl_not_found message with the file's
            // path.
            return new Status( IStatus.ERROR, WebServicesCorePlugin.PLUGIN_ID, Messages.bind( Messages.wsdl_not_found, file.getFullPath() ) );
        }
        catch( Exception e )
        {
            // Read or parse failures become an error carrying the exception's own message.
            return new Status( IStatus.ERROR, WebServicesCorePlugin.PLUGIN_ID, e.getMessage(), e );
        }
    }
}
