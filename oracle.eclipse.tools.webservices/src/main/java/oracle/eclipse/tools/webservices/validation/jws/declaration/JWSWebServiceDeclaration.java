package oracle.eclipse.tools.webservices.validation.jws.declaration;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;
import oracle.eclipse.tools.webservices.validation.jws.annotation.Exclude;
import oracle.eclipse.tools.webservices.validation.jws.annotation.WebMethod;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

/**
 * Builds the web methods of a service. Each qualifying method in the EI type hierarchy is paired
 * with its matching method in the SB type. Methods with no match are kept apart in
 * notOverridedMethods.
 */
public class JWSWebServiceDeclaration extends JWSDeclaration {

	private final List<JWSMethodDeclaration> webMethods = new ArrayList<JWSMethodDeclaration>();
	private List<IMethod> notOverridedMethods = new ArrayList<IMethod>();

	public JWSWebServiceDeclaration(JWSValidationContext context) {
		super(context);
		// Runs from the constructor, so getEIType and getSBType must already work once
		// super(context) returns.
		initMethods();
	}

	public List<JWSMethodDeclaration> getWebMethods() {
		return this.webMethods;
	}

	private void initMethods() {
		for (IMethod method : getNonExcludedMethods()) {
			try {
				buildMethod(method);
			} catch (JavaModelException e) {
				// A method whose model lookup fails is logged and skipped, and the remaining
				// methods are still built.
				LoggingService.logException("oracle.eclipse.tools.webservices", e);
			}
		}
	}

	private void buildMethod(IMethod eiMethod) throws JavaModelException {
		if (internalIsWebMethod(eiMethod)) {
			// When the SB type has no matching method, the EI method is recorded as not overridden
			// rather than dropped.
			IMethod sbMethod = getOverrideMethod(getSBType(), eiMethod);
			if (sbMethod == null) {
				this.notOverridedMethods.add(eiMethod);
			} else {
				JWSMethodDeclaration webMethodDecl = new JWSMethodDeclaration(
						this.context, this, eiMethod, sbMethod);
				this.webMethods.add(webMethodDecl);
			}
		}
	}

	/**
	 * @return List of all non-excluded methods in the web service type
	 *         hierarchy, stopping at the first type that is itself excluded
	 */
	private List<IMethod> getNonExcludedMethods() {

		List<IMethod> nonExcludedMethods = new ArrayList<IMethod>();

		IType typeDeclaration = getEIType();
		if (typeDeclaration == null)
			return nonExcludedMethods;

		// Get type hierarchy
		ITypeHierarchy typeHierarchy = null;
		try {
			// If the hierarchy cannot be built, the loop still scans the EI type itself and then
			// stops.
			typeHierarchy = typeDeclaration
					.newSupertypeHierarchy(new NullProgressMonitor());
		} catch (JavaModelException e) {
			LoggingService.logException("oracle.eclipse.tools.webservices", e);
		}

		// Look through all "classes" in web service type hierarchy
		while (typeDeclaration != null) {
			Exclude excludeType = new Exclude(typeDeclaration,
					typeDeclaration, this.context);
			if (excludeType.exists()) {
				return nonExcludedMethods;
			}

			// Get all of the declared methods for this type
			IMethod methods[] = null;
			try {
				methods = typeDeclaration.getMethods();
			} catch (JavaModelException e) {
				// Should not get exception since type must exist to be used
				// elsewhere
				break;
			}

			// Save methods that are not "excluded"
			for (int i = 0; i < methods.length; i++) {
				try {
					// Constructors are never candidates.
					if (!methods[i].isConstructor()) {
						excludeType = new Exclude(typeDeclaration,
								methods[i], this.context);
						if (!excludeType.getExclude()) {
							nonExcludedMethods.add(methods[i]);
						}
					}
				} catch (JavaModelException e) {
					LoggingService.logException("oracle.eclipse.tools.webservices", e);
				}
			}
			// Only superclasses are walked. Interfaces implemented by the type are not visited.
			if (typeHierarchy != null) {
				typeDeclaration = typeHierarchy.getSuperclass(typeDeclaration);
			} else {
				typeDeclaration = null;
			}
		}
		return nonExcludedMethods;
	}

	/**
	 * @return True if the method has a @{@link WebMethod} annotation, or is
	 *         public and not a method of the basic Object class
	 * @throws JavaModelException
	 */
	private boolean internalIsWebMethod(IMethod iMethod)
			throws JavaModelException {
		WebMethod webMethodAnnotation = new WebMethod(
				iMethod.getDeclaringType(), iMethod, this.context);

		// Must be publicly accessible (or use WebMethod annotation)
		if (!webMethodAnnotation.exists()
				&& (!(Flags.isPublic(iMethod.getFlags()) || (iMethod.getDeclaringType().isInterface()
						&& !Flags.isPrivate(iMethod.getFlags()))) || isObjectMethod(iMethod))) {
			return false;
		}
		return true;
	}

	private boolean isObjectMethod(IMethod eiMethod) {

		IType type = eiMethod.getDeclaringType();
		// Any method declared on java.lang.Object itself counts. For the others, the name and a
		// zero parameter count decide, so toString() counts but toString(int) does not.
		if (type != null && type.getFullyQualifiedName().equals(Object.class.getName())) {
			return true;
		} else if ((eiMethod.getElementName().equals("finalize")
				|| eiMethod.getElementName().equals("toString")
				|| eiMethod.getElementName().equals("hashCode") || eiMethod
				.getElementName().equals("clone"))
				&& (eiMethod.getParameterTypes() == null || eiMethod.getParameterTypes().length == 0)) {
			return true;
		} else if (eiMethod.getElementName().equals("equals")
				&& (eiMethod.getParameterTypes() != null && eiMethod.getParameterTypes().length == 1)) {
			String param = eiMethod.getParameterTypes()[0];
			// Binary signatures render as java.lang.Object, source signatures as Object.
			return Signature.toString(param).equals(Object.class.getName())
					|| Signature.toString(param).equals(Object.class.getSimpleName());
		}
		return false;
	}

	private IMethod getOverrideMethod(IType implClass, IMethod eiMethod)
			throws JavaModelException {
		// When the EI type is the SB type, a method is its own implementation.
		if (eiMethod.getDeclaringType().equals(implClass)) {
			return eiMethod;
		}
		// Methods declared directly on implClass are searched first, then its superclasses.
		IMethod methodList[] = implClass.getMethods();
		IMethod implMethod = null;
		for (int i = 0; i < methodList.length; i++) {
			IMethod method = methodList[i];
			if (method.getElementName().equals(eiMethod.getElementName())) {
				// A candidate needs the same name, and either both return types are void or the
				// return types are assignable. Parameters are then compared pairwise, and the
				// first candidate that passes every check wins.
				if (!(((isVoidReturnType(eiMethod) 
						&& isVoidReturnType(method)) || (isReturnTypeAssignableFrom(
						method, eiMethod))))) {
					continue;
				}
				String[] sbParams = method.getParameterTypes();
				String[] eiParams = eiMethod.getParameterTypes();
				if (sbParams.length == eiParams.length) {
					boolean ok = true;
					for (int j = 0; ok && (j < sbParams.length); j++) {
						String fromName = Signature.toString(sbParams[j]);
						String toName = Signature.toString(eiParams[j]);
						ok = isAssignableFrom(fromName, toName);
					}
					if (ok) {
						String[] sbExTypes = method.getExceptionTypes();
						String[] eiExTypes = eiMethod.getExceptionTypes();
						// Every exception the candidate declares must be assignable to some
						// exception of the EI method. A candidate that throws nothing always
						// passes this check.
						for (int j = 0; ok && (j < sbExTypes.length); j++) {
							boolean foundEx = false;
							for (int k = 0; (!foundEx) && (k < eiExTypes.length); k++) {
								String fromName = Signature.toString(sbExTypes[j]);
								String toName = Signature.toString(eiExTypes[k]);
								foundEx = isAssignableFrom(fromName, toName);
							}
							ok = foundEx;
						}
						if (ok) {
							implMethod = method;
							break;
						}
					}
				}
			}
		}
		// An implementation inherited from a superclass counts too.
		if (implMethod == null) {
			IType superclass = implClass.newSupertypeHierarchy(new NullProgressMonitor()).getSuperclass(implClass);
			if (superclass != null) {
				return getOverrideMethod(superclass, eiMethod);
			}
		}
		return implMethod;
	}

	/**
	 * Return true if the EI class is separate from the Implementation class.
	 * This may happen if the EI was specified or if it is implicitly defined
	 * because the implementation class is an interface.
	 */
	public boolean isSeparateEI() {
		try {
			if (!StringUtil.isEmpty(getSBWebServiceAnnotation().getEndpointInterface())) {
				return true;
			}
			if (isEITypeSBTypeEqual() && isInterface()) {
				// Implementation class is an interface - then it
				// is the EI
				return true;
			}
			return false;
		} catch (JavaModelException e) {
			// A model error is treated as the EI not being separate.
			LoggingService.logException("oracle.eclipse.tools.webservices", e);
			return false;
		}
	}

	public List<IMethod> getNotOverridedMethods() {
		return notOverridedMethods;
	}
}
