/*
 * Declares the operations a web service runtime must supply on top of CloseableRuntime: compilers
 * for a whole project, an EAR project or a single compilation unit; the service URI and service
 * name for a compilation unit; whether HTTPS traffic is required; and a policy query for a server
 * runtime.
 */
package oracle.eclipse.tools.webservices.runtimes;

import oracle.eclipse.tools.common.util.classloader.CloseableRuntime;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.compiler.WebServiceCompiler;
import oracle.eclipse.tools.webservices.compiler.WebServiceEarProjectCompiler;
import oracle.eclipse.tools.webservices.compiler.WebServiceProjectCompiler;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.wst.server.core.IRuntime;

public abstract class WSRuntime extends CloseableRuntime 
{
  public abstract WebServiceProjectCompiler getWebServiceProjectCompiler();
  
  public abstract WebServiceEarProjectCompiler getWebServiceEarProjectCompiler( IProject project );
  
  public abstract boolean requiresHttpsTraffic();
  
  /**
   * Unlike getWSServiceName, this lookup declares checked failures that callers must handle.
   */
  public abstract String getServiceUri( ICompilationUnit unit ) 
    throws WebServicesException, InvalidWebServiceException;
  
  public abstract String getWSServiceName( ICompilationUnit unit );
  
  public abstract WebServiceCompiler getWebServiceCompiler( ICompilationUnit jdtCompilationUnit )
	throws WebServicesException;

  public abstract IPolicyQuery getPolicyQuery(IRuntime runtime);

}
