/*
 * Stand-in for the IDE's WebLogic system-library container: its definition for a project is kept
 * in the project's settings (.settings/oracle.eclipse.tools.weblogic.syslib.xml), so that saving
 * the definition's resource persists it; reading it changes nothing in the workspace.
 */
package oracle.eclipse.tools.weblogic.syslib;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;

public final class SystemLibrariesContainer {

    private static final String DEFINITION_FILE = "oracle.eclipse.tools.weblogic.syslib.xml"; //$NON-NLS-1$

    private SystemLibrariesContainer() {
    }

    public static ISystemLibrariesContainerDef getContainerDef(IProject project) throws ResourceStoreException {
        final IFolder settings = project.getFolder(".settings"); //$NON-NLS-1$
        XmlResourceStore store = new XmlResourceStore(new WorkspaceFileResourceStore(settings.getFile(DEFINITION_FILE)) {
            @Override
            public void save() throws ResourceStoreException {
                try {
                    if (!settings.exists()) {
                        settings.create(true, true, null);
                    }
                } catch (CoreException e) {
                    throw new ResourceStoreException(e);
                }
                super.save();
            }
        });
        return ISystemLibrariesContainerDef.TYPE.instantiate(new RootXmlResource(store));
    }
}
