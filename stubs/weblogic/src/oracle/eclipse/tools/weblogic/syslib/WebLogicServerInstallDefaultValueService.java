/*
 * Stand-in for the IDE's default WebLogic install of a system-library container: the home of the
 * WebLogic runtime that the container's project targets.
 */
package oracle.eclipse.tools.weblogic.syslib;

import java.io.File;

import oracle.eclipse.tools.weblogic.WlsRuntimeUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.Element;

public final class WebLogicServerInstallDefaultValueService extends DefaultValueService {

    @Override
    protected String compute() {
        IFile file = context(Element.class).resource().adapt(IFile.class);
        File home = file == null ? null : WlsRuntimeUtil.getWlsRuntimePath(file.getProject());
        return home == null ? null : home.getPath();
    }
}
