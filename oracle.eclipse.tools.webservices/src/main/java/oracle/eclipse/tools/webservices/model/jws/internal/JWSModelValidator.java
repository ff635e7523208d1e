/*
 * Validates a JWSModel by delegating to its resource's validate method, so that resource must be a
 * JWSModelResource; a non-OK result is passed on unchanged.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSModel;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

public class JWSModelValidator extends ValidationService {
	
	@Override
	protected Status compute() {
		JWSModel jwsModel = context(JWSModel.class);
		// Without a JWSModel in context, validation reports OK.
		if (jwsModel != null) {
			Status status = ((JWSModelResource) jwsModel.resource()).validate();
			if (!status.ok()) {
				return status;
			}
		}
		
		return Status.createOkStatus();
	}

}
