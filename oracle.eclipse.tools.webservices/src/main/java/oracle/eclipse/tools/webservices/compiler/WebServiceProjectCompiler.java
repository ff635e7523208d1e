package oracle.eclipse.tools.webservices.compiler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Common interface for Web Service build processes
 *
 */
public interface WebServiceProjectCompiler
{
    /**
     * Builds the Web Service project
     * @param monitor The progress monitor
     */
    public void build(final IProgressMonitor monitor) throws CoreException, InvalidWebServiceException, CompilationException ;
}
