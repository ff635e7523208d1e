/*
 * Stand-in for WTP's server: a server of a registered type, its modules and attributes; saved
 * servers are listed by ServerCore. Its publish runs the operations of the publish tasks
 * registered for its type.
 */
package org.eclipse.wst.server.core.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.model.PublishOperation;
import org.eclipse.wst.server.core.model.PublishTaskDelegate;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.eclipse.wst.server.core.model.ServerDelegate;

public final class Server implements IServerWorkingCopy {

    private final String id;
    private final IServerType type;
    private final IRuntime runtime;
    private final Object delegate;
    private final Object behaviour;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private final List<IModule> modules = new ArrayList<IModule>();

    Server(String id, IServerType type, IRuntime runtime, Object delegate, Object behaviour) {
        this.id = id;
        this.type = type;
        this.runtime = runtime;
        this.delegate = delegate;
        this.behaviour = behaviour;
        ((ServerDelegate) delegate).initialize(this);
        if (behaviour != null) {
            ((ServerBehaviourDelegate) behaviour).initialize(this);
        }
    }

    public String getId() {
        return id;
    }

    /**
     * The stand-in serves servers on this machine.
     */
    public String getHost() {
        // Always localhost in this stub; in WTP the host is a server attribute that can be
        // changed.
        return "localhost"; //$NON-NLS-1$
    }

    public IServerType getServerType() {
        return type;
    }

    public IRuntime getRuntime() {
        return runtime;
    }

    /**
     * The stand-in starts no server.
     */
    public int getServerState() {
        return STATE_STOPPED;
    }

    public String getAttribute(String attribute, String defaultValue) {
        String value = attributes.get(attribute);
        return value == null ? defaultValue : value;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public IModule[] getModules() {
        return modules.toArray(new IModule[modules.size()]);
    }

    /**
     * The list is edited directly and a module added twice is kept twice, while WTP hands the
     * change to the server type's delegate.
     */
    public void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) {
        if (remove != null) {
            modules.removeAll(Arrays.asList(remove));
        }
        if (add != null) {
            modules.addAll(Arrays.asList(add));
        }
    }

    public IModule[] getChildModules(IModule[] module, IProgressMonitor monitor) {
        List<IModule> children = new ArrayList<IModule>();
        IModule last = module[module.length - 1];
        // Children come from the EAR's component references and only web modules count, whereas
        // WTP asks the server type's delegate for them.
        if ("jst.ear".equals(((Module) last).getType())) { //$NON-NLS-1$
            for (IVirtualReference ref : ComponentCore.createComponent(last.getProject()).getReferences()) {
                IProject project = ref.getReferencedComponent().getProject();
                IModule child = ServerUtil.getModule(project);
                if (child != null && "jst.web".equals(((Module) child).getType())) { //$NON-NLS-1$
                    children.add(child);
                }
            }
        }
        return children.toArray(new IModule[children.size()]);
    }

    /**
     * Gives back this same object, so later changes show on the saved server at once; WTP's save
     * returns a separate server.
     */
    public IServer save(boolean force, IProgressMonitor monitor) {
        ServerCore.save(this);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter.isInstance(delegate)) {
            return (T) delegate;
        }
        if (adapter.isInstance(behaviour)) {
            return (T) behaviour;
        }
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }

    public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
        Object result = getAdapter(adapter);
        return result != null ? result : Platform.getAdapterManager().loadAdapter(this, adapter.getName());
    }

    public IStatus publish(int kind, IProgressMonitor monitor) {
        List<IModule[]> paths = new ArrayList<IModule[]>();
        for (IModule module : modules) {
            paths.add(new IModule[] { module });
            for (IModule child : getChildModules(new IModule[] { module }, monitor)) {
                paths.add(new IModule[] { module, child });
            }
        }
        try {
            List<PublishOperation> operations = new ArrayList<PublishOperation>();
            for (IConfigurationElement element : Extensions.get("publishTasks")) { //$NON-NLS-1$
                if (Extensions.supports(element, this)) {
                    // An empty kind list is passed here, while WTP gives one delta kind per module
                    // path.
                    PublishOperation[] tasks = ((PublishTaskDelegate) Extensions.delegate(element))
                        .getTasks(this, kind, paths, new ArrayList<Integer>());
                    if (tasks != null) {
                        operations.addAll(Arrays.asList(tasks));
                    }
                }
            }
            operations.sort(Comparator.comparingInt(PublishOperation::getOrder));
            for (PublishOperation operation : operations) {
                operation.execute(monitor, null);
            }
            if (behaviour != null) {
                ((ServerBehaviourDelegate) behaviour).publishFinish(monitor);
            }
            return Status.OK_STATUS;
        } catch (CoreException e) {
            return e.getStatus();
        }
    }
}
