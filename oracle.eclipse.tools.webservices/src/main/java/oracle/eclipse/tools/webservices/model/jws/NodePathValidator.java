/*
 * Validation service whose compute always returns an OK status, so it never reports a problem.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public final class NodePathValidator extends ValidationService
{
    @Override
    protected Status compute()
    {
        return Status.createOkStatus();
    }
}
