/*
 * Supplies the operation list of a JWS model by merging two sources into one set of
 * JWSOperationResource objects. One source pairs the port type's WSDL operations with bindings
 * entries; the other is the fault entries of the bindings set. Both controllers refresh from the
 * same current map, so a resource is reused across reads and by both controllers, each adapting it
 * to its own model element. Bindings entries count only when their port type name equals the
 * model's service name.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationFault;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPortType;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlResource;

final class JWSOperationsListController extends ListPropertyBinding
{
    private final JWSModel parent;
    /**
     * Holds the resources from the last read in insertion order; read replaces its contents with
     * each new merge result, and the returned list follows this order.
     */
    private Map<String,JWSOperationResource> current = new LinkedHashMap<String,JWSOperationResource>();
    
    JWSOperationsListController( final JWSModel parent )
    {
        this.parent = parent;
    }
    
    /**
     * Every list item is a JWSOperation, whatever the resource.
     */
    public ElementType type( final Resource resource )
    {
        return JWSOperation.TYPE;
    }
    
    /**
     * Fault controller: its WSDL-side property slots are null and its WSDL parents are empty, so
     * its items come only from the faults of the bindings set, filtered by port type name and
     * attached through each resource's faultElement.
     */
    private final BindingsModelListController2
        <IWsdlPortType,IBindingsSet,JWSOperationResource,IWsdlOperationFault,IPortTypeOperationFault>
        faultController
        = new BindingsModelListController2
            <IWsdlPortType,IBindingsSet,JWSOperationResource,IWsdlOperationFault,IPortTypeOperationFault>
            ( IPortTypeOperationFault.PROP_OPERATION_NAME, null, IBindingsSet.PROP_FAULTS, null,
                    NodeNameBinding.Patterns.portTypeOperation )
        {
            @Override
            IWsdlPortType[] getWsdlListParents()
            {
                return new IWsdlPortType[ 0 ];
            }
    
            @Override
            IBindingsSet[] getBindingListParents()
            {
                // Bindings come from the bindings set of the nearest JWSModelGroup.
                final JWSModelGroup jwsModelGroup 
                	= JWSOperationsListController.this.parent.nearest( JWSModelGroup.class );
                return new IBindingsSet[] 
                	{ (IBindingsSet) jwsModelGroup.getBindingsSet().content() };
            }
            
            @Override
            JWSOperationResource create()
            {
                // Both controllers create resources in the same way, with the model and its
                // resource as parent.
                return new JWSOperationResource
                	( JWSOperationsListController.this.parent, JWSOperationsListController.this.parent.resource() );
            }
            
            @Override
            JWSModelElement<JWSOperationResource,IWsdlOperationFault,IPortTypeOperationFault> 
            	adaptToJWSModelElement( JWSOperationResource model )
            {
                return model.faultElement;
            }
            
            @Override
            protected boolean filterBindingsElement( final IPortTypeOperationFault operation)
            {
                return ObjectUtil.equal( JWSOperationsListController.this.parent.getServiceName().text(), operation.getPortTypeName().text() );
            }
            
            @Override
            protected boolean filterInvalidElement( final IInvalid invalid )
            {
        		final XmlResource xmlResource = (XmlResource) invalid.resource();
        		final XmlElement xml = xmlResource.getXmlElement();
        		
        		// The port type name is read from the invalid entry's XML node through the
        		// portType pattern; only a match with the service name lets the base filter
        		// decide, and any other entry is dropped.
        		if( ObjectUtil.equal
        		( 
        			JWSOperationsListController.this.parent.getServiceName().text(), NodeNameBinding.Patterns.portType.getValue( xml ) ) 
        		)
                {
                    return super.filterInvalidElement( invalid );
                }
                else
                {
                    return false;
                }
            }
        };
    
    /**
     * Port type controller: matches WSDL operations of the model's port type with bindings
     * operations by operation name, and attaches them through each resource's operationElement.
     */
    private final BindingsModelListController2
        <IWsdlPortType,IBindingsSet,JWSOperationResource,IWsdlOperation,IPortTypeOperation>
        portTypeController
        = new BindingsModelListController2
            <IWsdlPortType,IBindingsSet,JWSOperationResource,IWsdlOperation,IPortTypeOperation>
            ( 
                IPortTypeOperation.PROP_OPERATION_NAME, 
                IWsdlOperation.PROP_OPERATION_NAME, IBindingsSet.PROP_OPERATIONS, 
                IWsdlPortType.PROP_PORT_TYPE_OPERATIONS 
            )
        {
            @Override
            JWSModelElement<JWSOperationResource,IWsdlOperation,IPortTypeOperation> 
            	adaptToJWSModelElement( JWSOperationResource model )
            {
                return model.operationElement;
            }

            @Override
            JWSOperationResource create()
            {
                return new JWSOperationResource
                	( JWSOperationsListController.this.parent, JWSOperationsListController.this.parent.resource() );
            }
            
            @Override
            IBindingsSet[] getBindingListParents()
            {
                final JWSModelGroup jwsModelGroup 
                	= JWSOperationsListController.this.parent.nearest( JWSModelGroup.class );
                return new IBindingsSet[] 
                	{ (IBindingsSet) jwsModelGroup.getBindingsSet().content() };
            }
            
            @Override
            IWsdlPortType[] getWsdlListParents()
            {
                // The only WSDL parent is the port type that the model resource's portTypeElement
                // resolves.
                return new IWsdlPortType[] 
                	{ ( (JWSModelResource) JWSOperationsListController.this.parent.resource() ).portTypeElement.getWsdlModelElement() };
            }
            
            @Override
            protected boolean filterBindingsElement( final IPortTypeOperation operation)
            {
                return ObjectUtil.equal
                	( JWSOperationsListController.this.parent.getServiceName().text(), operation.getPortTypeName().text() );
            }
        };
    
    /**
     * Rebuilds the list on every read, keeping the resource of each operation name, so that it
     * follows changes of the WSDL or bindings. Operations are merged first so faults attach to the
     * same resources.
     */
    public List<Resource> read()
    {
        // Operations are refreshed first and then faults; both read current and write into
        // updates, and current takes the new contents only after both finish, so neither
        // controller sees a half-updated map.
        final Map<String,JWSOperationResource> updates = new LinkedHashMap<String,JWSOperationResource>();
        this.portTypeController.refresh( this.current, updates );
        this.faultController.refresh( this.current, updates );
        this.current.clear();
        for( Map.Entry<String,JWSOperationResource> e : updates.entrySet() )
        {
            this.current.put( e.getKey(), e.getValue() );
        }
        
        // A fresh list is returned, so later reads do not change a list a caller already holds.
        return new ArrayList<Resource>( this.current.values() );
    }
}
