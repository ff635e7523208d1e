package oracle.eclipse.tools.webservices.tests;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.osgi.framework.FrameworkUtil;

/**
 * Creates workspace projects the way the IDE's wizards leave them.
 */
public final class TestProjects {

    private static final String WEBLOGIC = "WebLogic";

    private TestProjects() {
    }

    /**
     * A Java project with a src folder, the JRE, the given extra classpath entries, and the given
     * facets ("id:version") installed.
     */
    public static IJavaProject javaProject(String name, IClasspathEntry[] extra, String... facets) throws CoreException {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = root.getProject(name);
        if (project.exists()) {
            project.delete(true, true, null);
        }
        project.create(null);
        project.open(null);
        IProjectDescription description = project.getDescription();
        description.setNatureIds(new String[] { JavaCore.NATURE_ID });
        project.setDescription(description, null);
        IJavaProject javaProject = JavaCore.create(project);
        folder(project, "src");
        IClasspathEntry[] entries = new IClasspathEntry[extra.length + 2];
        entries[0] = JavaCore.newSourceEntry(project.getFullPath().append("src"));
        entries[1] = JavaRuntime.getDefaultJREContainerEntry();
        System.arraycopy(extra, 0, entries, 2, extra.length);
        javaProject.setRawClasspath(entries, project.getFullPath().append("bin"), null);
        IFacetedProject facetedProject = ProjectFacetsManager.create(project, true, null);
        for (String facet : facets) {
            String[] idAndVersion = facet.split(":");
            facetedProject.installProjectFacet(ProjectFacetsManager.getProjectFacet(idAndVersion[0])
                .getVersion(idAndVersion[1]), null, null);
        }
        return javaProject;
    }

    /**
     * The WebLogic server runtime "WebLogic" on the stand-in WebLogic home that the test pom names
     * (system property oracle.eclipse.tools.weblogic.home), created as the IDE's preferences would.
     * Its facet runtime, bridged under the same name, supports jst.web, jst.ear and both
     * web-service facets.
     */
    public static IRuntime weblogicRuntime() {
        IRuntime runtime = ServerCore.findRuntime(WEBLOGIC);
        if (runtime == null) {
            IRuntimeWorkingCopy copy = ServerCore.findRuntimeType("oracle.weblogic.runtime").createRuntime(WEBLOGIC, null);
            copy.setName(WEBLOGIC);
            copy.setLocation(IPath.fromOSString(System.getProperty("oracle.eclipse.tools.weblogic.home")));
            runtime = copy.save(true, null);
        }
        return runtime;
    }

    /**
     * A web-service project as the IDE's wizard makes it: a Java project (src, JRE) whose primary
     * runtime is {@link #weblogicRuntime()}, then jst.web 2.5 and oracle.weblogic.webservices 2.1
     * installed, WebContent/WEB-INF, and the WebLogic system libraries (javax.jws and the other
     * APIs of the WebLogic home) on its class path. Add sources with {@link #file}; then
     * {@code project.getProject().getAdapter(WSRuntime.class)} gives its web-service runtime.
     */
    public static IJavaProject webServiceProject(String name) throws CoreException {
        IJavaProject javaProject = javaProject(name, new IClasspathEntry[0]);
        IFacetedProject facetedProject = ProjectFacetsManager.create(javaProject.getProject());
        weblogicRuntime();
        org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime = RuntimeManager.getRuntime(WEBLOGIC);
        facetedProject.setTargetedRuntimes(Collections.singleton(runtime), null);
        facetedProject.setPrimaryRuntime(runtime, null);
        for (String facet : new String[] { "jst.web:2.5", "oracle.weblogic.webservices:2.1" }) {
            String[] idAndVersion = facet.split(":");
            facetedProject.installProjectFacet(ProjectFacetsManager.getProjectFacet(idAndVersion[0])
                .getVersion(idAndVersion[1]), null, null);
        }
        folder(javaProject.getProject(), "WebContent/WEB-INF");
        IClasspathEntry[] raw = javaProject.getRawClasspath();
        IClasspathEntry[] entries = new IClasspathEntry[raw.length + 1];
        System.arraycopy(raw, 0, entries, 0, raw.length);
        entries[raw.length] = JavaCore.newContainerEntry(IPath.fromPortableString("oracle.eclipse.tools.weblogic.syslib"));
        javaProject.setRawClasspath(entries, null);
        return javaProject;
    }

    /**
     * A WebLogic server on the runtime, as the IDE's New Server wizard leaves it: the given
     * attributes (name, value, ...) set, the modules of the projects added, saved.
     */
    public static IServer weblogicServer(String id, IRuntime runtime, IProject[] modules, String... attributes) throws CoreException {
        IServerWorkingCopy server = ServerCore.findServerType("oracle.weblogic.server").createServer(id, runtime, null);
        for (int i = 0; i < attributes.length; i += 2) {
            server.setAttribute(attributes[i], attributes[i + 1]);
        }
        for (IProject project : modules) {
            server.modifyModules(new IModule[] { ServerUtil.getModule(project) }, null, null);
        }
        return server.save(true, null);
    }

    public static IFolder folder(IContainer parent, String path) throws CoreException {
        IFolder folder = parent.getFolder(IPath.fromPortableString(path));
        if (!folder.exists()) {
            if (folder.getParent() instanceof IFolder) {
                folder(parent, IPath.fromPortableString(path).removeLastSegments(1).toString());
            }
            folder.create(true, true, null);
        }
        return folder;
    }

    public static IFile file(IContainer parent, String path, String content) throws CoreException {
        IFile file = parent.getFile(IPath.fromPortableString(path));
        if (file.getParent() instanceof IFolder) {
            folder(parent, file.getParent().getProjectRelativePath().makeRelativeTo(parent.getProjectRelativePath()).toString());
        }
        ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
        if (file.exists()) {
            file.setContents(in, true, false, null);
        } else {
            file.create(in, true, null);
        }
        return file;
    }

    /**
     * Library entries of the javax.jws and javax.xml.ws API jars that the plug-in runs with.
     */
    public static IClasspathEntry[] jaxwsLibraries() throws IOException {
        return new IClasspathEntry[] { library(javax.jws.WebService.class), library(javax.xml.ws.Provider.class) };
    }

    private static IClasspathEntry library(Class<?> type) throws IOException {
        return JavaCore.newLibraryEntry(IPath.fromOSString(
            FileLocator.getBundleFile(FrameworkUtil.getBundle(type)).getAbsolutePath()), null, null);
    }
}
