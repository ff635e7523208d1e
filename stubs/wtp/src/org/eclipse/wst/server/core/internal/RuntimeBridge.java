/*
 * Stand-in for WTP's runtime bridge: each ServerCore runtime is a facet runtime of the same name,
 * made of one runtime component whose type is the runtime type's id and whose version is the
 * runtime type's version, with the runtime's location as its "location" property.
 */
package org.eclipse.wst.server.core.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeBridge;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentType;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

public class RuntimeBridge implements IRuntimeBridge {

    public Set<String> getExportedRuntimeNames() {
        Set<String> names = new LinkedHashSet<String>();
        for (IRuntime runtime : ServerCore.getRuntimes()) {
            if (RuntimeManager.isRuntimeComponentTypeDefined(runtime.getRuntimeType().getId())) {
                names.add(runtime.getName());
            }
        }
        return names;
    }

    public IStub bridge(final String name) {
        return new Stub() {
            public List<IRuntimeComponent> getRuntimeComponents() {
                for (IRuntime runtime : ServerCore.getRuntimes()) {
                    if (runtime.getName().equals(name)) {
                        // Component type and version come straight from the runtime type; WTP maps
                        // them through its runtime facet mapping extensions.
                        IRuntimeComponentType type = RuntimeManager.getRuntimeComponentType(runtime.getRuntimeType().getId());
                        Map<String, String> properties = new HashMap<String, String>();
                        if (runtime.getLocation() != null) {
                            properties.put("location", runtime.getLocation().toOSString()); //$NON-NLS-1$
                        }
                        return Collections.singletonList(RuntimeManager.createRuntimeComponent(
                            type.getVersion(runtime.getRuntimeType().getVersion()), properties));
                    }
                }
                return Collections.emptyList();
            }

            public Map<String, String> getProperties() {
                return Collections.emptyMap();
            }
        };
    }
}
