package oracle.eclipse.tools.webservices.compiler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Build step for a Web Service EAR project.
 */
public interface WebServiceEarProjectCompiler {

	/**
	 * Builds the Web Service EAR project
	 * @param monitor The progress monitor
	 */
	public abstract void build( IProgressMonitor monitor ) throws CoreException;

}
