/*
 * Stand-in for WTP's FlexibleProjectContainer: a classpath container holding the jars of one
 * folder of a project, computed when the container is made; refresh() recomputes them.
 */
package org.eclipse.jst.common.jdt.internal.classpath;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public abstract class FlexibleProjectContainer implements IClasspathContainer {

    protected final IPath path;
    protected final IJavaProject owner;
    private final IClasspathEntry[] entries;

    protected FlexibleProjectContainer(IPath path, IJavaProject owner, IPath libFolder) {
        this.path = path;
        this.owner = owner;
        List<IClasspathEntry> jars = new ArrayList<IClasspathEntry>();
        IFolder folder = owner.getProject().getFolder(libFolder);
        try {
            if (folder.exists()) {
                for (IResource member : folder.members()) {
                    if (member.getType() == IResource.FILE && "jar".equalsIgnoreCase(member.getFileExtension())) { //$NON-NLS-1$
                        jars.add(JavaCore.newLibraryEntry(member.getFullPath(), null, null));
                    }
                }
            }
        } catch (CoreException e) {
            // an unreadable folder gives an empty container
        }
        this.entries = jars.toArray(new IClasspathEntry[jars.size()]);
    }

    public IClasspathEntry[] getClasspathEntries() {
        return entries;
    }

    public int getKind() {
        return K_APPLICATION;
    }

    public IPath getPath() {
        return path;
    }

    public abstract void refresh();
}
