/*
 * Stand-in for the IDE's WebLogic system library: one entry of the system-library container.
 */
package oracle.eclipse.tools.weblogic.syslib;

import org.eclipse.core.runtime.IPath;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;

public interface ISystemLibrary extends Element {

    ElementType TYPE = new ElementType(ISystemLibrary.class);

    /**
     * The library's path in the container's WebLogic install; "<null>" stands for an install or
     * path that is not set.
     */
    @DelegateImplementation(SystemLibraryMethods.class)
    IPath getResolvedPath();
}
