/*
 * Wraps one method declaration as a node under its parent element. At construction it builds a
 * WebMethodAnnotation and a WebServiceRefAnnotation wrapper for the method, and one
 * ParameterElement per parameter in declaration order. Each ParameterElement gets this method as
 * its parent, so a parameter's full URL segment resolves through this method to the parent's.
 */
package oracle.eclipse.tools.webservices.jdt;

import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.ParameterDeclaration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.jdt.annotation.WebMethodAnnotation;
import oracle.eclipse.tools.webservices.jdt.annotation.WebServiceRefAnnotation;

/**
 * Model element that represents a JAX-WS method.
 */
public class MethodElement extends JaxwsElement {

	private final MethodDeclaration methodDeclaration;

	private final JaxwsElement parent;

	private List<ParameterElement> parameterElements;

	private WebServiceRefAnnotation webServiceRefAnnotation;
	
	private WebMethodAnnotation webMethodAnnotation;

	public MethodElement(JaxwsElement parent,
			MethodDeclaration methodDeclaration) {
		super(parent.getJaxwsModel());
		this.parent = parent;
		this.methodDeclaration = methodDeclaration;
		// Runs after both fields are assigned, because initialize() reads the declaration and
		// passes this element as the parent of each new ParameterElement.
		initialize();
	}

	protected void initialize() {
		webMethodAnnotation = new WebMethodAnnotation(getMethodDeclaration());
		webServiceRefAnnotation = new WebServiceRefAnnotation(getMethodDeclaration());
		parameterElements = new ArrayList<ParameterElement>();
		Collection<ParameterDeclaration> parameters = getParameterDeclarations();
		for (ParameterDeclaration parameter : parameters) {
			parameterElements.add(new ParameterElement(this, parameter));
		}
	}

	public MethodDeclaration getMethodDeclaration() {
		return methodDeclaration;
	}

	/**
	 * Returns the WebServiceRefAnnotation wrapper built in initialize().
	 */
	public WebServiceRefAnnotation getPathAnnotation() {
		return webServiceRefAnnotation;
	}

	/**
	 * TypeElement.findPostMethods keeps this method only when this wrapper's hasAnnotation()
	 * returns true.
	 */
	public WebMethodAnnotation getPostAnnotation() {
		return webMethodAnnotation;
	}

	/**
	 * A null declaration yields an empty list, so initialize() then creates no parameter elements.
	 */
	protected Collection<ParameterDeclaration> getParameterDeclarations() {
		if (getMethodDeclaration() != null) {
			return getMethodDeclaration().getParameters();
		}
		return Collections.emptyList();
	}

	public List<ParameterElement> getParameterElements() {
		return parameterElements;
	}

	public String getFullUrlSegment() {
		return parent.getFullUrlSegment();
	}

	public String getUrlSegment() {
		return "";
	}

}
