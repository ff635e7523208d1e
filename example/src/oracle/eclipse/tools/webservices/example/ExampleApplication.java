/*
 * Runs headless as an Equinox application, taking project folders from the application arguments.
 * When a WebLogic home is set, it first makes sure a WebLogic runtime exists, then imports and
 * opens each project. It then forces a full workspace build and waits for auto-build and
 * validation jobs to finish. File paths are snapshotted before and after the build, and the
 * difference lists only files that appeared. Problem markers are printed with severity, path, line
 * and type, and the workspace is saved before returning EXIT_OK.
 */
package oracle.eclipse.tools.webservices.example;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.validation.ValidationFramework;

/**
 * Does the IDE's part for the projects named on the command line: imports each project folder
 * into the workspace, runs a full build (builders and WTP validation), then prints every problem
 * marker and the files the build produced.
 */
public class ExampleApplication implements IApplication {

    public Object start(IApplicationContext context) throws Exception {
        // Each argument names a folder that must contain a .project file; relative paths resolve
        // against the process's working directory.
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        NullProgressMonitor monitor = new NullProgressMonitor();
        // The WebLogic runtime "WebLogic" that projects target, on the WebLogic home that the
        // setting names, as the IDE's preferences define it.
        String home = System.getProperty("oracle.eclipse.tools.weblogic.home"); //$NON-NLS-1$
        // The runtime is created only when a home is given and no runtime with that id exists yet,
        // so a later run in the same workspace reuses it.
        if (home != null && ServerCore.findRuntime("WebLogic") == null) { //$NON-NLS-1$
            IRuntimeWorkingCopy runtime = ServerCore.findRuntimeType("oracle.weblogic.runtime").createRuntime("WebLogic", monitor); //$NON-NLS-1$ //$NON-NLS-2$
            runtime.setName("WebLogic"); //$NON-NLS-1$
            runtime.setLocation(new Path(home));
            runtime.save(true, monitor);
        }
        List<IProject> projects = new ArrayList<IProject>();
        for (String arg : args) {
            File folder = new File(arg).getAbsoluteFile();
            IProjectDescription description =
                workspace.loadProjectDescription(new Path(new File(folder, ".project").getPath())); //$NON-NLS-1$
            // Setting the location keeps the project content in the given folder instead of under
            // the workspace root.
            description.setLocation(new Path(folder.getPath()));
            IProject project = workspace.getRoot().getProject(description.getName());
            // A project already in the workspace under that name is reused, not re-created; it is
            // still opened and added to the list.
            if (!project.exists()) {
                project.create(description, monitor);
            }
            project.open(monitor);
            projects.add(project);
            System.out.println("Imported " + project.getName() + " from " + folder); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Taken before the build so the later set difference keeps only new files; files the build
        // deletes never appear in the output.
        Set<String> before = files(projects);
        workspace.build(IncrementalProjectBuilder.FULL_BUILD, monitor);
        // The build call can leave auto-build and validation jobs running; joining both before
        // reading markers makes the printed list include their results.
        Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, monitor);
        ValidationFramework.getDefault().join(monitor);
        for (IProject project : projects) {
            // Refreshing picks up files that tools wrote straight to disk, so the second snapshot
            // sees them.
            project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
        }
        System.out.println("Problem markers:"); //$NON-NLS-1$
        // Markers are gathered from the workspace root, so problems of every project in the
        // workspace are printed, not only the imported ones; subtypes of PROBLEM are included.
        for (IMarker marker : workspace.getRoot().findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE)) {
            System.out.println("  " + severity(marker) + " " + marker.getResource().getFullPath() //$NON-NLS-1$ //$NON-NLS-2$
                + ":" + marker.getAttribute(IMarker.LINE_NUMBER, 0) + " [" + marker.getType() + "] " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + marker.getAttribute(IMarker.MESSAGE, "")); //$NON-NLS-1$
        }
        System.out.println("Files the build produced:"); //$NON-NLS-1$
        Set<String> after = files(projects);
        after.removeAll(before);
        for (String file : after) {
            System.out.println("  " + file); //$NON-NLS-1$
        }
        workspace.save(true, monitor);
        return EXIT_OK;
    }

    public void stop() {
    }

    /**
     * Labels are padded to seven characters so the columns line up; a marker without a severity
     * attribute is reported as INFO.
     */
    private static String severity(IMarker marker) {
        switch (marker.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO)) {
            case IMarker.SEVERITY_ERROR:
                return "ERROR  "; //$NON-NLS-1$
            case IMarker.SEVERITY_WARNING:
                return "WARNING"; //$NON-NLS-1$
            default:
                return "INFO   "; //$NON-NLS-1$
        }
    }

    /**
     * Collects workspace-relative paths of all files in the given projects; the visitor returns
     * true so every folder is entered, and the TreeSet keeps the paths sorted for printing.
     */
    private static Set<String> files(List<IProject> projects) throws CoreException {
        final Set<String> files = new TreeSet<String>();
        for (IProject project : projects) {
            project.accept(resource -> {
                if (resource.getType() == IResource.FILE) {
                    files.add(resource.getFullPath().toString());
                }
                return true;
            });
        }
        return files;
    }
}
