/*
 * Validates a Sapphire value that holds a WSDL URI. It checks the URI's syntax, finds the
 * enclosing JWSModelGroup and its WSDL model, rejects a missing WSDL file or schema import
 * entries, and then runs WsdlModelValidator on the file. Each check returns at its first failure,
 * so the order of the checks decides which message the user sees.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.model.WsdlModelValidator;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.schema.ISchemaModel;
import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.xml.XmlAttribute;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlResource;
import org.eclipse.sapphire.services.ValidationService;

public final class URIValidator extends ValidationService
{
    @Override
    protected Status compute()
    {
        // The value under validation comes from the service context. A null text stops validation
        // with the "Null URI" error before any parsing.
        final Value<?> target = context( Value.class );
        final String uriString = target.text();
        
        if( uriString == null )
        {
            return Status.createErrorStatus( "Null URI" );
        }
        
        try
        {
            // Only the syntax is checked here. The parsed URI is discarded, and the WSDL is later
            // reached through the model group rather than through this string.
            new URI( uriString );
        }
        catch( URISyntaxException e )
        {
            return Status.createErrorStatus( e.getMessage() );
        }
        
        // nearest walks up the element tree. Without an enclosing group no WSDL model can be
        // reached, so the final else branch reports the URI as not found.
        final JWSModelGroup group = target.element().nearest( JWSModelGroup.class );
        
        if( group != null )
        {
            // The cast requires the group's resource to be a JWSModelGroupResource, and any other
            // resource type throws ClassCastException.
            final JWSModelGroupResource resource = (JWSModelGroupResource) group.resource();
            final IWsdlModel wsdlModel = resource.getWsdlModel();
            
            if( wsdlModel == null )
            {
                return Status.createErrorStatus( Messages.bind( Messages.wsdl_not_found, uriString ) );
            }
            
            // The WSDL model's resource is adapted to a workspace file, so the message below can
            // show the file's location instead of the URI.
            final IFile wsdlFile = (IFile) wsdlModel.resource().adapt( IFile.class );
            
            if( ! wsdlFile.exists() )
            {
                return Status.createErrorStatus( Messages.bind( Messages.wsdl_not_found, wsdlFile.getLocation() ) );
            }
    
            final List<ISchema> schemas = wsdlModel.getSchemas();
            
            // Only entries that are not ISchemaModel are inspected through their XML element, and
            // among those only import elements matter. The first such import ends validation with
            // an error, and other entries are skipped.
            for( ISchema schema : schemas )
            {
                if( ! ( schema instanceof ISchemaModel ) )
                {
                    final XmlResource xmlResource = (XmlResource) schema.resource();
                    final XmlElement element = xmlResource.getXmlElement();
                    
                    if( "import".equals( element.getDomNode().getLocalName() ) )
                    {
                        final XmlAttribute attribute = element.getAttribute( "schemaLocation", false );
                        
                        if( attribute != null )
                        {
                            final String schemaLocation = attribute.getText();
                            // An import with a schemaLocation reports that location as a schema
                            // that was not found. For example, schemaLocation "types.xsd" produces
                            // the schema_not_found message bound to "types.xsd".
                            return Status.createErrorStatus( Messages.bind( Messages.schema_not_found, schemaLocation ), null );
                        }
                        else
                        {
                            // An import without a schemaLocation attribute gets a separate
                            // message.
                            return Status.createErrorStatus( Messages.scheme_import_not_supported );
                        }
                    }
                }
            }
            
            // Full WSDL validation runs only after every earlier check has passed. Its message is
            // carried over whether the result is OK or an error.
            final IStatus status = WsdlModelValidator.validate( wsdlFile );
            
            if( status.isOK() )
            {
                return Status.createStatus( Status.Severity.OK, status.getMessage() );
            }
            else
            {
                return Status.createErrorStatus( status.getMessage() );
            }
        }
        else
        {
            return Status.createErrorStatus( Messages.bind( Messages.wsdl_not_found, uriString ) );
        }
    }

}
