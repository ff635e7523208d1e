/*
 * Acts as an Eclipse project builder for web service projects. A build run creates a file named
 * oepe-jws in the Java output folder if it is absent, then updates its timestamp; any failure in
 * that step is ignored. A clean run first removes earlier clean-failure markers and then empties
 * the output folder through WebServiceProject. If that fails, the error is logged, recorded as an
 * error marker on the project and shown in a dialog.
 */
package oracle.eclipse.tools.webservices.publish;

import java.io.InputStream;
import java.util.Map;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.StringInputStream;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class WebServicesPublishCleaner extends IncrementalProjectBuilder {

  public static final String ID = 
    "oracle.eclipse.tools.webservices.WebServicesPublishCleaner";  //$NON-NLS-1$

  /**
   * Marker type for clean failures. Clean removes all markers of this type before each attempt, so
   * at most the latest failure stays visible.
   */
  private static final String CLEAN_PROBLEM_MARKER = 
    "oracle.eclipse.tools.webservices.WSCleanProblem"; //$NON-NLS-1$

  public WebServicesPublishCleaner() {
  }

  @SuppressWarnings("rawtypes")
  @Override
  protected IProject[] build(int kind, Map args, IProgressMonitor monitor) 
      throws CoreException {
    IProject currentProject = getProject();
    // Closed or nonexistent projects are skipped without doing any work.
    if (currentProject == null || !currentProject.isAccessible()) { return null; }
    
    try {
      //touch the oepe-jws marker file in the output folder, creating it if missing.
      WebServiceProject wsp = new WebServiceProject(currentProject);
      IPath outputLocation = wsp.getJavaProject().getOutputLocation();
      // The output location is a workspace-relative full path, so the marker file is resolved
      // through the workspace root rather than the project.
      IPath path = outputLocation.append("oepe-jws");
      IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
      IFile file = root.getFile(path);
      if (!file.exists()) {
        // This timestamp text is written only when the file is created; later builds change only
        // the file's modification stamp through touch.
        InputStream is = 
          new StringInputStream(new StringBuilder().append(System.currentTimeMillis())
            .toString());
        file.create(is, true, monitor);
      }
      file.touch(monitor);
    }
    catch (Exception e) {
      // ignored
    }
    
    // Null tells the platform that this builder needs no resource deltas from other projects on
    // its next run.
    return null;
  }

  @Override
  protected void clean(IProgressMonitor monitor) throws CoreException {
    IProject currentProject = getProject();
    if (currentProject == null || !currentProject.isAccessible()) { return; }

    // Stale failure markers on the project and all its members are removed first, so a successful
    // clean leaves none behind.
    currentProject.deleteMarkers(CLEAN_PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);

    try {
      WebServiceProject wsp = new WebServiceProject(currentProject);
      wsp.cleanOutputFolder(monitor);
    } catch (CoreException e) {
      LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
      
      createMarker(currentProject,
          Messages.bind(Messages.clean_failed, e.getLocalizedMessage()),
          IMarker.SEVERITY_ERROR);
      
      DialogService.showErrorDialog(Messages.bind(Messages.clean_failed, e.getLocalizedMessage()), e);
    }
  }

  /**
   * Failures here are logged rather than thrown, so the caller still goes on to show the error
   * dialog.
   */
  private void createMarker(IResource resource, String msg, int severity) {
    if (resource == null) { return; }

    try {
      IMarker marker = resource.createMarker(CLEAN_PROBLEM_MARKER);
      marker.setAttribute(IMarker.SEVERITY, severity);
      marker.setAttribute(IMarker.MESSAGE, msg);

    } catch (CoreException e) {
      LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
    }
  }
}
