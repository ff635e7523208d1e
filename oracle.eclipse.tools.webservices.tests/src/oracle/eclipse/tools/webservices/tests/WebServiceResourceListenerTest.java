/*
 * Checks that a jar written into WEB-INF/lib refreshes the Web App Libraries container only for a
 * web project that has the client facet. Two web projects start with empty containers. Jars are
 * written into both, plus one jar outside WEB-INF/lib in the client, and the containers are then
 * read back.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.eclipse.tools.common.util.fileio.FolderUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.Test;

/**
 * The activator registers the resource listener, which refreshes the Web App Libraries
 * container of a web-service-client web project when a jar lands in WEB-INF/lib.
 */
public class WebServiceResourceListenerTest {

    /**
     * Container path of WTP's Web App Libraries, added to each project's classpath by webProject.
     */
    private static final IPath WEB_APP_LIBRARIES = IPath.fromPortableString("org.eclipse.jst.j2ee.internal.web.container");

    @Test
    public void jarInWebInfLibRefreshesWebAppLibrariesOfClientProjectsOnly() throws Exception {
        IJavaProject client = webProject("ListenerClient", "jst.web:2.5", "oracle.weblogic.webservice.clients:2.1");
        IJavaProject plain = webProject("ListenerPlain", "jst.web:2.5");

        // Written as empty files, because only their location matters here.
        TestProjects.file(client.getProject(), "WebContent/WEB-INF/lib/a.jar", "");
        TestProjects.file(plain.getProject(), "WebContent/WEB-INF/lib/a.jar", "");
        // This jar lies outside WEB-INF/lib, so it must not appear in the container.
        TestProjects.file(client.getProject(), "WebContent/other/b.jar", "");

        IClasspathEntry[] entries = JavaCore.getClasspathContainer(WEB_APP_LIBRARIES, client).getClasspathEntries();
        // One entry, not two: b.jar is ignored and only the client's a.jar appears.
        assertEquals(1, entries.length);
        assertEquals("/ListenerClient/WebContent/WEB-INF/lib/a.jar", entries[0].getPath().toString());
        // The plain web project stays empty even though it got the same jar.
        assertEquals(0, JavaCore.getClasspathContainer(WEB_APP_LIBRARIES, plain).getClasspathEntries().length);
    }

    private static IJavaProject webProject(String name, String... facets) throws Exception {
        IJavaProject project = TestProjects.javaProject(name,
            new IClasspathEntry[] { JavaCore.newContainerEntry(WEB_APP_LIBRARIES) }, facets);
        FolderUtil.createFolder(project.getProject(), "WebContent/WEB-INF/lib");
        // The container must start empty, so any later entry can only come from the jars written
        // by the test.
        assertEquals(0, JavaCore.getClasspathContainer(WEB_APP_LIBRARIES, project).getClasspathEntries().length);
        return project;
    }
}
