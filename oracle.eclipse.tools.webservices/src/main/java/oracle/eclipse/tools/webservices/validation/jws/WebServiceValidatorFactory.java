package oracle.eclipse.tools.webservices.validation.jws;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.validation.jws.declaration.JWSProviderDeclaration;
import oracle.eclipse.tools.webservices.validation.jws.declaration.JWSWebServiceDeclaration;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Validator factory. It will collect all valid validators for a given JWS type.
 * 
 */
public class WebServiceValidatorFactory {

	/**
	 * We only want to create instance of this class from this class itself.
	 */
	private WebServiceValidatorFactory() {
	}

	/**
	 * Retrieve all valid validators for a JWS type.
	 */
	public static List<IWebServiceValidator> getValidators(final IFile file) {
		// We will add available validators to this list
		List<IWebServiceValidator> validators = new ArrayList<IWebServiceValidator>();
		JWSValidationContext context = new JWSValidationContext(
				file);
		// A Provider is checked first, so a file that also counts as a web service gets only the
		// Provider validator.
		if (WebServiceProject.isWebServiceProvider(file)) {
			JWSProviderDeclaration jwsProviderDeclaration = new JWSProviderDeclaration(
					context);
			// create provider validator
			validators.add(new WebServiceProviderValidator(
					jwsProviderDeclaration, context));
		} else if (WebServiceProject.isWebService(file)) {
			JWSWebServiceDeclaration jwsDeclaration = new JWSWebServiceDeclaration(
					context);
			// When SB and EI are the same type, both validators run on that one declaration.
			if (!jwsDeclaration.isSeparateEI()) {
				// create the two validators together
				validators.add(new WebServiceEIValidator(jwsDeclaration, 
						context));
				validators.add(new WebServiceSBValidator(jwsDeclaration,
						context));
			} else {
				// we need separate validators for EI and SB.
				try {
					// With a separate EI, the file is an SB unless it is an interface; if the type
					// lookup fails, neither validator is added but the WebMethodValidator still
					// is.
					if (!jwsDeclaration.isInterface()) {
						validators.add(new WebServiceSBValidator(
								jwsDeclaration, context));
					} else {
						validators.add(new WebServiceEIValidator(
								jwsDeclaration, context));
					}
				} catch (JavaModelException e) {
					LoggingService.logException(
							"oracle.eclipse.tools.webservices",
							e);
				}
			}
			// Every web-service file gets the web method validator, whichever branch was taken
			// above.
			validators.add(new WebMethodValidator(jwsDeclaration, context));
		}
		return validators;
	}

}
