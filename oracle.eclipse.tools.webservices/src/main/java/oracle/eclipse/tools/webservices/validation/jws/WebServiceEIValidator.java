/*
 * Checks the endpoint interface (EI) side of a JWS web service and reports problems through the
 * inherited createMessage. performValidation first requires an EI @WebService annotation. Without
 * one, it reports a single message at the SB @WebService node, naming the EI declaration, and runs
 * no other check. With one, checkClass, checkTypeAnnotation and checkSoapBinding run in that
 * order, each reading the JWSWebServiceDeclaration given to the constructor. A JavaModelException
 * inside a check is logged and ends only that check.
 */
package oracle.eclipse.tools.webservices.validation.jws;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.validation.jws.annotation.SoapBinding;
import oracle.eclipse.tools.webservices.validation.jws.annotation.WebService;
import oracle.eclipse.tools.webservices.validation.jws.declaration.JWSWebServiceDeclaration;

import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;

/**
 * Validator of EI class. It is responsible for doing all rule checkings for an
 * EI class.
 * 
 */
public class WebServiceEIValidator extends WebServiceBaseValidator {

	private JWSWebServiceDeclaration jwsDeclaration;

	public WebServiceEIValidator(JWSWebServiceDeclaration jwsDeclaration,
			JWSValidationContext context) {
		super(context);
		this.jwsDeclaration = jwsDeclaration;
	}

	@Override
	public void performValidation() {
		WebService webService = jwsDeclaration.getEIWebServiceAnnotation();
		// The remaining checks depend on the EI carrying @WebService, so they are skipped entirely
		// when it is absent.
		if (webService.exists()) {
			this.checkClass();
			this.checkTypeAnnotation();
			this.checkSoapBinding();
		} else
			this
					.createMessage(
							jwsDeclaration.getSBWebServiceAnnotation()
									.getASTNode(),
							Messages.bind(
									Messages.validation_type_ei_noWebService,
									jwsDeclaration.getEIDeclarationName()),
							2);
	}

	/**
	 * Check the generic information of this EI implementation.
	 */
	protected void checkClass() {
		// The interface requirement applies only to a separate EI; when there is none, this method
		// reports nothing.
		if (jwsDeclaration.isSeparateEI()) {
			if (!jwsDeclaration.isEIInterface())
				this
						.createMessage(
								jwsDeclaration.getSBWebServiceAnnotation()
										.getASTNode(),
								Messages
										.bind(
												Messages.validation_type_ei_EINotInterface,
												jwsDeclaration
														.getEIDeclarationName()),
								2);
		}
	}

	/**
	 * Validate the annotation of the EI class.
	 */
	protected void checkTypeAnnotation() {
		try {
			// Only an interface is checked here. A non-empty endpointInterface and a non-empty
			// serviceName each raise their own message, so both can be reported for one
			// annotation.
			if (this.jwsDeclaration.isInterface()) {
				// ignore non interfaces
				WebService webService = this.jwsDeclaration
						.getSBWebServiceAnnotation();
				if (!StringUtil.isEmpty(webService.getEndpointInterface())) {
					this
							.createMessage(
									webService.getASTNode(),
									Messages
											.bind(
													Messages.validation_type_ei_EIDeclaresEI,
													this.jwsDeclaration
															.getJWSDeclarationName()),
									2);
				}
				if (!StringUtil.isEmpty(webService.getServiceName())) {
					this
							.createMessage(
									webService.getASTNode(),
									Messages
											.bind(
													Messages.validation_type_ei_EIDeclaresServiceName,
													this.jwsDeclaration
															.getJWSDeclarationName()),
									2);
				}
			}
		} catch (JavaModelException e) {
			LoggingService.logException(
					"oracle.eclipse.tools.webservices", e);
		}
	}

	/**
	 * Check EI interface SoapBinding.
	 */
	private void checkSoapBinding() {
		try {
			SoapBinding soapBinding = jwsDeclaration.getEISoapBinding();
			// Only RPC style together with encoded use is reported; for example, RPC/literal or
			// document/encoded passes, and no message is made when @SoapBinding is absent.
			if (soapBinding.exists() && soapBinding.isRPCStyle()
					&& soapBinding.isEncoded()) {
				ASTNode node;
				// With a separate EI and a validated type that is not an interface, the message
				// goes on the SB @WebService node; in every other case it goes on the @SoapBinding
				// node itself.
				if (jwsDeclaration.isSeparateEI()
						&& !jwsDeclaration.isInterface())
					node = jwsDeclaration.getSBWebServiceAnnotation()
							.getASTNode();
				else
					node = soapBinding.getASTNode();
				this.createMessage(node,
						Messages.validation_type_ei_jaxws_rpcEncodedNotSupported,
						2);
			}
		} catch (JavaModelException e) {
			LoggingService.logException(
					"oracle.eclipse.tools.webservices", e);
			LoggingService.logException(
					"oracle.eclipse.tools.webservices", e);
		}
	}
}
