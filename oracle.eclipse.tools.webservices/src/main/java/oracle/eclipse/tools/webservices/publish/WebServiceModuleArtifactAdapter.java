/*
 * Maps a selected object to a WebServiceResource, which the launch adapter consumes.
 * adaptObjectToCompilationUnit reduces the object to a Java compilation unit that is a web service
 * or provider. createModuleArtifact then checks the project, asks its WSRuntime for the service
 * URI and pairs that path with the project's jst.web module. A failure along the way yields null
 * instead of an exception.
 */
package oracle.eclipse.tools.webservices.publish;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.model.ModuleArtifactAdapterDelegate;

/**
 * ModuleArtifactAdapter implementation for Web Services. Returns instances of
 * {@link WebServiceResource} for a given source file if the file is
 * a recognized web service or web service provider class.
 */
public final class WebServiceModuleArtifactAdapter
  extends ModuleArtifactAdapterDelegate
{
  /**
   * Returns an instance of {@link IModuleArtifact} if the given object
   * adapts to a source file for a Web Service, otherwise returns null.
   */
  public IModuleArtifact getModuleArtifact( Object obj )
  {
    // Null here means the object is not web service source, so no artifact is offered.
    ICompilationUnit unit = adaptObjectToCompilationUnit( obj );
    
    if( unit != null )
    {
      try
      {
        return createModuleArtifact( unit );
      }
      catch( RuntimeException cnfe ) 
      {
        LoggingService.logException( WebServicesCorePlugin.getDefault(), cnfe );
        return null;
      }
    }
    
    return null;
  }
  
  /**
   * Returns the given object expressed as a compilation unit or null if it can't be
   * converted to one or is not a web service.
   */
  public static ICompilationUnit adaptObjectToCompilationUnit( Object obj )
  {
    if( ! ( obj instanceof IAdaptable ) )
    {
      return null;
    }
    
    IAdaptable adaptable = (IAdaptable) obj;
    
    // The file route is tried first, and JavaCore.create gives a compilation unit only for Java
    // source; failing that, the object's own ICompilationUnit adapter is used.
    IFile file = (IFile) adaptable.getAdapter( IFile.class );
    ICompilationUnit unit = null;
    if( file != null )
    {
      IJavaElement elem = JavaCore.create( file );
      if( elem instanceof ICompilationUnit )
      {
        unit = (ICompilationUnit) elem;
      }
    }
    
    if( unit == null )
    {
      unit = (ICompilationUnit) adaptable.getAdapter( ICompilationUnit.class );
    }
    
    // Either a service or a provider qualifies; any other unit gives null.
    if( WebServiceProject.isWebService( unit, true ) || WebServiceProject.isWebServiceProvider( unit, true ) )
    {
      return unit;
    }
    else 
    {
      return null;
    }
  }

  private IModuleArtifact createModuleArtifact( ICompilationUnit unit )
  {
    IProject project = unit.getJavaProject().getProject();
    if( !WebServiceProject.isWebServiceProject( project ) )
    {
      return null;
    }

    // A project without a WSRuntime adapter yields no artifact.
    WSRuntime runtime = (WSRuntime) project.getAdapter( WSRuntime.class );
    if( runtime == null )
    {
      return null;
    }

    String uri = null;
    try
    {
      uri = runtime.getServiceUri( unit );
    }
    catch( WebServicesException e )
    {
      LoggingService.logException( "oracle.eclipse.tools.webservices", e  );
      return null;
    }
    catch( InvalidWebServiceException e )
    {
      LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
      return null;
    }
    finally
    {
      // The runtime is closed whether the URI lookup succeeds or fails.
      runtime.close();
    }
    if( uri != null )
    {
      // The service URI becomes the resource path within its web module.
      IPath webPath = new Path( uri );
      // The module can be null when no jst.web module matches, and the resource is created anyway.
      IModule module = getModule(project);
      return new WebServiceResource( module, webPath, unit );
    }
    return null;
  }
  
  private IModule getModule(IProject project)
  {
    // Compares the project's virtual component name with every jst.web module, and the first equal
    // name wins.
    IModule[] modules = ServerUtil.getModules( "jst.web" );
    IVirtualComponent component = ComponentCore.createComponent( project );
    String componentName = component.getName();
    for( IModule nextModule : modules )
    {
      if( nextModule.getName().equals( componentName ) )
      {
        return nextModule;
      }
    }
    return null;
  }
}
