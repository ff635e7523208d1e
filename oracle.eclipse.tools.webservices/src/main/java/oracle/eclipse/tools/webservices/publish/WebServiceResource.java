/*
 * Extends a web resource, which holds a module and a path within it, with the compilation unit of
 * the service so the launch adapter can inspect its types.
 */
package oracle.eclipse.tools.webservices.publish;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.util.WebResource;

/**
 * Web resource for a web service, holding the compilation unit of the service.
 */
public final class WebServiceResource extends WebResource
{
  private final ICompilationUnit compilationUnit;
  
  public WebServiceResource( IModule module, IPath path, ICompilationUnit cu )
  {
    super( module, path );
    compilationUnit = cu;
  }
  
  public ICompilationUnit getCompilationUnit()
  {
    return compilationUnit;
  }
  
  @Override
  public String toString()
  {
    // The compilation unit is left out of the text.
    return "WebServiceResource [module="+ getModule() + ", " +
    		"path=" + getPath() + "]";
  }
}
