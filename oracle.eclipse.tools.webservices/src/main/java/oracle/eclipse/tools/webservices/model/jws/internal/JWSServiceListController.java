package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.model.bindings.IBinding;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IService;
import oracle.eclipse.tools.webservices.model.bindings.IServicePort;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSService;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlBinding;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPort;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlService;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Resource;

/**
 * Holds the JWS service list controllers.
 * 
 */
public class JWSServiceListController extends ListPropertyBinding {

    /** the model this list controller belongs to */
    private final JWSModel parent;

    /** the resource used for created service elements */
    private final Resource resource;

    /** current state of the list; maps service names to JWSServiceResource */
    private Map<String, JWSServiceResource> current = new LinkedHashMap<String, JWSServiceResource>();

    /**
     * Standard constructor.
     * 
     * @param parent
     *            the model parent
     * @param resource
     *            the resource used for created service elements
     */
    public JWSServiceListController(JWSModel parent, Resource resource) {
        super();
        this.parent = parent;
        this.resource = resource;
    }

    /**
     * Filters out binding names that do not refer to a WSDL binding of the port type handled by this JWS service.
     * 
     * @param bindingName
     *            the binding name to check
     * @return true if the binding is relevant, false if not relevant and should not be added to the model
     */
    private boolean filterBindingName(String bindingName) {
        // The service name of the owning JWS model is compared against each WSDL binding's port
        // type name, so a model with no service name accepts no bindings at all.
        String portTypeName = parent.getServiceName().text();
        if (portTypeName == null) {
            return false;
        }

        if (bindingName == null) {
            return false;
        }
        // The model group is reached through the parent model's own parent element; the cast
        // assumes that element's resource is always a JWSModelGroupResource.
        final JWSModelGroupResource modelGroup = (JWSModelGroupResource) parent.parent().element().resource();
        final IWsdlModel wsdlModel = modelGroup.getWsdlModel();
        if (wsdlModel == null) {
            return false;
        }
        List<IWsdlBinding> bindings = wsdlModel.getBindings();

        // Only the first WSDL binding with a matching name decides the result; later bindings
        // sharing that name are never examined.
        for (IWsdlBinding b : bindings) {
            String name = b.getName().text();
            if (bindingName.equals(name)) {
                String typeName = b.getTypeName().text();
                return portTypeName.equals(typeName);
            }
        }

        // A binding name that names no WSDL binding is treated as irrelevant, so stale references
        // drop out of the list.
        return false;
    }

    /**
     * Filters out port names that do not refer to a WSDL port whose binding belongs to this JWS service.
     * 
     * @param portName
     *            the port name to check
     * @return true if the port is relevant, false if not relevant and should not be added to the model
     */
    private boolean filterPortName(String portName) {
        if (portName == null) {
            return false;
        }

        final JWSModelGroupResource modelGroup = (JWSModelGroupResource) parent.parent().element().resource();
        final IWsdlModel wsdlModel = modelGroup.getWsdlModel();
        if (wsdlModel == null) {
            return false;
        }

        List<IWsdlService> services = wsdlModel.getServices();

        // The first port with a matching name across all WSDL services decides the result, and
        // relevance is delegated to its binding, so a port counts only if its binding's port type
        // matches this service.
        for (IWsdlService service : services) {
            List<IWsdlPort> ports = service.getPorts();
            for (IWsdlPort p : ports) {
                String name = p.getName().text();
                if (portName.equals(name)) {
                    String bindingName = p.getBindingName().text();
                    return filterBindingName(bindingName);
                }
            }
        }

        return false;
    }

    /**
     * Tracks bindings.
     */
    private final BindingsModelListController2<IWsdlModel, IBindingsSet, JWSServiceResource, IWsdlBinding, IBinding> bindingsList = new BindingsModelListController2<IWsdlModel, IBindingsSet, JWSServiceResource, IWsdlBinding, IBinding>(
            IBinding.PROP_BINDING_NAME, IWsdlBinding.PROP_NAME, IBindingsSet.PROP_BINDINGS, IWsdlModel.PROP_BINDINGS,
            NodeNameBinding.Patterns.binding) {

        @Override
        JWSModelElement<JWSServiceResource, IWsdlBinding, IBinding> adaptToJWSModelElement(JWSServiceResource model) {
            return model.bindingElement;
        }

        @Override
        JWSServiceResource create() {
            // Bindings-derived entries use the parent model's resource, while entries created by
            // the services list use the resource passed to this controller.
            return new JWSServiceResource(parent, parent.resource());
        }

        @Override
        IBindingsSet[] getBindingListParents() {
            final JWSModelGroupResource modelGroup = (JWSModelGroupResource) parent.parent().element().resource();
            return new IBindingsSet[] { modelGroup.getBindingsSet() };
        }

        @Override
        IWsdlModel[] getWsdlListParents() {
            final JWSModelGroupResource modelGroup = (JWSModelGroupResource) parent.parent().element().resource();
            return new IWsdlModel[] { modelGroup.getWsdlModel() };
        }

        @Override
        protected boolean filterWsdlElement(IWsdlBinding element) {
            if (element == null) {
                return false;
            }
            // A WSDL binding is kept only when its port type name equals this model's service
            // name; with no service name every binding is rejected.
            String portTypeName = parent.getServiceName().text();
            if (portTypeName == null) {
                return false;
            }
            return portTypeName.equals(element.getTypeName().text());
        }

        @Override
        protected boolean filterBindingsElement(IBinding binding) {
            // Filter out any bindings whose names aren't referenced
            // in a WSDL binding for the port type handled by this service.

            String bindingName = binding.getBindingName().text();
            return filterBindingName(bindingName);
        }
    };

    /**
     * Tracks generated service elements.
     */
    private final BindingsModelListController2<IWsdlModel, IBindingsSet, JWSServiceResource, IWsdlService, IService> servicesList = new BindingsModelListController2<IWsdlModel, IBindingsSet, JWSServiceResource, IWsdlService, IService>(
            IService.PROP_SERVICE_NAME, IWsdlService.PROP_NAME, IBindingsSet.PROP_SERVICES,
            IWsdlModel.PROP_SERVICES, NodeNameBinding.Patterns.service) {

        @Override
        IWsdlModel[] getWsdlListParents() {
            final JWSModelGroupResource modelGroup = (JWSModelGroupResource) parent.parent().element().resource();
            return new IWsdlModel[] { modelGroup.getWsdlModel() };
        }

        @Override
        IBindingsSet[] getBindingListParents() {
            final JWSModelGroupResource modelGroup = (JWSModelGroupResource) parent.parent().element().resource();
            return new IBindingsSet[] { modelGroup.getBindingsSet() };
        }

        @Override
        JWSServiceResource create() {
            return new JWSServiceResource(parent, resource);
        }

        @Override
        JWSModelElement<JWSServiceResource, IWsdlService, IService> adaptToJWSModelElement(JWSServiceResource model) {
            return model.serviceElement;
        }

        @Override
        protected boolean filterWsdlElement(IWsdlService wsdlService) {
            // A WSDL service is kept if at least one of its ports resolves, through its binding,
            // to this service's port type; a service with no ports is rejected.
            List<IWsdlPort> ports = wsdlService.getPorts();
            for (IWsdlPort p : ports) {
                String portName = p.getName().text();
                if (filterPortName(portName)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected boolean filterBindingsElement(IService service) {

            // Filter out any services whose names aren't defined in the WSDL
            // document; the matching WSDL service must also contain a port
            // relevant to this service.

            String serviceName = service.getServiceName().text();
            if (serviceName == null) {
                return false;
            }
            final JWSModelGroupResource modelGroup = (JWSModelGroupResource) parent.parent().element().resource();
            IWsdlModel wsdlModel = modelGroup.getWsdlModel();
            if (wsdlModel == null) {
                return false;
            }
            List<IWsdlService> services = wsdlModel.getServices();

            // Only the first WSDL service with a matching name is checked; if none of its ports is
            // relevant the result is false, without looking at later services of the same name.
            for (IWsdlService s : services) {
                String name = s.getName().text();
                if (serviceName.equals(name)) {

                    List<IWsdlPort> ports = s.getPorts();
                    for (IWsdlPort p : ports) {
                        String portName = p.getName().text();
                        if (filterPortName(portName)) {
                            return true;
                        }
                    }

                    return false;
                }
            }

            return false;
        }
    };

    /**
     * Tracks service ports.
     */
    private final BindingsModelListController2<IWsdlService, IBindingsSet, JWSServiceResource, IWsdlPort, IServicePort> portList = new BindingsModelListController2<IWsdlService, IBindingsSet, JWSServiceResource, IWsdlPort, IServicePort>(
            IServicePort.PROP_PORT_NAME, IWsdlPort.PROP_NAME, IBindingsSet.PROP_SERVICE_PORTS,
            IWsdlService.PROP_PORTS, NodeNameBinding.Patterns.port) {

        @Override
        IWsdlService[] getWsdlListParents() {
            // Ports are gathered from every WSDL service, so this list has one WSDL parent per
            // service and none when no WSDL model is loaded.
            final JWSModelGroupResource modelGroup = (JWSModelGroupResource) parent.parent().element().resource();
            IWsdlModel wsdlModel = modelGroup.getWsdlModel();
            if (wsdlModel != null) {
                List<IWsdlService> services = wsdlModel.getServices();
                return services.toArray(new IWsdlService[services.size()]);
            }
            return new IWsdlService[0];
        }

        @Override
        IBindingsSet[] getBindingListParents() {
            final JWSModelGroupResource modelGroup = (JWSModelGroupResource) parent.parent().element().resource();
            return new IBindingsSet[] { modelGroup.getBindingsSet() };
        }

        @Override
        JWSServiceResource create() {
            return new JWSServiceResource(parent, parent.resource());
        }

        @Override
        JWSModelElement<JWSServiceResource, IWsdlPort, IServicePort> adaptToJWSModelElement(
                JWSServiceResource model) {
            return model.portElement;
        }

        @Override
        protected boolean filterWsdlElement(IWsdlPort element) {

            // Filter out ports whose binding isn't relevant to this service.

            String bindingName = element.getBindingName().text();
            return filterBindingName(bindingName);
        }

        @Override
        protected boolean filterBindingsElement(IServicePort portName) {

            // Filter out any references to port names not mentioned in a WSDL service.

            String name = portName.getPortName().text();
            return filterPortName(name);
        }
    };

    @Override
    public ElementType type(Resource resource) {
        return JWSService.TYPE;
    }

    @Override
    public List<Resource> read() {
        // The list is rebuilt on every read; the resources of the last read are looked up by
        // binding name in the first pass, so each keeps its resource.
        Map<String, JWSServiceResource> updates = new LinkedHashMap<String, JWSServiceResource>(current.size());
        // The three passes are chained: bindings are keyed by binding name, then re-keyed by
        // port name for the port pass, then by service name for the service pass. Entries from
        // one pass can only be matched in the next when their keys line up, so changing the
        // order or keys breaks the merge.
        Map<String, JWSServiceResource> bindings = new LinkedHashMap<String, JWSServiceResource>(current.size());
        for (JWSServiceResource model : current.values()) {
            bindings.put(model.getBindingName(), model);
        }
        bindingsList.refresh(bindings, updates);
        Map<String, JWSServiceResource> ports = new LinkedHashMap<String, JWSServiceResource>(current.size());
        for (JWSServiceResource model : updates.values()) {
            // Entries sharing a port name collapse into one here, the later one winning, and
            // the same holds for service names below.
            ports.put(model.getPortName(), model);
        }
        // The updates map is reused as output for each pass, so it must be emptied first or
        // results of the earlier pass would leak into the next.
        updates.clear();
        portList.refresh(ports, updates);
        Map<String, JWSServiceResource> services = new LinkedHashMap<String, JWSServiceResource>(current.size());
        for (JWSServiceResource model : updates.values()) {
            services.put(model.getServiceName(), model);
        }
        updates.clear();
        servicesList.refresh(services, updates);

        current.clear();

        // Only the result of the final service pass becomes the current state, keyed by
        // service name.
        for (Map.Entry<String, JWSServiceResource> e : updates.entrySet()) {
            current.put(e.getKey(), e.getValue());
        }

        return new ArrayList<Resource>(current.values());
    }
}
