/*
 * Validates the service bean (SB) class of a JWS web service. It checks the class's modifiers and
 * constructors, checks its methods against web-method rules, and, when a separate EI is named,
 * compares the SB's @WebService and @SoapBinding settings with that EI. performValidation runs
 * checkClassModifiers, checkMethods and checkWebServiceAnnotationAgainstEI in that order, all
 * reading the JWSWebServiceDeclaration passed to the constructor. Messages go through the
 * inherited createMessage; a JavaModelException is logged and ends the check it occurred in.
 * createMethodSignature and getWebMethod serve checkMethods.
 */
package oracle.eclipse.tools.webservices.validation.jws;

import java.util.List;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.ast.JDTUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.validation.jws.annotation.JDTAnnotationContext;
import oracle.eclipse.tools.webservices.validation.jws.annotation.SoapBinding;
import oracle.eclipse.tools.webservices.validation.jws.annotation.WebMethod;
import oracle.eclipse.tools.webservices.validation.jws.annotation.WebService;
import oracle.eclipse.tools.webservices.validation.jws.declaration.JWSMethodDeclaration;
import oracle.eclipse.tools.webservices.validation.jws.declaration.JWSWebServiceDeclaration;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Validator of SB bindings and also the JWS class.
 * 
 */
public final class WebServiceSBValidator extends WebServiceBaseValidator {

	private JWSWebServiceDeclaration jwsDeclaration;

	// WebLogic annotations that are only allowed on web methods
	private final static String[] orphanAnns = { "weblogic.jws.Policy",
			"weblogic.jws.Policies" };

	public WebServiceSBValidator(JWSWebServiceDeclaration jwsDeclaration,
			JWSValidationContext context) {
		super(context);
		this.jwsDeclaration = jwsDeclaration;
	}

	@Override
	public void performValidation() {
		this.checkClassModifiers();
		this.checkMethods();
		this.checkWebServiceAnnotationAgainstEI();
	}

	/**
	 * check WebService annotation settings that are compared against EI
	 */
	private void checkWebServiceAnnotationAgainstEI() {
		// All checks below need a separate EI; without one, this method reports nothing.
		if (this.jwsDeclaration.isSeparateEI()) {
			WebService sbWebServiceAnnotation = this.jwsDeclaration
					.getSBWebServiceAnnotation();
			// name check
			if (!StringUtil.isEmpty(sbWebServiceAnnotation.getName())) {
				// Specifying name in the SB bean when a separate EI exists
				// is illegal
				this.createMessage(sbWebServiceAnnotation.getASTNode(),
						Messages.validation_type_sb_EICheck,
						2);
			}
			// wsdlLocation
			WebService webService = this.jwsDeclaration
					.getEIWebServiceAnnotation();
			// An EI without @WebService is reported as invalid, quoting the SB's endpointInterface
			// value, and the wsdlLocation comparison is skipped.
			if (webService.exists()) {
				String sbWsdlLocation = sbWebServiceAnnotation
						.getWsdlLocation();
				if (!StringUtil.isEmpty(sbWsdlLocation)) {
					String eiWsdlLocation = webService.getWsdlLocation();
					// A conflict needs both values non-empty and different. For example, SB "A"
					// with EI "A" or with an empty EI passes, while SB "A" with EI "B" is
					// reported.
					if (!StringUtil.isEmpty(eiWsdlLocation)
							&& !eiWsdlLocation.equals(sbWsdlLocation)) {
						this
								.createMessage(
										sbWebServiceAnnotation.getASTNode(),
										Messages.validation_type_sb_wsdlLocationDeclaredTwice,
										2);
					}
				}
			} else
				this
						.createMessage(
								this.jwsDeclaration
										.getSBWebServiceAnnotation()
										.getASTNode(),
								Messages
										.bind(
												Messages.validation_type_sb_EIInvalid,
												sbWebServiceAnnotation
														.getEndpointInterface()),
								2);
			// A named EI that is not an interface is also reported as invalid, with the same
			// endpointInterface text.
			if (!jwsDeclaration.isEIInterface())
				this
						.createMessage(
								this.jwsDeclaration
										.getSBWebServiceAnnotation()
										.getASTNode(),
								Messages
										.bind(
												Messages.validation_type_sb_EIInvalid,
												sbWebServiceAnnotation
														.getEndpointInterface()),
								2);
			// do not allow to specify @SoapBinding at SB when separate EI is
			// used
			SoapBinding soapBinding = this.jwsDeclaration.getSBSoapBinding();
			if (soapBinding.exists()) {
				this
						.createMessage(
								this.jwsDeclaration.getSBSoapBinding()
										.getASTNode(),
								Messages
										.bind(
												Messages.validation_type_sb_SoapBinding_notAllowed,
												sbWebServiceAnnotation
														.getEndpointInterface()),
								2);
			}
		}
	}

	/**
	 * Perform the methods check.
	 */
	private void checkMethods() {
		// Each EI method the SB does not implement is reported on the SB type name, with a
		// readable signature from createMethodSignature.
		if (this.jwsDeclaration.isSeparateEI()) {
			// check implemented notOverrided methods
			List<IMethod> methods = this.jwsDeclaration
					.getNotOverridedMethods();
			for (IMethod method : methods) {
				this.createMessage(jwsDeclaration.getSBTypeDeclaration()
								.getName(),
						Messages.bind(
								Messages.validation_type_ei_MethodNotImplemented,
								this.createMethodSignature(method)),
								2);
			}
		}
		try {
			// check method level annotation settings
			IMethod[] allMethods = this.jwsDeclaration.getSBType().getMethods();
			// Each SB method is classified twice. webMethod is its entry in the declaration's
			// web-method list, or null. tempWebMethod tells whether the method itself carries
			// @WebMethod.
			for (IMethod method : allMethods) {
				JWSMethodDeclaration webMethod = this.getWebMethod(method);
				WebMethod tempWebMethod = new WebMethod(this.jwsDeclaration
						.getSBType(), method, this.context);
				// A method that is neither gets one message for each annotation from orphanAnns it
				// carries.
				if (webMethod == null && !tempWebMethod.exists()) {
					// checks for not allowed annotations on methods that are
					// not
					// WebMethods
					for (String annClass : orphanAnns) {
						if (JDTAnnotationContext
								.getIAnnotation(annClass, method) != null) {
							// The Java-model IMethod is matched back to its AST MethodDeclaration
							// by visiting the SB type declaration, so the message is attached to
							// the method's source node.
							ASTVisitorFactory.MethodVisitor mv = new ASTVisitorFactory.MethodVisitor(
									method);
							this.jwsDeclaration.getSBTypeDeclaration().accept(
									mv);
							MethodDeclaration methodDeclaration = mv
									.getMatchNode();
							this.createMessage(methodDeclaration, Messages
									.bind(
											Messages.validation_method_noWebMethod,
											annClass), 2);
						}
					}
				}
				// @WebMethod on an SB method is reported when the method is missing from the
				// web-method list, or whenever a separate EI exists.
				if ((webMethod == null || this.jwsDeclaration.isSeparateEI())
						&& tempWebMethod.exists()) {
					ASTVisitorFactory.MethodVisitor mv = new ASTVisitorFactory.MethodVisitor(
							method);
					this.jwsDeclaration.getSBTypeDeclaration().accept(mv);
					MethodDeclaration methodDeclaration = mv.getMatchNode();
					this
							.createMessage(
									methodDeclaration,
									Messages
											.bind(
													Messages.validation_method_WebMethod_notAllowed,
													this.createMethodSignature(method)),
									2);
				}
			}
		} catch (JavaModelException e) {
			LoggingService.logException(
					"oracle.eclipse.tools.webservices", e);
		}

	}

	/**
	 * Check the class related settings.
	 */
	private void checkClassModifiers() {
		try {
			TypeDeclaration declaration = this.jwsDeclaration
					.getSBTypeDeclaration();
			// An interface used as the SB is reported, but the checks after it still run.
			if (this.jwsDeclaration.isInterface())
				// it is not valid to specify an interface as a SB
				createMessage(declaration.getName(),
						Messages.validation_type_class_SBNotFound,
						2, false);
			if (!this.jwsDeclaration.isPublic()) {
				createMessage(declaration.getName(),
						Messages.validation_type_class_isNotPublic,
						2);
				if (!this.jwsDeclaration.hasDefaultConstructor()) {
					this.createMessage(declaration.getName(),
							Messages
									.validation_type_class_noDefaultConstructor,
							2, false);
				}
			}
			if (this.jwsDeclaration.isAbstract()) {
				// Abstract and final messages are placed on the modifier keyword node that
				// JDTUtil.getModifier finds, not on the type name.
				createMessage(JDTUtil.getModifier(Flags.AccAbstract,
						declaration),
						Messages.validation_type_class_isAbstract,
						2);
			}
			if (this.jwsDeclaration.isFinal()) {
				createMessage(JDTUtil.getModifier(Flags.AccFinal, declaration),
						Messages.validation_type_class_isFinal,
						2);
			}
			// A class that declares no constructor at all is not reported here, because
			// hasConstructor is false for it.
			if (!this.jwsDeclaration.hasDefaultConstructor()
					&& this.jwsDeclaration.hasConstructor()) {
				this.createMessage(declaration.getName(),
						Messages.validation_type_class_noDefaultConstructor,
						2, false);
			}
			// A finalize method, when getFinalizeMethod finds one, is reported on its own
			// declaration.
			MethodDeclaration method = this.jwsDeclaration
					.getFinalizeMethod();
			if (method != null) {
				this.createMessage(method,
						Messages.validation_type_class_hasFinalize,
						2);
			}
		} catch (JavaModelException e) {
			LoggingService.logException(
					"oracle.eclipse.tools.webservices", e);
		}
	}

	/**
	 * Create the method signature.
	 */
	private String createMethodSignature(IMethod method) {
		// Builds text such as "public int add(int, int) throws IOException". It adds "public "
		// only when that flag is set, then the return type, then the name with parameter types,
		// then a comma-separated throws list when exceptions exist.
		try {
			String[] exceptionTypes = method.getExceptionTypes();
			StringBuilder builder = new StringBuilder();
			if (Flags.isPublic(method.getFlags())) {
				builder.append("public ");
			}
			builder.append(Signature.toString(method.getReturnType()) + " ");
			// Slashes become dots so that slash-separated type names print as Java names. The
			// flags request qualified type names, omit the return type (it is already appended)
			// and use no varargs form.
			String signature = Signature.toString(method.getSignature().replace('/', '.'), method.getElementName(), 
					null, true, false, false);
			builder.append(signature);
			if (exceptionTypes.length > 0) {
				builder.append(" throws ");
				// The first flag places ", " only between exceptions, never before the first one.
				boolean first = true;
				for (String exception : exceptionTypes) {
					if (first) {
						first = false;
					} else {
						builder.append(", ");
					}
					builder.append(Signature.toString(exception));
				}
			}
			return builder.toString();
		} catch (JavaModelException e) {
			LoggingService.logException(
					"oracle.eclipse.tools.webservices", e);
			// On failure, the bare method name is returned so the caller's message still names the
			// method.
			return method.getElementName();
		}
	}

	/**
	 * Find the web method declaration for the given method element.
	 */
	private JWSMethodDeclaration getWebMethod(IMethod method) {
		List<JWSMethodDeclaration> webMethods = jwsDeclaration
				.getWebMethods();
		for (JWSMethodDeclaration webMethod : webMethods) {
			// Matching uses equals on the SB IMethod and stops at the first match; null means the
			// method has no web-method entry.
			if (webMethod.getSbMethod().equals(method))
				return webMethod;
		}
		return null;
	}

}
