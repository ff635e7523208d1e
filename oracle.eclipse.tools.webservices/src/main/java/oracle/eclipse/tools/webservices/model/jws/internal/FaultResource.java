/*
 * Backs one fault of a JWS operation with an IPortTypeOperationFault entry in the model group's
 * bindings set, keyed by the fault name. The faultElement helper links the fault to its WSDL
 * operation fault and to that binding, and creates the binding on demand with the service,
 * operation and WSDL fault names already filled in. createBinding routes the JWSFault value
 * properties to the getters and setters here, which read and write through faultElement or through
 * the two property definitions built in init. Those definitions exist only after init, so the
 * class name and Javadoc accessors need init to have run first.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationFault;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.xml.XmlElement;

public final class FaultResource extends AbstractJWSModelElement
{
    /**
     * The owning operation: its faults list is refreshed when the fault name changes, and its root
     * and operation name feed each new binding.
     */
    private final JWSOperation parent;
    /**
     * Null until init builds it; getClassName and setClassName both go through this definition.
     */
    private BindingsPropertyDef2<FaultResource, IWsdlOperationFault, IPortTypeOperationFault, Value<String>> className;
    /**
     * Also null until init, and built after className because it takes that definition as its last
     * argument.
     */
    private BindingsPropertyDef2<FaultResource, IWsdlOperationFault, IPortTypeOperationFault, Value<String>> javaDoc;

    public FaultResource(Resource resource, JWSOperation parent)
    {
        super(resource);
        this.parent = parent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void init(final Element element)
    {
        super.init(element);
        // className is built first because the javaDoc definition below is handed it.
        this.className = new BindingsPropertyDef2<FaultResource, IWsdlOperationFault, IPortTypeOperationFault, Value<String>>(
            this.faultElement, IPortTypeOperationFault.PROP_CLASS_NAME, null, JWSFault.PROP_CLASS_NAME);
        this.javaDoc = new BindingsPropertyDef2<FaultResource, IWsdlOperationFault, IPortTypeOperationFault, Value<String>>(
            this.faultElement, IPortTypeOperationFault.PROP_JAVADOC, null, JWSFault.PROP_JAVA_DOC, this.className);
        // Registers faultElement under the fault name property, the same value getFaultName reads
        // back as the key.
        addModelElement(faultElement, JWSFault.PROP_FAULT_NAME);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected PropertyBinding createBinding(final Property property)
    {
        // Definitions are matched by identity against the JWSFault constants; any other property
        // falls through to null, so this class gives it no binding.
        final PropertyDef definition = property.definition();

        if(definition == JWSFault.PROP_OPERATION_NAME)
        {
            // Operation and service name are write-only here: read always returns null, and a
            // write goes straight to the binding's operation or port type name.
            return new ValuePropertyBinding()
            {
                public String read()
                {
                    return null;
                }

                public void write(String value)
                {
                    FaultResource.this.setOperationName(value);
                }
            };
        }
        else if(definition == JWSFault.PROP_SERVICE_NAME)
        {
            return new ValuePropertyBinding()
            {
                public String read()
                {
                    return null;
                }

                public void write(String value)
                {
                    FaultResource.this.setServiceName(value);
                }
            };
        }
        else if(definition == JWSFault.PROP_CLASS_NAME)
        {
            return new ValuePropertyBinding()
            {
                public String read()
                {
                    return FaultResource.this.getClassName();
                }

                public void write(String value)
                {
                    FaultResource.this.setClassName(value);
                }
            };
        }
        else if(definition == JWSFault.PROP_FAULT_NAME)
        {
            return new ValuePropertyBinding()
            {
                public String read()
                {
                    return FaultResource.this.getFaultName();
                }

                public void write(String value)
                {
                    FaultResource.this.setFaultName(value);
                }
            };
        }
        else if(definition == JWSFault.PROP_JAVA_DOC)
        {
            return new ValuePropertyBinding()
            {
                public String read()
                {
                    return FaultResource.this.getJavaDoc();
                }

                public void write(String value)
                {
                    FaultResource.this.setJavaDoc(value);
                }
            };
        }

        return null;
    }

    /**
     * @return the className
     */
    public String getClassName()
    {
        // Fails with a NullPointerException if called before init has built the definition.
        return className.get();
    }

    /**
     * @return the faultName
     */
    public String getFaultName()
    {
        // The fault name is the element's key value, not a separate field.
        return (String) getKeyValue();
    }

    public void setFaultName(final String name)
    {
        // Writes the key into the binding first, then refreshes the parent's faults list so it
        // shows the renamed entry.
        this.faultElement.setKeyBindingValue(name);
        this.parent.property(JWSOperation.PROP_FAULTS).refresh();
    }

    public void setOperationName(final String name)
    {
        this.faultElement.setBindingValue(IPortTypeOperationFault.PROP_OPERATION_NAME, name);
    }

    public void setServiceName(final String name)
    {
        this.faultElement.setBindingValue(IPortTypeOperationFault.PROP_PORT_TYPE_NAME, name);
    }

    /**
     * @return the javaDoc
     */
    public String getJavaDoc()
    {
        return javaDoc.get();
    }

    public void setClassName(final String name)
    {
        this.className.set(name);
    }

    public void setJavaDoc(final String doc)
    {
        this.javaDoc.set(doc);
    }

    /**
     * The element's resource must be a FaultResource, or the cast throws ClassCastException.
     */
    public static void removeFaultBinding(final JWSFault element)
    {
        // The fault's bindings are removed; refreshing the operation's faults and then the class
        // name makes the removed binding's values disappear from the model.
        ((FaultResource) element.resource()).faultElement.removeBinding();
        // The operation is found by walking up from the element, since a static method has no
        // parent field to use.
        final JWSOperation operation = element.nearest(JWSOperation.class);
        operation.getFaults().refresh();
        element.getClassName().refresh();
    }

    public XmlElement getXmlElement()
    {
        return null;
    }

    /**
     * Matches the fault to its WSDL fault and binding by fault name with the fault naming pattern;
     * as an instance field it is set during construction, before the constructor body assigns
     * parent.
     */
    final JWSModelElement<FaultResource, IWsdlOperationFault, IPortTypeOperationFault> faultElement =
        new JWSModelElement<FaultResource, IWsdlOperationFault, IPortTypeOperationFault>(IWsdlOperationFault.PROP_FAULT_NAME,
        IPortTypeOperationFault.PROP_FAULT_NAME, NodeNameBinding.Patterns.fault)
    {
        @Override
        public JWSFault getModelElement()
        {
            return (JWSFault) FaultResource.this.element();
        }

        @Override
        public IPortTypeOperationFault createNewBindings()
        {
            // Inserts a new entry into the bindings set's faults list; the casts assume the
            // parent's root is a JWSModelGroup whose bindings set has content.
            final IPortTypeOperationFault fault =
                (IPortTypeOperationFault) ((IBindingsSet) ((JWSModelGroup) FaultResource.this.parent.root()).getBindingsSet().content()).getFaults()
                .insert();

            final JWSModel jwsModel = FaultResource.this.parent.nearest(JWSModel.class);

            // The port type name comes from the nearest JWSModel's service name, the operation
            // name from the parent operation.
            fault.setPortTypeName(jwsModel.getServiceName().text());
            fault.setOperationName(FaultResource.this.parent.getOperationName().text());
            final IWsdlOperationFault wsdlFault = (IWsdlOperationFault) this.getWsdlModelElement();

            // Without a matching WSDL fault the new binding is left with no fault name.
            if(wsdlFault != null)
            {
                fault.setFaultName(wsdlFault.getFaultName().text());
            }

            return fault;
        }

        @Override
        protected List<IInvalid> getInvalidElements()
        {
            // Either level may be missing: no bindings set, or one with no content, gives an empty
            // list instead of an exception.
            if(((JWSModelGroup) FaultResource.this.parent.root()).getBindingsSet() != null)
            {
                if(((JWSModelGroup) FaultResource.this.parent.root()).getBindingsSet().content() != null)
                {
                    return ((IBindingsSet) ((JWSModelGroup) FaultResource.this.parent.root()).getBindingsSet().content()).getInvalids();
                }
            }
            return Collections.emptyList();
        }
    };
}
