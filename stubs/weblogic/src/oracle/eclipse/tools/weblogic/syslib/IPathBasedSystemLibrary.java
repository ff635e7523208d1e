/*
 * Stand-in for the IDE's path-based WebLogic system library: a jar given by its path relative to
 * the WebLogic install.
 */
package oracle.eclipse.tools.weblogic.syslib;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IPathBasedSystemLibrary extends ISystemLibrary {

    ElementType TYPE = new ElementType(IPathBasedSystemLibrary.class);

    @XmlBinding(path = "@path")
    ValueProperty PROP_RELATIVE_PATH = new ValueProperty(TYPE, "RelativePath"); //$NON-NLS-1$

    Value<String> getRelativePath();

    void setRelativePath(String value);
}
