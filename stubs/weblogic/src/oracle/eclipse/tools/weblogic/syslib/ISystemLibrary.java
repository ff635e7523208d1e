/*
 * Stand-in for the IDE's WebLogic system library: one entry of the system-library container.
 */
package oracle.eclipse.tools.weblogic.syslib;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;

public interface ISystemLibrary extends Element {

    ElementType TYPE = new ElementType(ISystemLibrary.class);
}
