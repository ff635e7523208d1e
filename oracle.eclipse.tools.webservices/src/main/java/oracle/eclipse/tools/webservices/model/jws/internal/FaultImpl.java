/*
 * Represents an operation's fault in the JWS model, with its class name and javadoc kept in
 * port-type operation fault bindings reached through the faultElement adapter. className and
 * javaDoc are chained BindingsModelProperty2 instances with javaDoc as the child. Javadoc writes
 * therefore land on the bindings element that holds the class name, and clearing the class name
 * clears the javadoc too. The fault name comes from the key value, and the set...OnBinding methods
 * push names onto the binding. faultElement creates new bindings in the model group's bindings
 * set, filled with the service, operation and WSDL fault names.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationFault;

public final class FaultImpl extends AbstractJWSModelElement implements JWSFault
{
    private final JWSOperation parent;
    private final BindingsModelProperty2< JWSFault, IWsdlOperationFault, IPortTypeOperationFault, StringValue > className;
    private final BindingsModelProperty2< JWSFault, IWsdlOperationFault, IPortTypeOperationFault, StringValue > javaDoc;
    
    public FaultImpl( final JWSOperation parent )
    {
        // Field initializers, faultElement included, run after super() and before the rest of this
        // body, so faultElement is non-null when passed to the properties below.
        super( TYPE, parent, JWSOperation.PROP_FAULTS );
        
        this.parent = parent;
        this.className = new BindingsModelProperty2< JWSFault, IWsdlOperationFault, IPortTypeOperationFault, StringValue >
        (
            this.faultElement, 
            IPortTypeOperationFault.PROP_CLASS_NAME,
            null,
            JWSFault.PROP_CLASS_NAME
        );
        
        this.javaDoc = new BindingsModelProperty2< JWSFault, IWsdlOperationFault, IPortTypeOperationFault, StringValue >
        (
            this.faultElement, 
            IPortTypeOperationFault.PROP_JAVADOC,
            null,
            JWSFault.PROP_JAVA_DOC,
            this.className
        );
        
        addModelElement( this.faultElement, PROP_FAULT_NAME );
    }

    
    public StringValue getClassName()
    {
        return this.className.get();
    }
    
    public StringValue getFaultName()
    {
        // Built from the key value on each call rather than read from a bindings property.
        return new StringValue( this, PROP_FAULT_NAME, getKeyValue() );
    }
    
    public void setFaultNameOnBinding( final  String name )
    {
        this.faultElement.setKeyBindingValue( name );
        
        // Listeners on the parent operation's faults property are notified after the key value is
        // written.
        JWSOperation.PROP_FAULTS.notifyChangeListeners( getParentElement() );
    }
    
    public void setOperationNameOnBinding( final String name )
    {
        this.faultElement.setBindingValue( IPortTypeOperationFault.PROP_OPERATION_NAME, name );
    }    
    
    public void setServiceNameOnBinding( final String name )
    {
        this.faultElement.setBindingValue( IPortTypeOperationFault.PROP_PORT_TYPE_NAME, name );
    }

    public StringValue getJavaDoc()
    {
        return this.javaDoc.get();
    }
    
    public void setClassName(final String name)
    {
        this.className.set( name );
    }
    
    public void setJavaDoc(final String doc)
    {
        this.javaDoc.set( doc );
    }
    
    /**
     * The parent's faults listeners and this fault's class-name listeners are both notified after
     * the binding is dropped.
     */
    public void removeFaultBinding()
    {
        this.faultElement.removeBinding();
        
        JWSOperation.PROP_FAULTS.notifyChangeListeners( getParentElement() );
        PROP_CLASS_NAME.notifyChangeListeners( this );
    }

    /**
     * This element has no XML of its own.
     */
    public XmlElement getXmlElement() { return null; }

    /**
     * Adapter keyed by the WSDL and bindings fault-name properties and the fault node-name
     * pattern; it also serves as the model element for both value properties.
     */
    final JWSModelElement< JWSFault, IWsdlOperationFault, IPortTypeOperationFault > faultElement 
    = new JWSModelElement< JWSFault, IWsdlOperationFault, IPortTypeOperationFault >(
                                                                                    IWsdlOperationFault.PROP_FAULT_NAME,
                                                                                    IPortTypeOperationFault.PROP_FAULT_NAME,
                                                                                    NodeNameBinding.Patterns.fault )
    {

        @Override
        public JWSFault getModelElement()
        {
            return FaultImpl.this;
        }

        @Override
        public IPortTypeOperationFault createNewBindings()
        {
            // Appended to the faults list of the parent model's bindings set; the parent's model
            // must be a ModelGroupImpl and its parent a JWSModel, or the casts throw
            // ClassCastException.
            final IPortTypeOperationFault fault = (IPortTypeOperationFault)((ModelGroupImpl)FaultImpl.this.parent.getModel()).getBindingsSet().getFaults().addNewElement();
            
            final JWSModel jwsModel = (JWSModel)FaultImpl.this.parent.getParentElement();
            fault.setPortTypeName( jwsModel.getServiceName().getString() );
            fault.setOperationName( FaultImpl.this.parent.getOperationName().getString() );
            
            final IWsdlOperationFault wsdlFault = (IWsdlOperationFault)getWsdlModelElement();
            // The fault name is copied only when a WSDL fault exists; otherwise the new binding
            // has no fault name.
            if( wsdlFault != null )
            {
                fault.setFaultName( wsdlFault.getFaultName().getString() );
            }
            // The new element is registered with the adapter before it is returned to
            // BindingsModelProperty2.set.
            addBindingsElement( fault );
            
            return fault;
        }
    };
}
