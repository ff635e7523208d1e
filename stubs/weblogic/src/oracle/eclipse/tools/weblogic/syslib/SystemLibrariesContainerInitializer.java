/*
 * Stand-in for the IDE's WebLogic system-library classpath container (container path
 * oracle.eclipse.tools.weblogic.syslib): the libraries of the project's container definition, each
 * a jar in the definition's WebLogic install (by default the home of the project's WebLogic
 * runtime), followed by the jars that its manifest's Class-Path names. While a project is being
 * opened and its definition is on disk but not yet in the workspace, the container is left unbound,
 * and JDT asks again.
 */
package oracle.eclipse.tools.weblogic.syslib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.sapphire.modeling.ResourceStoreException;

public class SystemLibrariesContainerInitializer extends ClasspathContainerInitializer {

    public static final String CONTAINER_ID = "oracle.eclipse.tools.weblogic.syslib"; //$NON-NLS-1$

    @Override
    public void initialize(final IPath containerPath, IJavaProject project) throws CoreException {
        final List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
        try {
            ISystemLibrariesContainerDef def = SystemLibrariesContainer.getContainerDef(project.getProject());
            IFile file = def.resource().adapt(IFile.class);
            if (!file.exists() && file.getLocation() != null && file.getLocation().toFile().exists()) {
                return;
            }
            Object install = def.getWebLogicServerInstall().content();
            for (ISystemLibrary library : def.getSystemLibraries()) {
                String path = ((IPathBasedSystemLibrary) library).getRelativePath().text();
                if (install != null && path != null) {
                    add(new File(install.toString(), path), entries);
                }
            }
        } catch (ResourceStoreException e) {
            throw new CoreException(Status.error(e.getMessage(), e));
        }
        JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, new IClasspathContainer[] { new IClasspathContainer() {
            public IClasspathEntry[] getClasspathEntries() {
                return entries.toArray(new IClasspathEntry[entries.size()]);
            }

            public String getDescription() {
                return "WebLogic System Libraries"; //$NON-NLS-1$
            }

            public int getKind() {
                return K_APPLICATION;
            }

            public IPath getPath() {
                return containerPath;
            }
        } }, null);
    }

    @Override
    public IClasspathContainer getFailureContainer(IPath containerPath, IJavaProject project) {
        return null;
    }

    private static void add(File jar, List<IClasspathEntry> entries) {
        entries.add(JavaCore.newLibraryEntry(IPath.fromOSString(jar.getPath()), null, null));
        try (JarFile file = new JarFile(jar)) {
            Manifest manifest = file.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath != null) {
                for (String name : classPath.trim().split("\\s+")) { //$NON-NLS-1$
                    entries.add(JavaCore.newLibraryEntry(IPath.fromOSString(new File(jar.getParentFile(), name).getPath()), null, null));
                }
            }
        } catch (IOException e) {
            // a missing or unreadable jar adds itself alone, as JDT then reports
        }
    }
}
