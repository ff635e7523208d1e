/*
 * Stand-in for the IDE's WebLogic system library: the implementation of its resolved path.
 */
package oracle.eclipse.tools.weblogic.syslib;

import org.eclipse.core.runtime.IPath;

public final class SystemLibraryMethods {

    private SystemLibraryMethods() {
    }

    public static IPath getResolvedPath(ISystemLibrary library) {
        ISystemLibrariesContainerDef def = library.nearest(ISystemLibrariesContainerDef.class);
        Object install = def == null ? null : def.getWebLogicServerInstall().content();
        String path = library instanceof IPathBasedSystemLibrary ? ((IPathBasedSystemLibrary) library).getRelativePath().text() : null;
        return IPath.fromOSString(install == null ? "<null>" : install.toString()).append(path == null ? "<null>" : path); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
