/*
 * Watches workspace changes and refreshes the installed web app libraries classpath container when
 * a jar file changes. resourceChanged handles only post-change events and walks their delta with
 * this same object as the visitor. visit descends through the root, projects and folders, and for
 * a jar in a web service clients project it calls refresh. refresh acts only when the project is a
 * dynamic web project and the jar sits under its input WEB-INF/lib folder.
 */
package oracle.eclipse.tools.webservices.util;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServiceClient;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jst.common.jdt.internal.classpath.FlexibleProjectContainer;
import org.eclipse.jst.j2ee.internal.common.classpath.J2EEComponentClasspathContainerUtils;
import org.eclipse.jst.j2ee.internal.common.classpath.J2EEComponentClasspathUpdater;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;

/**
 * Resource listener to refresh libraries in Classpath Container.
 *
 */
public final class WebServiceResourceListener
  implements IResourceChangeListener, IResourceDeltaVisitor
{
  /**
   * Single shared instance; the constructor is private.
   */
  public final static WebServiceResourceListener INSTANCE =
    new WebServiceResourceListener();

  /**
   * Compared without regard to case, so LIB.JAR also matches.
   */
  public String DOT_JAR = ".jar"; //$NON-NLS-1$

  private WebServiceResourceListener()
  {
  }

  @Override
  public void resourceChanged(IResourceChangeEvent event)
  {
    try
    {
      // Other event types are ignored, and a failure while walking the delta is logged rather than
      // thrown.
      if (event.getType() == IResourceChangeEvent.POST_CHANGE)
      {
        event.getDelta().accept(this);
      }
    }
    catch (CoreException e)
    {
      LoggingService.logException(WebServicesCorePlugin.getDefault(),
                                   e);
    }
  }

  @Override
  public boolean visit(IResourceDelta delta) throws CoreException
  {
    IResource resource = delta.getResource();
    switch (resource.getType())
    {
      case IResource.FILE:
        String name = resource.getName();
        if (endsWithIgnoreCase(name,DOT_JAR) && WebServiceClient.isWebServiceClientsProject(resource.getProject())){
          // Files have no children, so for a file this return value does not change the traversal.
          return refresh(resource);
        }
        break;
      case IResource.FOLDER:
        // Traverse into folders
        return true;
      case IResource.PROJECT:
        return true;
      case IResource.ROOT:
        return true;
    }
    // Children of other resources are not visited
    return false;
  }

  private boolean endsWithIgnoreCase(String name,String suffix)
  {
    return J2EEComponentClasspathUpdater.endsWithIgnoreCase(name,
                                                            suffix);
  }

  private boolean isResourceInWebInfLib(IResource resource)
  {

    IPath currentResourcePath = resource.getFullPath();

    IFolder folder =
      new WebServiceProject(resource.getProject()).getInputWebInfLibFolder();

    // Full paths are workspace-relative: if the folder is /p/lib, then /p/lib/a.jar and
    // /p/lib/sub/a.jar match and /p/src/a.jar does not.
    if (folder.getFullPath().isPrefixOf(currentResourcePath))
    {
      return true;
    }
    return false;
  }

  public boolean refresh(IResource resource)
  {
    if (JavaEEProjectUtilities.isDynamicWebProject(resource.getProject()) &&
        isResourceInWebInfLib(resource))
    {
      FlexibleProjectContainer installedWebAppLibrariesContainer =
        J2EEComponentClasspathContainerUtils.getInstalledWebAppLibrariesContainer(resource.getProject());
      // A null container means there is nothing to refresh, and false is returned.
      if (installedWebAppLibrariesContainer != null)
      {
        ((FlexibleProjectContainer)installedWebAppLibrariesContainer).refresh();
        return true;
      }
    }
    return false;
  }
}
