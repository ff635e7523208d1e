/*
 * Builds an EAR's web-service modules one after another. Each project the EAR references is
 * checked, and every web-service project among them is passed to a new project compiler. The first
 * failure stops the loop and is reported as a CoreException naming that module.
 */
package oracle.eclipse.tools.webservices.common.compiler;

import oracle.eclipse.tools.common.util.wtp.WtpProjectUtil;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.compiler.CompilationException;
import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.compiler.WebServiceEarProjectCompiler;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Builds the web-service modules of an EAR project: each web-service project the EAR references,
 * through its project compiler.
 */
public class WebServiceEarProjectCompilerImpl implements WebServiceEarProjectCompiler
{
    private final IProject earProject;

    public WebServiceEarProjectCompilerImpl( IProject earProject )
    {
        this.earProject = earProject;
    }

    public void build( IProgressMonitor monitor ) throws CoreException
    {
        // Only accessible referenced projects come back; a CoreException from reading the
        // references passes straight to the caller.
        for( IProject module : WtpProjectUtil.findProjectsReferencedByEar( earProject ) )
        {
            if( WebServiceProject.isWebServiceProject( module ) )
            {
                try
                {
                    // A compiler is created per module. Modules built before a failing one stay
                    // built.
                    new WebServiceProjectCompilerImpl( new WebServiceProject( module ) ).build( monitor );
                }
                catch( InvalidWebServiceException | CompilationException e )
                {
                    // Both the invalid-service case and the compile-error case map to the same
                    // generic message carrying the module name, with the original exception as
                    // cause.
                    throw new CoreException( WebServicesCorePlugin.createStatus(
                        Messages.bind( Messages.web_service_project_compiler_error_generic, module.getName() ), e ) );
                }
            }
        }
    }
}
