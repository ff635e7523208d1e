/*
 * Builds the element tree for a JaxwsContext. At construction it asks the context for its apt type
 * declarations and creates one TypeElement per declaration, each of which builds its own method,
 * field and parameter children. Project and annotation-environment lookups are forwarded to the
 * context, so elements can reach them through getJaxwsModel().
 */
package oracle.eclipse.tools.webservices.jdt;

import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.TypeDeclaration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;

public class JaxwsModel {

	private List<TypeElement> typeElements;

	private final JaxwsContext context;

	public JaxwsModel(JaxwsContext context) {
		this.context = context;
		initialize();
	}

	private void initialize() {
		typeElements = new ArrayList<TypeElement>();
		Collection<TypeDeclaration> typeDeclarations = context
				.getTypeDeclarations();
		for (TypeDeclaration typeDeclaration : typeDeclarations) {
			typeElements.add(new TypeElement(this, typeDeclaration));
		}
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public List<TypeElement> getTypeElements() {
		return typeElements;
	}

	public IProject getProject() {
		return context.getProject();
	}

	public IJavaProject getJavaProject() {
		return context.getWebServiceProject();
	}

	public AnnotationProcessorEnvironment getAnnotationProcessorEnv() {
		return context.getApe();
	}

}
