/*
 * Represents one web service of a JWS model, whose class name, javadoc, port, binding and service
 * names and MIME flag are kept in entries of the group's bindings set. Three inner JWSModelElement
 * objects link this service to its binding, service and port entries, and each property reads and
 * writes through one of them. Only the binding element takes a WSDL element from outside. Setting
 * it looks up the first WSDL port that uses that binding and caches the port and its service,
 * which the service and port elements then return. Changing the port key or removing the bindings
 * notifies listeners of the parent model's services property.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Iterator;

import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.bindings.IBinding;
import oracle.eclipse.tools.webservices.model.bindings.IService;
import oracle.eclipse.tools.webservices.model.bindings.IServicePort;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSService;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlBinding;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPort;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlService;

import org.eclipse.core.runtime.IStatus;

public class JWSServiceImpl extends AbstractJWSModelElement
        implements JWSService
{
    private final JWSModel parent;
    private final BindingsModelProperty2<JWSService, IWsdlService, IService, StringValue> classname;
    private final BindingsModelProperty2<JWSService, IWsdlService, IService, StringValue> javadoc;
    private final BindingsModelProperty2<JWSService, IWsdlPort, IServicePort, StringValue> portName;
    private final BindingsModelProperty2<JWSService, IWsdlBinding, IBinding, StringValue> bindingName;
    private final BindingsModelProperty2<JWSService, IWsdlService, IService, StringValue> serviceName;
    private final BindingsModelProperty2<JWSService, IWsdlBinding, IBinding, BooleanValue> mimeContentEnabled;
    
    /**
     * WSDL service and port derived in bindingElement.setWsdlModelElement and returned by
     * serviceElement and portElement; both are reset to null when the binding's WSDL element is
     * cleared.
     */
    private IWsdlService service;
    private IWsdlPort port;
        
    
    public JWSServiceImpl(JWSModel parent)
    {
        // The inner element fields declared at the end of the class are initialised after this
        // super call returns and before the rest of this body, so serviceElement, portElement and
        // bindingElement are already non-null when the properties below are built.
        super(TYPE, parent, JWSModel.PROP_SERVICES);
        
        this.parent = parent;
        // Each property pairs a JWS property with a bindings property on one of the three
        // elements; the port, binding and service names also name a WSDL property, while class
        // name, javadoc and the MIME flag pass null for it.
        this.classname =
            new BindingsModelProperty2<JWSService, IWsdlService, IService, StringValue>
                (this.serviceElement, IService.PROP_CLASS_NAME, null,
                 PROP_CLASS_NAME);
        this.javadoc = 
            new BindingsModelProperty2<JWSService, IWsdlService, IService, StringValue>
                (this.serviceElement, IService.PROP_JAVADOC, null,
                 PROP_JAVA_DOC, this.classname);
        this.portName = 
            new BindingsModelProperty2<JWSService, IWsdlPort, IServicePort, StringValue>
                (this.portElement, IServicePort.PROP_PORT_NAME,
                 IWsdlPort.PROP_NAME, PROP_PORT_NAME);
        this.bindingName =
            new BindingsModelProperty2<JWSService, IWsdlBinding, IBinding, StringValue>
                (this.bindingElement, IBinding.PROP_BINDING_NAME,
                 IWsdlBinding.PROP_NAME, JWSService.PROP_BINDING_NAME);
        
        this.mimeContentEnabled =
            new BindingsModelProperty2<JWSService, IWsdlBinding, IBinding, BooleanValue>
                (this.bindingElement, IBinding.PROP_ENABLE_MIME_CONTENT, null,
                 PROP_MIME_CONTENT_ENABLED);
        this.serviceName =
            new BindingsModelProperty2<JWSService, IWsdlService, IService, StringValue>
                (this.serviceElement, IService.PROP_SERVICE_NAME,
                 IWsdlService.PROP_NAME, JWSService.PROP_SERVICE_NAME);
        
        addModelElement(this.bindingElement);
        addModelElement(this.serviceElement);
        addModelElement(this.portElement);
    }


    @Override
    public IStatus validate()
    {
        return super.validate();
    }


    @Override
    public StringValue getClassName()
    {
        return this.classname.get();
    }


    @Override
    public StringValue getJavaDoc()
    {
        return this.javadoc.get();
    }


    @Override
    public StringValue getBindingName()
    {
        return this.bindingName.get();
    }


    @Override
    public StringValue getPortName()
    {
        return this.portName.get();
    }


    /**
     * Sets this service's port key, then copies the binding and service keys from the first
     * service in the parent model whose port name equals portName; for example, if a service has
     * port P1, binding B1 and service S1, passing P1 sets this element's keys to P1, B1 and S1. If
     * no service matches, only the port key changes.
     */
    @Override
    public void setPortNameOnBinding(final String portName)
    {
        this.portElement.setKeyBindingValue(portName);
        
        for (JWSService j : ((JWSModel) getParentElement()).getServices())
        {
            if (j.getPortName().getString().equals(portName))
            {
                this.bindingElement.setKeyBindingValue(j.getBindingName().getString());
                this.serviceElement.setKeyBindingValue(j.getServiceName().getString());
                break;
            }
        }
        
        // Fired whether or not a match was found, because the port key has changed in either case.
        JWSModel.PROP_SERVICES.notifyChangeListeners(getParentElement());
    }


    @Override
    public StringValue getServiceName()
    {
        return this.serviceName.get();
    }


    @Override
    public BooleanValue isMimeContentEnabled()
    {
        return this.mimeContentEnabled.get();
    }
    
    
    @Override
    public void setClassName(final String className)
    {
        this.classname.set(className);
    }


    @Override
    public void setJavaDoc(final String javadoc)
    {
        this.javadoc.set(javadoc);
    }


    @Override
    public void setMimeContentEnabled(final Boolean mimeContentEnabled)
    {
        this.mimeContentEnabled.set(mimeContentEnabled);
    }


    /**
     * Same property as the Boolean overload, given the value as text.
     */
    @Override
    public void setMimeContentEnabled(final String mimeContentEnabled)
    {
        this.mimeContentEnabled.set(mimeContentEnabled);
    }
    

    /**
     * Detaches the port, service and binding entries from this service, then notifies listeners of
     * the parent's services property.
     */
    @Override
    public void removePortBinding()
    {
        this.portElement.removeBinding();
        this.serviceElement.removeBinding();
        this.bindingElement.removeBinding();
        JWSModel.PROP_SERVICES.notifyChangeListeners(getParentElement());
    }
    
    
    /**
     * Links this service to its binding entry, keyed by binding name and matched with the binding
     * node-name pattern. The service and port elements return the fields derived here from their
     * getWsdlModelElement.
     */
    final JWSModelElement<JWSService, IWsdlBinding, IBinding> bindingElement = 
        new JWSModelElement<JWSService, IWsdlBinding, IBinding>
            (null, IBinding.PROP_BINDING_NAME, NodeNameBinding.Patterns.binding)
    {
        @Override
        public void setWsdlModelElement(IWsdlBinding wsdlBinding) 
        {
            // The binding is stored before the lookup, so getWsdlModelElement returns it even when
            // no port uses it.
            super.setWsdlModelElement(wsdlBinding);
            
            if (wsdlBinding == null)
            {
                JWSServiceImpl.this.service = null;
                JWSServiceImpl.this.port = null;
                return;
            }
            
            // find the first service port that refers to this binding
            final String bindingWsdlName = wsdlBinding.getName().getString();
            final IWsdlModel wsdlModel = (IWsdlModel)wsdlBinding.getModel();
            // Walks services and their ports in the order the WSDL model returns them, and the
            // first port whose binding name equals this binding's WSDL name wins; if services S1
            // and S2 both have a port using binding B, S1 and its port are cached. The labelled
            // break stops both loops at that first match.
            outer: for (IWsdlService ws : wsdlModel.getServices())
            {
                for (IWsdlPort wp : ws.getPorts())
                {
                    if (bindingWsdlName.equals(wp.getBindingName().getString())) 
                    {
                        JWSServiceImpl.this.service = ws;
                        JWSServiceImpl.this.port = wp;
                        break outer;
                    }
                }
            }
        }
        
        @Override
        public JWSService getModelElement()
        {
            return JWSServiceImpl.this;
        }


        // Adds a new binding entry to the group's bindings set, names it after the WSDL binding
        // when one is known, and registers it through addBindingsElement. The set is reached
        // through parent.getModel(), which must be a ModelGroupImpl for the cast to succeed.
        @Override
        public IBinding createNewBindings()
        {
            final ModelGroupImpl modelGroup = (ModelGroupImpl)
                JWSServiceImpl.this.parent.getModel();
            
            final IBinding result = (IBinding)
                modelGroup.getBindingsSet().getBindings().addNewElement();
            
            final IWsdlBinding wsdlBinding = getWsdlModelElement();
            if ( wsdlBinding != null )
            {
                result.setBindingName( wsdlBinding.getName().getString() );
            }
            
            addBindingsElement( result );
            
            return result;
        }        
    };
    
    
    /**
     * Links this service to its service entry; its WSDL service is the one found for the current
     * binding, not one set on this element.
     */
    final JWSModelElement<JWSService, IWsdlService, IService> serviceElement = 
        new JWSModelElement<JWSService, IWsdlService, IService>
            (null, IService.PROP_SERVICE_NAME, NodeNameBinding.Patterns.service)
    {
        @Override
        public IWsdlService getWsdlModelElement()
        {
            return JWSServiceImpl.this.service;
        }
        
        @Override
        public JWSService getModelElement()
        {
            return JWSServiceImpl.this;
        }
        
        // Same steps as the binding element's createNewBindings, but the entry goes into the
        // services list and takes the WSDL service's name.
        @Override
        public IService createNewBindings()
        {
            final ModelGroupImpl modelGroup = (ModelGroupImpl)
                JWSServiceImpl.this.parent.getModel();
            
            final IService result = (IService)
                modelGroup.getBindingsSet().getServices().addNewElement();
            
            final IWsdlService wsdlService = getWsdlModelElement();
            if ( wsdlService != null )
            {
                result.setServiceName( wsdlService.getName().getString() );
            }
            
            addBindingsElement( result );
            
            return result;
        }
    };
    

    /**
     * Links this service to its service-port entry, reading the port cached by the binding lookup.
     */
    final JWSModelElement<JWSService, IWsdlPort, IServicePort> portElement = 
        new JWSModelElement<JWSService, IWsdlPort, IServicePort>
            (null, IServicePort.PROP_PORT_NAME, NodeNameBinding.Patterns.port)
    {
        @Override
        public IWsdlPort getWsdlModelElement()
        {
            return JWSServiceImpl.this.port;
        }


        // A new port entry records both a service name and a port name. The service comes from
        // serviceElement, so both names come from the same binding lookup, and either one is left
        // unset while its cached WSDL element is null.
        @Override
        public IServicePort createNewBindings()
        {
            final ModelGroupImpl modelGroup = (ModelGroupImpl)
                JWSServiceImpl.this.parent.getModel();
            
            final IServicePort result = (IServicePort)
                modelGroup.getBindingsSet().getServicePorts().addNewElement();
            
            final IWsdlService wsdlService = serviceElement.getWsdlModelElement();
            if ( wsdlService != null )
            {
                result.setServiceName( wsdlService.getName().getString() );
            }

            final IWsdlPort wsdlPort = getWsdlModelElement();
            if ( wsdlPort != null )
            {
                result.setPortName( wsdlPort.getName().getString() );
            }
            
            addBindingsElement( result );
            
            return result;
        }


        @Override
        public JWSService getModelElement()
        {
            return JWSServiceImpl.this;
        }        
    };
}
