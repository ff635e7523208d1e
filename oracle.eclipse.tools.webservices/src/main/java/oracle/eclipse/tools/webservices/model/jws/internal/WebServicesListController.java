/*
 * Builds the list of JWS model resources for a model group by merging port types, operations and
 * faults from the bindings set, and port types from the WSDL model. Each of the three
 * BindingsModelListController2 instances knows how to find its list parents, create a
 * JWSModelResource and reach the matching element inside one. read() runs them in a fixed order
 * against the same current and updates maps, then replaces current with the merged result so
 * resources persist across reads under their keys.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IPortType;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationFault;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPortType;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.Resource;

/**
 * Holds the list controllers for portType, operation, and fault.
 * 
 */
final class WebServicesListController extends ListPropertyBinding {

    /** the model group this list controller exists in */
    private final JWSModelGroup group;

    /** portType list controller */
    private final BindingsModelListController2<IWsdlModel, IBindingsSet, JWSModelResource, IWsdlPortType, IPortType> portTypeController;

    /** operation list controller */
    private final BindingsModelListController2<IWsdlModel, IBindingsSet, JWSModelResource, IWsdlOperation, IPortTypeOperation> operationController;

    /** fault list controller */
    private final BindingsModelListController2<IWsdlModel, IBindingsSet, JWSModelResource, IWsdlOperationFault, IPortTypeOperationFault> faultController;

    /** current state of the list; maps names to JWSModelResource */
    private Map<String, JWSModelResource> current = new LinkedHashMap<String, JWSModelResource>();

    /**
     * Standard constructor.
     * 
     * @param property
     *            the property this list controller belongs to
     */
    public WebServicesListController(Property property) {
        // The cast requires the owning element to be a JWSModelGroup; any other element type
        // throws ClassCastException.
        this.group = (JWSModelGroup) property.element();

        // The WSDL property names are null and getWsdlListParents returns an empty array, so
        // faults come only from the bindings set. Keys use the port-type node pattern, so each
        // fault entry is keyed and merged with the other controllers by port type name.
        faultController = new BindingsModelListController2<IWsdlModel, IBindingsSet, JWSModelResource, IWsdlOperationFault, IPortTypeOperationFault>(
                IPortTypeOperationFault.PROP_PORT_TYPE_NAME, null, IBindingsSet.PROP_FAULTS, null,
                NodeNameBinding.Patterns.portType) {

            @Override
            IWsdlModel[] getWsdlListParents() {
                return new IWsdlModel[0];
            }

            @Override
            IBindingsSet[] getBindingListParents() {
                // The bindings-set property content is cast to IBindingsSet, so it must hold that
                // type when read() runs.
                return new IBindingsSet[] { (IBindingsSet) group.getBindingsSet().content() };
            }

            @Override
            JWSModelResource create() {
                // New resources are created against the group and its resource; existing ones are
                // reused by key inside refresh.
                return new JWSModelResource(group, group.resource());
            }

            @Override
            JWSModelElement<JWSModelResource, IWsdlOperationFault, IPortTypeOperationFault> adaptToJWSModelElement(
                    JWSModelResource model) {
                return model.faultElement;
            }
        };

        // Built like the fault controller: bindings-side only, keyed by port type name, with no
        // WSDL source.
        operationController = new BindingsModelListController2<IWsdlModel, IBindingsSet, JWSModelResource, IWsdlOperation, IPortTypeOperation>(
                IPortTypeOperation.PROP_PORT_TYPE_NAME, null, IBindingsSet.PROP_OPERATIONS, null, NodeNameBinding.Patterns.portType) {

            @Override
            IWsdlModel[] getWsdlListParents() {
                return new IWsdlModel[0];
            }

            @Override
            IBindingsSet[] getBindingListParents() {
                return new IBindingsSet[] { (IBindingsSet) group.getBindingsSet().content() };
            }

            @Override
            JWSModelResource create() {
                return new JWSModelResource(group, group.resource());
            }

            @Override
            JWSModelElement<JWSModelResource, IWsdlOperation, IPortTypeOperation> adaptToJWSModelElement(
                    JWSModelResource model) {
                return model.operationElement;
            }
        };

        // The only controller with a WSDL side: it pairs bindings port types with WSDL port types
        // by port type name.
        portTypeController = new BindingsModelListController2<IWsdlModel, IBindingsSet, JWSModelResource, IWsdlPortType, IPortType>(
                IPortType.PROP_PORT_TYPE_NAME, IWsdlPortType.PROP_PORT_TYPE_NAME, IBindingsSet.PROP_PORT_TYPES, IWsdlModel.PROP_PORT_TYPES,
                NodeNameBinding.Patterns.portType) {

            @Override
            public JWSModelResource create() {
                return new JWSModelResource(group, group.resource());
            }

            @Override
            public IBindingsSet[] getBindingListParents() {
                return new IBindingsSet[] { (IBindingsSet) group.getBindingsSet().content() };
            }

            @Override
            public IWsdlModel[] getWsdlListParents() {
                // The WSDL model comes from the group resource, so the group's resource must be a
                // JWSModelGroupResource.
                return new IWsdlModel[] { ((JWSModelGroupResource) group.resource()).getWsdlModel() };
            }

            @Override
            public JWSModelElement<JWSModelResource, IWsdlPortType, IPortType> adaptToJWSModelElement(
                    JWSModelResource model) {
                return model.portTypeElement;
            }
        };
    }

    @Override
    public ElementType type(Resource resource) {
        return JWSModel.TYPE;
    }

    @Override
    public List<Resource> read() {
        // Rebuilt on every read, keeping the resource of each key. Unlike the service list, all
        // three controllers write into one shared updates map, each reading from the current map,
        // so entries under an equal key from the three controllers share one resource.
        Map<String, JWSModelResource> updates = new LinkedHashMap<String, JWSModelResource>();

        // Port types run first; since a LinkedHashMap keeps a key where it was first inserted,
        // keys added here lead the returned list, and operations and faults matching the same port
        // type name land under the same entry.
        portTypeController.refresh(current, updates);
        operationController.refresh(current, updates);
        faultController.refresh(current, updates);

        // Clearing before copying drops keys no controller reported this time, so their resources
        // are not reused on the next read.
        current.clear();

        for (Map.Entry<String, JWSModelResource> e : updates.entrySet()) {
            current.put(e.getKey(), e.getValue());
        }

        // A new list is returned, so callers never hold a live view of the current map's values.
        return new ArrayList<Resource>(current.values());
    }
}
