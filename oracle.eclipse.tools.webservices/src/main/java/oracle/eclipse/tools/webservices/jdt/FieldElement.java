/*
 * Wraps one field declaration from the apt mirror model as a node under a parent element, building
 * its WebServiceRefAnnotation wrapper once in the constructor. The field adds no URL segment of
 * its own, and its full segment is taken unchanged from the parent.
 */
package oracle.eclipse.tools.webservices.jdt;

import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.FieldDeclaration;

import oracle.eclipse.tools.webservices.jdt.annotation.WebServiceRefAnnotation;

public class FieldElement extends JaxwsElement {

	private final FieldDeclaration fieldDeclaration;
	private final JaxwsElement parent;
	private WebServiceRefAnnotation webServiceRefAnnotation;

	public FieldElement(JaxwsElement parent, FieldDeclaration fieldDeclaration) {
		super(parent.getJaxwsModel());
		this.parent = parent;
		this.fieldDeclaration = fieldDeclaration;
		// Called last, so the parent and declaration are already set when the annotation wrapper
		// is built from the declaration.
		initialize();
	}

	protected void initialize() {
		webServiceRefAnnotation = new WebServiceRefAnnotation(
				(Declaration) getFieldDeclaration());
	}

	public FieldDeclaration getFieldDeclaration() {
		return fieldDeclaration;
	}

	public WebServiceRefAnnotation getWebServiceRefAnnotation() {
		return webServiceRefAnnotation;
	}

	public String getUrlSegment() {
		return "";
	}

	public String getFullUrlSegment() {
		return parent.getFullUrlSegment();
	}

}
