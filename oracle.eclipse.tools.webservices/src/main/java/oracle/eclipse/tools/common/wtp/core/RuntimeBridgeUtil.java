package oracle.eclipse.tools.common.wtp.core;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Joins the faceted-project framework's runtimes and the server tools' runtimes, which the runtime
 * bridge exposes under the same name.
 */
public final class RuntimeBridgeUtil {

    private RuntimeBridgeUtil() {
    }

    /**
     * @return the server runtime that the given facet runtime stands for, or null
     */
    public static org.eclipse.wst.server.core.IRuntime bridge(IRuntime runtime) {
        if (runtime == null) {
            return null;
        }
        // Names are matched exactly and case-sensitively. When several server runtimes share the
        // name, the first one ServerCore returns wins.
        for (org.eclipse.wst.server.core.IRuntime serverRuntime : ServerCore.getRuntimes()) {
            if (serverRuntime.getName().equals(runtime.getName())) {
                return serverRuntime;
            }
        }
        return null;
    }
}
