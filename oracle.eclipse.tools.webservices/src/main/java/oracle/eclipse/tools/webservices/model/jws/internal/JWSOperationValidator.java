/*
 * Validates a JWSOperation by delegating to its JWSOperationResource, passing a failing status
 * through unchanged and reporting ok otherwise.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSOperation;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public class JWSOperationValidator extends ValidationService
{
    @Override
    protected Status compute()
    {
        final JWSOperation operation = context( JWSOperation.class );

        if( operation != null )
        {
            // Assumes the operation's resource is a JWSOperationResource.
            final Status status = ((JWSOperationResource) operation.resource()).validate();

            if( ! status.ok() )
            {
                return status;
            }
        }
        
        return Status.createOkStatus();
    }
}
