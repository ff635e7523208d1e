/*
 * Stand-in for the IDE's WebLogic runtime component type: its versions, one object each.
 */
package oracle.eclipse.tools.weblogic;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;

public final class WlsRuntimeComponentType {

    public static final IRuntimeComponentVersion VERSION_9_2 = RuntimeManager.getRuntimeComponentType(WlsRuntimeUtil.RUNTIME_TYPE_ID).getVersion("9.2"); //$NON-NLS-1$

    private WlsRuntimeComponentType() {
    }
}
