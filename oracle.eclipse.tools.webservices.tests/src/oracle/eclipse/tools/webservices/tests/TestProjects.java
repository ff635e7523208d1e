package oracle.eclipse.tools.webservices.tests;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import oracle.eclipse.tools.common.util.fileio.FolderUtil;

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
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;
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
        // Any project of the same name is deleted with its contents, so each test starts from a
        // fresh project even when names repeat across runs.
        if (project.exists()) {
            project.delete(true, true, null);
        }
        project.create(null);
        project.open(null);
        IProjectDescription description = project.getDescription();
        // The Java nature is set before JavaCore.create so the Java model treats the project as a
        // Java project.
        description.setNatureIds(new String[] { JavaCore.NATURE_ID });
        project.setDescription(description, null);
        IJavaProject javaProject = JavaCore.create(project);
        FolderUtil.createFolder(project, "src");
        // src and the JRE take the first two slots, and the extras follow in the given order. Two
        // extras give four entries.
        IClasspathEntry[] entries = new IClasspathEntry[extra.length + 2];
        entries[0] = JavaCore.newSourceEntry(project.getFullPath().append("src"));
        entries[1] = JavaRuntime.getDefaultJREContainerEntry();
        System.arraycopy(extra, 0, entries, 2, extra.length);
        javaProject.setRawClasspath(entries, project.getFullPath().append("bin"), null);
        // The project is converted to a faceted project, and the facets are installed in the given
        // order.
        install(ProjectFacetsManager.create(project, true, null), facets);
        return javaProject;
    }

    /**
     * The WebLogic server runtime "WebLogic" on the stand-in WebLogic home that the test pom names
     * (system property oracle.eclipse.tools.weblogic.home), created as the IDE's preferences would.
     * Its facet runtime, bridged under the same name, supports jst.web, jst.ear and both
     * web-service facets.
     */
    public static IRuntime weblogicRuntime() {
        // Looked up by name, so the runtime is created once and then reused by every test in the
        // workspace.
        IRuntime runtime = ServerCore.findRuntime(WEBLOGIC);
        if (runtime == null) {
            IRuntimeWorkingCopy copy = ServerCore.findRuntimeType("oracle.weblogic.runtime").createRuntime(WEBLOGIC, null);
            copy.setName(WEBLOGIC);
            // The home comes from the system property, which must be set when the tests run.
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
        // Called for its side effect: the server runtime must exist before its bridged facet
        // runtime can be found by the same name on the next line.
        weblogicRuntime();
        org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime = RuntimeManager.getRuntime(WEBLOGIC);
        // Targeted first, because the primary runtime must be one of the targeted runtimes. Both
        // are set before the facets below are installed.
        facetedProject.setTargetedRuntimes(Collections.singleton(runtime), null);
        facetedProject.setPrimaryRuntime(runtime, null);
        // jst.web is installed before the web-service facet.
        install(facetedProject, "jst.web:2.5", "oracle.weblogic.webservices:2.1");
        FolderUtil.createFolder(javaProject.getProject(), "WebContent/WEB-INF");
        IClasspathEntry[] raw = javaProject.getRawClasspath();
        IClasspathEntry[] entries = new IClasspathEntry[raw.length + 1];
        System.arraycopy(raw, 0, entries, 0, raw.length);
        // The WebLogic system library container is appended after the src and JRE entries.
        entries[raw.length] = JavaCore.newContainerEntry(IPath.fromPortableString("oracle.eclipse.tools.weblogic.syslib"));
        javaProject.setRawClasspath(entries, null);
        return javaProject;
    }

    /**
     * An EAR project (jst.ear 5.0) whose modules are the given projects.
     */
    public static IProject earProject(String name, IProject... modules) throws CoreException {
        // The EAR's modules are recorded only as referenced projects in its description.
        IProject ear = javaProject(name, new IClasspathEntry[0], "jst.ear:5.0").getProject();
        IProjectDescription description = ear.getDescription();
        description.setReferencedProjects(modules);
        ear.setDescription(description, null);
        return ear;
    }

    /**
     * A WebLogic server on the runtime, as the IDE's New Server wizard leaves it: the given
     * attributes (name, value, ...) set, the modules of the projects added, saved.
     */
    public static IServer weblogicServer(String id, IRuntime runtime, IProject[] modules, String... attributes) throws CoreException {
        IServerWorkingCopy server = ServerCore.findServerType("oracle.weblogic.server").createServer(id, runtime, null);
        // Attributes come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < attributes.length; i += 2) {
            server.setAttribute(attributes[i], attributes[i + 1]);
        }
        for (IProject project : modules) {
            // Each project must resolve to a server module. The modules are added one at a time,
            // in the order of the array.
            server.modifyModules(new IModule[] { ServerUtil.getModule(project) }, null, null);
        }
        return server.save(true, null);
    }

    /**
     * A file with the contents in a plain workspace project, created if absent.
     */
    public static IFile file(String project, String path, String content) throws CoreException {
        IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
        if (!p.exists()) {
            // A plain project, with no natures or facets.
            p.create(null);
            p.open(null);
        }
        return file(p, path, content);
    }

    public static IFile file(IContainer parent, String path, String content) throws CoreException {
        IFile file = parent.getFile(IPath.fromPortableString(path));
        // Missing parent folders are created first. A file directly under a project needs none.
        if (file.getParent() instanceof IFolder) {
            FolderUtil.ensureFolder((IFolder) file.getParent(), true, null);
        }
        // Encoded as UTF-8 whatever the platform default is.
        ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
        if (file.exists()) {
            // An existing file is overwritten with force and without keeping local history.
            file.setContents(in, true, false, null);
        } else {
            file.create(in, true, null);
        }
        return file;
    }

    /**
     * The XML store of a workspace file, as the model editors open it.
     */
    public static XmlResourceStore store(IFile file) throws ResourceStoreException {
        return new XmlResourceStore(new WorkspaceFileResourceStore(file));
    }

    /**
     * Library entries of the javax.jws and javax.xml.ws API jars that the plug-in runs with.
     */
    public static IClasspathEntry[] jaxwsLibraries() throws IOException {
        return new IClasspathEntry[] { library(javax.jws.WebService.class), library(javax.xml.ws.Provider.class) };
    }

    private static IClasspathEntry library(Class<?> type) throws IOException {
        // The path is the location of the bundle holding the class, as a jar or a folder.
        return JavaCore.newLibraryEntry(IPath.fromOSString(
            FileLocator.getBundleFile(FrameworkUtil.getBundle(type)).getAbsolutePath()), null, null);
    }

    private static void install(IFacetedProject facetedProject, String... facets) throws CoreException {
        for (String facet : facets) {
            // Each facet must be written "id:version". Without a colon, idAndVersion[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] idAndVersion = facet.split(":");
            facetedProject.installProjectFacet(ProjectFacetsManager.getProjectFacet(idAndVersion[0])
                .getVersion(idAndVersion[1]), null, null);
        }
    }
}
