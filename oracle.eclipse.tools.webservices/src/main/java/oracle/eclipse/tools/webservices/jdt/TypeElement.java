/*
 * Wraps one apt type declaration as the top node of the element tree. At construction it builds
 * the WebServiceAnnotation and BindingTypeAnnotation wrappers and resolves the endpoint interface
 * named in the service annotation. It also creates a MethodElement per method and a FieldElement
 * per field. Those children delegate their full URL segment back here, where it is derived from
 * the service name, or else from the simple name plus "Service", and then slash-formatted.
 * findPostMethods filters the method list built at construction.
 */
package oracle.eclipse.tools.webservices.jdt;

import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.jdt.annotation.BindingTypeAnnotation;
import oracle.eclipse.tools.webservices.jdt.annotation.WebServiceAnnotation;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Model element that represents a JAX-WS type.
 */
public class TypeElement extends JaxwsElement {

	/**
	 * Defaults to this element. It is replaced by a separately built TypeElement for the endpoint
	 * interface only when that interface is found and carries the service annotation.
	 */
	private TypeElement eiTypeElement;

	private static final String SERVICE = "Service";
	private List<MethodElement> methodElements;
	private List<FieldElement> fieldElements;
	private WebServiceAnnotation webServiceAnnotation;
	private BindingTypeAnnotation bindingTypeAnnotation;
	private final TypeDeclaration typeDeclaration;

	public TypeElement(JaxwsModel model, TypeDeclaration typeDeclaration) {
		super(model);
		this.typeDeclaration = typeDeclaration;
		initialize();
	}

	protected void initialize() {
		
		
		webServiceAnnotation = new WebServiceAnnotation(getTypeDeclaration());
		// Set before the lookup, so each failure path (no annotation, empty name, type not found,
		// no declaration, lookup exception) leaves this element as its own endpoint interface.
		eiTypeElement = this;
		if (webServiceAnnotation.hasAnnotation()) {
			String endPointInterface = webServiceAnnotation.getEndpointInterface();
			if (!StringUtil.isEmpty(endPointInterface)) {
				IJavaProject project = getJaxwsModel().getJavaProject();
				try {
					// The name is resolved through the Java project; a JavaModelException is
					// logged and the default is kept.
					IType type = project.findType(endPointInterface);
					if (type != null) {
						TypeDeclaration typeDeclaration = getJaxwsModel().getAnnotationProcessorEnv().getTypeDeclaration(type.getFullyQualifiedName());
						if (typeDeclaration != null) {
							// This interface element shares the model but is not added to the
							// model's type list, so it is reachable only through
							// getEiTypeElement().
							TypeElement eiElement = new TypeElement(getJaxwsModel(), typeDeclaration);
							WebServiceAnnotation eiAnnot = eiElement.getWebServiceAnnotation();
							if (eiAnnot.hasAnnotation()) {
								eiTypeElement = eiElement;
							}
						}
					}
				}
				catch (JavaModelException e) {
					LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
				}
				
			}
		}
		bindingTypeAnnotation = new BindingTypeAnnotation(getTypeDeclaration());
		
		// A null type declaration gives empty method and field lists through the helpers below.
		methodElements = new ArrayList<MethodElement>();
		Collection<? extends MethodDeclaration> methods = getMethodDeclarations();
		for (MethodDeclaration method : methods) {
			methodElements.add(new MethodElement(this, method));
		}
		fieldElements = new ArrayList<FieldElement>();
		Collection<FieldDeclaration> fields = getFieldDeclarations();
		for (FieldDeclaration field : fields) {
			fieldElements.add(new FieldElement(this, field));
		}
	}

	public String getSimpleName() {
		if (getTypeDeclaration() != null) {
			return getTypeDeclaration().getSimpleName();
		}
		return "";
	}

	public String getQualifiedName() {
		if (getTypeDeclaration() != null) {
			return getTypeDeclaration().getQualifiedName();
		}
		return "";
	}

	public TypeDeclaration getTypeDeclaration() {
		return typeDeclaration;
	}

	public WebServiceAnnotation getWebServiceAnnotation() {
		return webServiceAnnotation;
	}

	public BindingTypeAnnotation getBindingTypeAnnotation() {
		return bindingTypeAnnotation;
	}

	public TypeElement getEiTypeElement() {
		return eiTypeElement;
	}

	public List<MethodElement> getMethodElements() {
		return methodElements;
	}
	
	public List<FieldElement> getFieldElements() {
		return fieldElements;
	}

	private Collection<? extends MethodDeclaration> getMethodDeclarations() {
		if (getTypeDeclaration() != null) {
			return getTypeDeclaration().getMethods();
		}
		return Collections.emptyList();
	}
	
	private Collection<FieldDeclaration> getFieldDeclarations() {
		if (getTypeDeclaration() != null) {
			return getTypeDeclaration().getFields();
		}
		return Collections.emptyList();
	}

	@Override
	public String getUrlSegment() {
		// Example: a class Hello with no serviceName, or without the annotation, gives
		// "HelloService", while serviceName "Greeter" gives "Greeter".
		if (webServiceAnnotation.hasAnnotation()) {
			String serviceName = webServiceAnnotation.getServiceName();
			if (serviceName == null || serviceName.length() == 0) {
				return getSimpleName() + SERVICE;
			}
			return serviceName;
		}
		return getSimpleName() + SERVICE;
	}

	/**
	 * Returns a new list on each call, in declaration order, holding the methods whose
	 * getPostAnnotation() wrapper reports hasAnnotation().
	 */
	public List<MethodElement> findPostMethods() {
		List<MethodElement> methods = new ArrayList<MethodElement>();
		for (MethodElement method : methodElements) {
			if (method.getPostAnnotation().hasAnnotation()) {
				methods.add(method);
			}
		}
		return methods;
	}

	/**
	 * For Hello this yields "/HelloService", and every field, method and parameter element below
	 * this type returns the same value.
	 */
	public String getFullUrlSegment() {
		return formatUrl(getUrlSegment());
	}

}
