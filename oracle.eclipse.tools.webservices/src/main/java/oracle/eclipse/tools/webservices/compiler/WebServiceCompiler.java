package oracle.eclipse.tools.webservices.compiler;

import com.sun.mirror.declaration.TypeDeclaration;

import java.util.Collection;

import oracle.eclipse.tools.webservices.WebServicesException;

import org.eclipse.core.resources.IContainer;

/**
 * Checks and compiles JAX-WS endpoints into an output folder.
 */
public interface WebServiceCompiler {


	/**
	 * Validates JAX-WS endpoint implementation classes represented by the
	 * collection of TypeDeclaration objects.
	 *
	 * @param webServices Collection of TypeDeclaration that represents JAX-WS endpoint
	 *        implementation classes (or stateless session beans)
	 */
	public void validate(Collection<TypeDeclaration> webServices);


	/**
	 * Validation and compile failures are reported through the declared exceptions.
	 */
	public void compile() throws WebServicesException, CompilationException;

	public void setOutputFolder(IContainer outputFolder);

}
