/*
 * Validates a class annotated as a JAX-WS Provider endpoint; performValidation runs only the
 * wsdlLocation check. That check reads the @WebServiceProvider annotation and @BindingType from
 * the JWSProviderDeclaration given to the constructor. It reports a missing wsdlLocation unless an
 * HTTP binding is declared, attaching the message to the provider annotation and naming the fully
 * qualified type from the context.
 */
package oracle.eclipse.tools.webservices.validation.jws;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.validation.jws.annotation.BindingType;
import oracle.eclipse.tools.webservices.validation.jws.annotation.WebServiceProvider;
import oracle.eclipse.tools.webservices.validation.jws.declaration.JWSProviderDeclaration;

/**
 * Validator class which will do all validations for the Provider class.
 * 
 */
public final class WebServiceProviderValidator extends
		WebServiceBaseValidator {

	private JWSProviderDeclaration jwsProviderDeclaration;

	public WebServiceProviderValidator(
			JWSProviderDeclaration jwsProviderDeclaration,
			JWSValidationContext jwsASTContext) {
		super(jwsASTContext);
		this.jwsProviderDeclaration = jwsProviderDeclaration;
	}

	@Override
	public void performValidation() {
		checkWsdlLocation();
	}

	/**
	 * check wsdlLocation
	 */
	private void checkWsdlLocation() {
		WebServiceProvider wsProviderAnnotation = this.jwsProviderDeclaration
				.getProviderAnnotation();
		String wsdlLocation = wsProviderAnnotation.getWsdlLocation();
		// Example: with an empty wsdlLocation and no @BindingType, a message is made; with an
		// empty wsdlLocation and an HTTP binding, nothing is reported; any non-empty value passes
		// without the binding being read.
		if (StringUtil.isEmpty(wsdlLocation)) {
			BindingType bindingType = this.jwsProviderDeclaration
					.getBindingType();
			if (!bindingType.exists() || !bindingType.isHttpBinding()) {
				// without an HTTP binding type, a wsdlLocation value is
				// required.
				if (wsProviderAnnotation.getASTNode() != null)
					this.createMessage(wsProviderAnnotation.getASTNode(), 
							Messages.bind(
							Messages.validation_type_provider_noWsdlLocation, 
							context.getFullyQualifiedTypeName()),
							2);
			}
		}
	}

}
