/*
 * Supplies the fault list of one JWS operation by merging the faults of its WSDL operation with
 * the faults in the bindings set, keeping only those whose port type and operation match this
 * operation. Each read delegates to an anonymous BindingsModelListController2, which reuses the
 * FaultResource kept in the current map for each fault name and builds new ones through create().
 * The current map persists between reads, so a fault keeps the same resource across refreshes.
 * Every entry is reported as a JWSFault.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationFault;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlResource;

final class FaultListController extends ListPropertyBinding
{
    private final JWSOperation parent;
    /**
     * Insertion-ordered, so the list returned by read keeps the order that refresh produced.
     */
    private Map<String, FaultResource> current = new LinkedHashMap<String, FaultResource>();

    FaultListController(final JWSOperation parent)
    {
        this.parent = parent;
    }

    
    private final BindingsModelListController2<IWsdlOperation, IBindingsSet, FaultResource, IWsdlOperationFault, IPortTypeOperationFault> 
    operationFaultList = 
        new BindingsModelListController2<IWsdlOperation, IBindingsSet, FaultResource, IWsdlOperationFault, IPortTypeOperationFault>
        (
             IPortTypeOperationFault.PROP_FAULT_NAME, 
             IWsdlOperationFault.PROP_FAULT_NAME,
             IBindingsSet.PROP_FAULTS,
             IWsdlOperation.PROP_OPERATION_FAULTS
         )
     {
         @Override
         IWsdlOperation[] getWsdlListParents()
         {
             // The single WSDL parent is the operation's own WSDL element; this cast throws
             // ClassCastException unless the parent's resource is a JWSOperationResource.
             return new IWsdlOperation[] 
             { 
                 ( (JWSOperationResource) FaultListController.this.parent.resource() ).operationElement.getWsdlModelElement() 
             };
         }

         @Override
         IBindingsSet[] getBindingListParents() {
             // The single bindings parent is the bindings set held by the root, which must be a
             // JWSModelGroup.
             return new IBindingsSet[] 
             { 
                 ( (JWSModelGroup) FaultListController.this.parent.root() ).getBindingsSet().content() 
             };
         }

         @Override
         FaultResource create() {
             // Each new fault resource is parented to the operation's resource and bound to the
             // operation element.
             return new FaultResource( (Resource) FaultListController.this.parent.resource(),
                                         FaultListController.this.parent );
         }

         @Override
         JWSModelElement<FaultResource, IWsdlOperationFault, IPortTypeOperationFault> adaptToJWSModelElement(
                 FaultResource model) {
             return model.faultElement;
         }

         @Override
         protected boolean filterBindingsElement( final IPortTypeOperationFault bindings )
         {
             // A binding fault is kept only if its port type name equals the enclosing JWSModel's
             // service name and its operation name equals this operation's name; for example, port
             // type "Orders" with operation "place" matches only under service "Orders" and
             // operation "place".
             final JWSModel parentJWSModel = FaultListController.this.parent.nearest( JWSModel.class );
             
             final boolean onPortType 
                 = ObjectUtil.equals
                   ( 
                       parentJWSModel.getServiceName().text(), 
                       bindings.getPortTypeName().text() 
                   );
             
             if( ! onPortType )
             {
                 return false; 
             }

             final boolean onOperation 
                 = ObjectUtil.equal
                   (
                       FaultListController.this.parent.getOperationName().text(),
                       bindings.getOperationName().text()
                   );
                 
             return onOperation;
         }

         @Override
         protected boolean filterInvalidElement(final IInvalid invalid)
         {
             final JWSModel parentJWSModel = FaultListController.this.parent.nearest( JWSModel.class );
             
             // Invalid entries are matched on the raw XML element, reading the port type and
             // operation names through the NodeNameBinding patterns instead of model properties.
             final XmlResource xmlResource = (XmlResource) invalid.resource();
             final XmlElement xmlElement = xmlResource.getXmlElement();
             
             final boolean onPortType 
                 = ObjectUtil.equal
                   ( 
                       parentJWSModel.getServiceName().text(), 
                       NodeNameBinding.Patterns.portType.getValue( xmlElement ) 
                   );
                 
             if( ! onPortType )
             {
                 return false; 
             }
             
             final boolean onOperation 
                 = ObjectUtil.equal
                   (
                       FaultListController.this.parent.getOperationName().text(),
                       NodeNameBinding.Patterns.portTypeOperation.getValue( xmlElement )
                   );
                 
             if ( ! onOperation )
             {
                 return false;
             }
             else
             {
                 // The base filter is consulted only after both names match.
                 return super.filterInvalidElement( invalid );
             }
         }
     };

    @Override
    public List<Resource> read() {
        
        // The list is rebuilt on every read, keeping the resource of each fault name.
        final Map<String, FaultResource> nextEntries = new LinkedHashMap<String, FaultResource>( );
        
        // Refresh looks up the resources of the current map and fills nextEntries, whose contents
        // then replace it.
        this.operationFaultList.refresh( this.current, nextEntries );
        // The same map instance is refilled, not replaced, so the next refresh sees exactly this
        // read's entries.
        this.current.clear();
        for( Map.Entry<String, FaultResource> entry : nextEntries.entrySet() ) {
            this.current.put( entry.getKey(), entry.getValue() );
        }
        // Returns a copy, so later reads that change current do not alter lists already handed
        // out.
        return new ArrayList<Resource>( this.current.values() );
    }

    @Override
    public ElementType type(final Resource resource) {
        // Every entry is a fault, so the resource is not examined.
        return JWSFault.TYPE;
    }


}
