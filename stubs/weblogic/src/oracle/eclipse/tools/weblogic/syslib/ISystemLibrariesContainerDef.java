/*
 * Stand-in for the IDE's WebLogic system-library container definition: the WebLogic install the
 * libraries come from (by default that of the project's WebLogic runtime), and the libraries.
 */
package oracle.eclipse.tools.weblogic.syslib;

import oracle.eclipse.tools.weblogic.WebLogicServerInstall;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

@XmlBinding(path = "system-libraries")
public interface ISystemLibrariesContainerDef extends Element {

    ElementType TYPE = new ElementType(ISystemLibrariesContainerDef.class);

    @Type(base = WebLogicServerInstall.class)
    @XmlBinding(path = "@weblogic-home")
    @Service(impl = WebLogicServerInstallDefaultValueService.class)
    ValueProperty PROP_WEBLOGIC_SERVER_INSTALL = new ValueProperty(TYPE, "WebLogicServerInstall"); //$NON-NLS-1$

    Value<WebLogicServerInstall> getWebLogicServerInstall();

    @Type(base = ISystemLibrary.class, possible = IPathBasedSystemLibrary.class)
    @XmlListBinding(mappings = @XmlListBinding.Mapping(element = "path-library", type = IPathBasedSystemLibrary.class))
    ListProperty PROP_SYSTEM_LIBRARIES = new ListProperty(TYPE, "SystemLibraries"); //$NON-NLS-1$

    ElementList<ISystemLibrary> getSystemLibraries();
}
