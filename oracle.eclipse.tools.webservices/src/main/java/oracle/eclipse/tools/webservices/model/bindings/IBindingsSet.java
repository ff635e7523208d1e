/*
 * Root of the bindings model. Its XML root element is located by BindingsRootElementController,
 * and it carries the WSDL location as an attribute plus nine flat lists: definitions, port types,
 * operations, faults, bindings, binding operations, services, service ports and invalid entries.
 * Each list has its own controller that decides which XML nodes belong to it, so related items
 * such as port types and their operations sit side by side on this root rather than nested inside
 * one another. Every listed element type shares the Node property inherited from IBindingsElement.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import oracle.eclipse.tools.webservices.model.bindings.internal.BindingListController;
import oracle.eclipse.tools.webservices.model.bindings.internal.BindingOperationListController;
import oracle.eclipse.tools.webservices.model.bindings.internal.BindingsRootElementController;
import oracle.eclipse.tools.webservices.model.bindings.internal.DefinitionsListController;
import oracle.eclipse.tools.webservices.model.bindings.internal.InvalidListController;
import oracle.eclipse.tools.webservices.model.bindings.internal.PortTypeListController;
import oracle.eclipse.tools.webservices.model.bindings.internal.PortTypeOperationFaultListController;
import oracle.eclipse.tools.webservices.model.bindings.internal.PortTypeOperationListController;
import oracle.eclipse.tools.webservices.model.bindings.internal.ServiceListController;
import oracle.eclipse.tools.webservices.model.bindings.internal.ServicePortListController;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlListBinding;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlRootBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

/**
 * The root controller decides which XML element backs this model, rather than a fixed root element
 * name.
 */
@CustomXmlRootBinding( BindingsRootElementController.class )
public interface IBindingsSet extends IBindingsElement
{
    ElementType TYPE = new ElementType( IBindingsSet.class );

    /**
     * Stored as the wsdlLocation attribute on the root element.
     */
    @XmlBinding( path = "@wsdlLocation" ) //$NON-NLS-1$
    ValueProperty PROP_WSDL_URI = new ValueProperty( TYPE, "WsdlURI" ); //$NON-NLS-1$
    Value<String> getWsdlUri();
    void setWsdlUri( String value );

    /**
     * Definitions entries have IDefinitions as their type, which is bound to a "bindings" child
     * with its own package and flag settings.
     */
    @Type( base = IDefinitions.class )
    @CustomXmlListBinding( impl = DefinitionsListController.class )
	ListProperty PROP_DEFINITIONS = new ListProperty( TYPE, "Definitions" ); //$NON-NLS-1$
	ElementList< IDefinitions > getDefinitions();
	
    /**
     * Port type entries are listed directly on the set; their class name is handled by
     * AttributeValuePropertyBinding with the port type name as fallback.
     */
    @Type( base = IPortType.class )
    @CustomXmlListBinding( impl = PortTypeListController.class )
	ListProperty PROP_PORT_TYPES = new ListProperty( TYPE, "PortTypes" ); //$NON-NLS-1$
	ElementList< IPortType > getPortTypes();

    /**
     * Operations are a separate flat list, not children of the port type list, and their method
     * name falls back to the operation name when cleared.
     */
    @Type( base = IPortTypeOperation.class )
    @CustomXmlListBinding( impl = PortTypeOperationListController.class )
	ListProperty PROP_OPERATIONS = new ListProperty( TYPE, "Operations" ); //$NON-NLS-1$
	ElementList< IPortTypeOperation > getOperations();
	
    @Type( base = IPortTypeOperationFault.class )
    @CustomXmlListBinding( impl = PortTypeOperationFaultListController.class )
	ListProperty PROP_FAULTS = new ListProperty( TYPE, "Faults" ); //$NON-NLS-1$
	ElementList< IPortTypeOperationFault > getFaults();

    /**
     * Each binding entry gets its name from NodeNameBinding and has a MIME content flag that
     * defaults to true.
     */
    @Type( base = IBinding.class )
    @CustomXmlListBinding( impl = BindingListController.class )
	ListProperty PROP_BINDINGS = new ListProperty( TYPE, "Bindings" ); //$NON-NLS-1$
	ElementList< IBinding > getBindings();

    /**
     * Binding operations are held here beside the bindings, each carrying its own parameter list.
     */
    @Type( base = IBindingOperation.class )
    @CustomXmlListBinding( impl = BindingOperationListController.class )
	ListProperty PROP_BINDING_OPERATIONS = new ListProperty( TYPE, "BindingOperations" ); //$NON-NLS-1$
    ElementList< IBindingOperation > getBindingOperations();
    
    @Type( base = IService.class )
    @CustomXmlListBinding( impl = ServiceListController.class )
	ListProperty PROP_SERVICES = new ListProperty( TYPE, "Services" ); //$NON-NLS-1$
	ElementList< IService > getServices();
	
    /**
     * Service ports map a method name with no fallback, so clearing it leaves the node empty when
     * the parent has other children.
     */
    @Type( base = IServicePort.class )
    @CustomXmlListBinding( impl = ServicePortListController.class )
    ListProperty PROP_SERVICE_PORTS = new ListProperty( TYPE, "ServicePorts" ); //$NON-NLS-1$
	ElementList< IServicePort > getServicePorts();
	
    /**
     * Entries of a type that declares no properties beyond the inherited Node attribute; which
     * nodes land here is up to InvalidListController.
     */
    @Type( base = IInvalid.class )
    @CustomXmlListBinding( impl = InvalidListController.class )
    ListProperty PROP_INVALIDS = new ListProperty( TYPE, "Invalids" ); //$NON-NLS-1$
	ElementList< IInvalid > getInvalids();
}
