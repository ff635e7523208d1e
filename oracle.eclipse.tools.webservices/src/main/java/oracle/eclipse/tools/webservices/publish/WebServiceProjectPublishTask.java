/*
 * Adds web service steps to publishing a project on a local WebLogic server. getTasks hands out
 * three operations that share a base class, which skips projects that are not web service projects
 * and requires the WLS EAR facet on any enclosing EAR. The build operation compiles the EAR and
 * web service sources when the web module has changes. The split source operation refreshes
 * split-source descriptors on every publish. The copy operation copies the generated web root for
 * standalone modules that are not deployed in split-source mode.
 */
package oracle.eclipse.tools.webservices.publish;

import java.util.List;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.weblogic.facets.WlsEarFacet;
import oracle.eclipse.tools.weblogic.server.IWeblogicServer;
import oracle.eclipse.tools.weblogic.server.internal.WeblogicServerBehaviour;
import oracle.eclipse.tools.weblogic.server.model.IWeblogicModule;
import oracle.eclipse.tools.weblogic.server.model.WeblogicWebPublishOperation;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.compiler.CompilationException;
import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.compiler.WebServiceEarProjectCompiler;
import oracle.eclipse.tools.webservices.compiler.WebServiceProjectCompiler;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.PublishOperation;
import org.eclipse.wst.server.core.model.PublishTaskDelegate;

/**
 * Implements all publishing behaviour for web service enabled web projects.
 */
public class WebServiceProjectPublishTask extends PublishTaskDelegate
{
  /**
   * Ranks reported through getOrder: the split source step has a lower number than build, and copy
   * has the highest.
   */
  public static final int SPLITSOURCE_OPERATION_ORDER_NO = 4;
  public static final int BUILD_OPERATION_ORDER_NO = 6;
  public static final int COPY_OPERATION_ORDER_NO = 25;

  @SuppressWarnings( "unchecked" )
  public PublishOperation[] getTasks(IServer server, List modules)
  {
    // Null or empty module lists, remote servers and servers without an IWeblogicServer adapter
    // get an empty array.
    if (modules != null && !modules.isEmpty())
    {
      IWeblogicServer ws = (IWeblogicServer) server.loadAdapter(IWeblogicServer.class, null);
      if (ws != null && !ws.isRemote())
      {
        return new PublishOperation[]
            { new WebServicesBuildOperation(server),
                new WebServicesSplitSourceOperation(server),
                new WebServicesCopyPublishOperation(server) };
      }
    }
    return new PublishOperation[0];
  }

  @SuppressWarnings( "unchecked" )
  public PublishOperation[] getTasks(IServer server, int kind, List allModulesGroups, List kindList)
  {
    // kind and kindList are ignored, and the module groups go to the two-argument overload.
    return getTasks(server, allModulesGroups);
  }

  /**
   * Wraps a compiler failure in a CoreException whose message names the module, passing the
   * original exception to the status.
   */
  private static CoreException newBuildError(Exception e, String moduleName)
  {
    IStatus status = WebServicesCorePlugin.createStatus(
        Messages.bind(Messages.publish_task_error_build, moduleName), e);
    return new CoreException(status);
  }
  
  private static abstract class WebServicePublishOperation extends WeblogicWebPublishOperation
  {
    public WebServicePublishOperation(String taskName, String taskDescription, IServer server)
    {
      super(taskName, taskDescription, server);
    }
    
    /**
     * Returns false for web projects that are not web service projects; an EAR without the WLS EAR
     * facet aborts with a CoreException naming the EAR and the facet label.
     */
    protected boolean shouldRun(IModule earModule, IModule webModule) throws CoreException
    {
      IProject webProject = webModule.getProject();
      if (!WebServiceProject.isWebServiceProject(webProject))
        return false;
      
      if (earModule != null)
      {
        IProject earProject = earModule.getProject();
        if (!WlsEarFacet.isInstalled(earProject))
        {
          String msg = Messages.bind(
              Messages.publish_task_error_missing_facet, 
              new Object[] { earModule.getName(),
              WlsEarFacet.FACET.getLabel() });
          IStatus status = WebServicesCorePlugin.createStatus(msg, null);
          throw new CoreException(status); 
        }
      } 
      
      return true;
    }
    
    protected void processWebModule(IWeblogicModule weblogicEarModule,
        IModule earModule, IModule webModule, IProgressMonitor monitor)
        throws CoreException
    {
      // The IWeblogicModule argument is dropped, so subclasses work from the plain modules only.
      processWebServices(earModule, webModule, monitor);
    }
    
    protected abstract void processWebServices(
        IModule earModule, IModule webModule, IProgressMonitor monitor)
        throws CoreException;
    
    /**
     * Location of the generated web content, used both by the descriptor updates and by the copy.
     */
    protected IPath getGeneratedWebRoot(IModule webModule)
    {
      WebServiceProject wsProject = new WebServiceProject(webModule.getProject());
      return wsProject.getOutputWebRootFolder();
    }
}
  
  private static class WebServicesBuildOperation extends WebServicePublishOperation
  {
    public WebServicesBuildOperation(IServer server)
    {
      super(Messages.publish_task_build_name,
            Messages.publish_task_build_description, server);
    }

    @Override
    public int getOrder()
    {
      return BUILD_OPERATION_ORDER_NO;
    }

    @Override
    protected boolean hasPublishableChanges(IWeblogicModule earModule,
        IWeblogicModule webModule)
    {
      // The build runs only when the web module has changes; changes in the EAR module are not
      // consulted.
      return hasChanges(webModule);
    }

    @Override
    protected void processWebServices(IModule earModule, IModule webModule,
        IProgressMonitor monitor) throws CoreException
    {
      WSRuntime runtime = (WSRuntime) webModule.getProject().getAdapter(WSRuntime.class);
      if (runtime != null)
      {
        WebServiceProjectCompiler builder = runtime.getWebServiceProjectCompiler();
        WebServiceEarProjectCompiler earBuilder = null;
        // An EAR compiler is created only when the web module sits in an EAR that has a project.
        if (earModule != null && earModule.getProject() != null)
        {
          earBuilder = runtime.getWebServiceEarProjectCompiler(earModule.getProject());
        }
        try
        {
          if (earBuilder != null)
          {
            // The EAR is built before the web project.
            earBuilder.build(monitor);
          }
          builder.build(monitor);
        }
        catch (InvalidWebServiceException e)
        {
          // Both kinds of failure show an error dialog and then abort publishing with a
          // CoreException.
          DialogService.showErrorDialog(Messages.web_service_build_or_publish_failed + "\n" + e.getMessage(), e);
          throw newBuildError(e, webModule.getName());
        }
        catch (CompilationException e)
        {
          DialogService.showErrorDialog(Messages.web_service_build_or_publish_failed + "\n" + e.getMessage(), e);
          throw newBuildError(e, webModule.getName());
        }
        finally
        {
          // Closes the runtime whether the build succeeds or fails.
          runtime.close();
        }
      }
    }

    @Override
    protected void processWebModuleEvenIfNoChanges(IModule earModule, IModule webModule,
        IProgressMonitor monitor) throws CoreException
    {
      // no-op
    }
  }

  private static class WebServicesSplitSourceOperation extends WebServicePublishOperation
  {
    public WebServicesSplitSourceOperation(IServer server)
    {
      super(Messages.publish_task_splitsource_name,
            Messages.publish_task_splitsource_description, server);
    }

    @Override
    public int getOrder()
    {
      return SPLITSOURCE_OPERATION_ORDER_NO;
    }

    @Override
    protected boolean hasPublishableChanges(IWeblogicModule earModule,
        IWeblogicModule webModule)
    {
      // always do the split source
      return true;
    }

    @Override
    protected void processWebServices(IModule earModule, IModule webModule,
        IProgressMonitor monitor) throws CoreException
    {
      // no-op
    }

    @Override
    protected void processWebModuleEvenIfNoChanges(IModule earModule, IModule webModule,
        IProgressMonitor monitor) throws CoreException
    {
      if (earModule != null)
      {
        // The behaviour adapter is loaded from the server field of the base class.
        WeblogicServerBehaviour ws = (WeblogicServerBehaviour) _server.loadAdapter(WeblogicServerBehaviour.class, null);
        if (ws.isDeployInSplitSrcMode())
          updateSplitSourceDescriptor(earModule, webModule, monitor, getGeneratedWebRoot(webModule));
      }
      else
      {
        WeblogicServerBehaviour ws = (WeblogicServerBehaviour) _server.loadAdapter(WeblogicServerBehaviour.class, null);
        if (ws.isDeployInSplitSrcMode())
        {
          updateAutoGeneratedSplitSourceDescriptor(webModule, monitor, getGeneratedWebRoot(webModule));
        }
      }
    }
  }

  private static class WebServicesCopyPublishOperation extends WebServicePublishOperation
  {
    public WebServicesCopyPublishOperation(IServer server)
    {
      super(Messages.publish_task_copypublish_name,
            Messages.publish_task_copypublish_description, server);
    }

    @Override
    public int getOrder()
    {
      return COPY_OPERATION_ORDER_NO;
    }

    @Override
    protected boolean hasPublishableChanges(IWeblogicModule earModule, IWeblogicModule webModule)
    {
      // always do the copy
      return true;
    }

    @Override
    protected void processWebServices(IModule earModule, IModule webModule, IProgressMonitor monitor)
    throws CoreException
    {
      // no-op
    }

    /**
     * Copies only for standalone web modules outside split-source mode, the case the split source
     * operation does not touch.
     */
    @Override
    protected void processWebModuleEvenIfNoChanges(IModule earModule, IModule webModule,
        IProgressMonitor monitor) throws CoreException
    {
      if (earModule == null)
      {
        WeblogicServerBehaviour ws = (WeblogicServerBehaviour) _server.loadAdapter(WeblogicServerBehaviour.class, null);
        if (!ws.isDeployInSplitSrcMode())
        {
          copyGeneratedWebRoot(webModule, getGeneratedWebRoot(webModule));
        }
      }
    }
  }
}
