/*
 * Wraps one method parameter declaration as a leaf node under a parent element, building its
 * WebParamAnnotation wrapper once in the constructor from the declaration, after the parent and
 * declaration fields are assigned. It contributes no URL segment of its own. Its full segment is
 * delegated to the parent, which for parameters created by MethodElement is that method.
 */
package oracle.eclipse.tools.webservices.jdt;

import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.ParameterDeclaration;

import oracle.eclipse.tools.webservices.jdt.annotation.WebParamAnnotation;

public class ParameterElement extends JaxwsElement {

	private final ParameterDeclaration parameterDeclaration;

	private final JaxwsElement parent;

	private WebParamAnnotation webParamAnnotation;

	public ParameterElement(JaxwsElement parent,
			ParameterDeclaration parameterDeclaration) {
		super(parent.getJaxwsModel());
		this.parent = parent;
		this.parameterDeclaration = parameterDeclaration;
		initialize();
	}

	protected void initialize() {
		webParamAnnotation = new WebParamAnnotation(
				(Declaration) getParameterDeclaration());
	}

	public ParameterDeclaration getParameterDeclaration() {
		return parameterDeclaration;
	}

	public WebParamAnnotation getPathParamAnnotation() {
		return webParamAnnotation;
	}

	public String getUrlSegment() {
		return "";
	}

	public String getFullUrlSegment() {
		return parent.getFullUrlSegment();
	}
}
