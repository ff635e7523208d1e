/*
 * Stand-in for the IDE's WebLogic runtime adapter factory: adapts a project whose primary runtime
 * is a WebLogic runtime to the given adapter type, with a new instance of the implementation class
 * loaded from the named bundle and constructed on the project.
 */
package oracle.eclipse.tools.weblogic;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;

public class WlsRuntimeAdapterFactory implements IAdapterFactory {

    private final String adapterType;
    private final String implementationClass;
    private final String bundleId;
    private final String runtimeKey;

    /**
     * @param runtimeKey names the implementation among those of the WebLogic versions; this
     *        stand-in has one per bundle
     */
    public WlsRuntimeAdapterFactory(String adapterType, String implementationClass, String bundleId, String runtimeKey) {
        this.adapterType = adapterType;
        this.implementationClass = implementationClass;
        this.bundleId = bundleId;
        this.runtimeKey = runtimeKey;
    }

    public <T> T getAdapter(Object adaptable, Class<T> type) {
        if (!(adaptable instanceof IProject) || !type.getName().equals(adapterType)
            || WlsRuntimeUtil.getWlsRuntimePath((IProject) adaptable) == null) {
            return null;
        }
        try {
            Class<?> implementation = Platform.getBundle(bundleId).loadClass(implementationClass);
            return type.cast(implementation.getConstructor(IProject.class).newInstance(adaptable));
        } catch (ReflectiveOperationException | RuntimeException e) {
            ILog.of(getClass()).error(runtimeKey + ": " + implementationClass, e); //$NON-NLS-1$
            return null;
        }
    }

    public Class<?>[] getAdapterList() {
        try {
            return new Class<?>[] { Platform.getBundle(bundleId).loadClass(adapterType) };
        } catch (ClassNotFoundException e) {
            return new Class<?>[0];
        }
    }
}
