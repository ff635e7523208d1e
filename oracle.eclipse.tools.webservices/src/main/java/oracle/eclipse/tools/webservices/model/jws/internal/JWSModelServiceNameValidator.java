/*
 * Marks a service-name value as an error only when its text is null; any non-null text validates
 * as OK.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

/**
 * Java Web Service 'ServiceName' validator service.
 */
public final class JWSModelServiceNameValidator extends ValidationService {

	@SuppressWarnings("unchecked")
	@Override
	protected Status compute() {
		// The context is requested as a raw Value, hence the unchecked-warning suppression.
		Value<?> target = context(Value.class);
		String name = target.text();
		if(name == null) {
			return Status.createErrorStatus("service name is null");
		}
		return Status.createOkStatus();
	}

}
