/*
 * Backs a JWSOperation model element by reading and writing its values through two bindings
 * helpers. operationElement pairs the operation with a WSDL operation and a port-type operation
 * entry in the bindings set, and faultElement does the same for faults. init must run before any
 * property binding is used, because it builds the value-property helpers over operationElement.
 * createBinding maps each JWSOperation property to an anonymous ValuePropertyBinding or a list
 * controller that calls the accessors here. Setters that change the operation name, service name
 * or wrapper style refresh the properties that depend on them, and one-way and wrapper style are
 * recomputed from the WSDL model on every read.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessage;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessagePart;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationFault;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterInput;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.xml.XmlResource;

public final class JWSOperationResource extends AbstractJWSModelElement
{
    /**
     * These four helpers stay null until init runs, so no accessor that uses them may be called
     * before then; each one ties a port-type operation property to the matching JWSOperation
     * property.
     */
    private BindingsPropertyDef2<JWSOperationResource, IWsdlOperation, IPortTypeOperation, Value<String>> methodName;
    private BindingsPropertyDef2<JWSOperationResource, IWsdlOperation, IPortTypeOperation, Value<String>> javaDoc;
    private BindingsPropertyDef2<JWSOperationResource, IWsdlOperation, IPortTypeOperation, Value<Boolean>> wrapperStyleEnabled;
    private BindingsPropertyDef2<JWSOperationResource, IWsdlOperation, IPortTypeOperation, Value<Boolean>> asyncEnabled;
    /**
     * Supplies the service name when a new port-type operation is created, and its operations list
     * is refreshed after a rename or binding removal.
     */
    private final JWSModel parent;

    public JWSOperationResource (JWSModel parent, Resource resource)
    {
        super (resource);
        this.parent = parent;
    }

    @Override
    public void init (final Element element)
    {
        // operationElement and faultElement are field initializers, so they already exist here
        // even though they are declared at the end of the class.
        super.init(element);

        this.methodName = new BindingsPropertyDef2<JWSOperationResource, IWsdlOperation, IPortTypeOperation, Value<String>>(this.operationElement, IPortTypeOperation.PROP_METHOD_NAME, null, JWSOperation.PROP_METHOD_NAME);
        // Unlike the other three, javaDoc is also given the methodName helper as a last argument.
        this.javaDoc = new BindingsPropertyDef2<JWSOperationResource, IWsdlOperation, IPortTypeOperation, Value<String>>(this.operationElement, IPortTypeOperation.PROP_JAVADOC, null, JWSOperation.PROP_JAVA_DOC, this.methodName);

        this.wrapperStyleEnabled = new BindingsPropertyDef2<JWSOperationResource, IWsdlOperation, IPortTypeOperation, Value<Boolean>>(this.operationElement, IPortTypeOperation.PROP_ENABLE_WRAPPER_STYLE, null, JWSOperation.PROP_WRAPPER_STYLE_ENABLED);
        this.asyncEnabled = new BindingsPropertyDef2<JWSOperationResource, IWsdlOperation, IPortTypeOperation, Value<Boolean>>(this.operationElement, IPortTypeOperation.PROP_ENABLE_ASYNC_MAPPING, null, JWSOperation.PROP_ASYNC_ENABLED);

        // Both helpers are registered under the operation-name property, so they follow the same
        // operation key.
        this.addModelElement(this.operationElement, JWSOperation.PROP_OPERATION_NAME);
        this.addModelElement(this.faultElement, JWSOperation.PROP_OPERATION_NAME);

    }


    @Override
    protected PropertyBinding createBinding (final Property property)
    {
        // Definitions are compared by identity, one branch per JWSOperation property; any property
        // without a branch gets null at the end.
        final PropertyDef def = property.definition();

        if (def == JWSOperation.PROP_METHOD_NAME)
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return getMethodName();
                }

                @Override
                public void write(final String value)
                {
                    setMethodName(value);
                }
            };
        }

        if (def == JWSOperation.PROP_JAVA_DOC)
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return getJavaDoc();
                }

                @Override
                public void write(final String value)
                {
                    setJavaDoc(value);
                }
            };
        }

        if (def == JWSOperation.PROP_WRAPPER_STYLE_ENABLED)
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    // The String read and write forms of the wrapper-style-enabled and async flags
                    // go through the String overloads of the accessors below.
                    return isWrapperStyleEnabled();
                }

                @Override
                public void write(final String value)
                {
                    // The String overload also refreshes the parameters property after storing the
                    // value.
                    setWrapperStyleEnabled(value);
                }
            };
        }

        if (def == JWSOperation.PROP_ASYNC_ENABLED)
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return isAsyncEnabled();
                }

                @Override
                public void write(final String value)
                {
                    setAsyncEnabled(value);
                }
            };
        }

        if (def == JWSOperation.PROP_OPERATION_NAME)
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return getOperationName();
                }

                @Override
                public void write(final String value)
                {
                    // Renaming goes through setOperationName, which also renames every fault and
                    // refreshes the parent's operation list.
                    setOperationName (value);
                }
            };
        }

        if (def == JWSOperation.PROP_FAULTS)
        {
            // Faults and parameters are lists, so they get controllers built over the JWSOperation
            // element instead of value bindings; the parameter controller also receives this
            // resource.
            return new FaultListController ((JWSOperation) element());
        }

        if (def == JWSOperation.PROP_PARAMETERS)
        {
            return new JWSOperationParameterListController ((JWSOperation) element(), this);
        }

        if (def == JWSOperation.PROP_ONE_WAY)
        {
            // One-way, wrapper style and return type are read-only: write ignores the value,
            // because each is derived on read.
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return isOneWay();
                }

                @Override
                public void write(final String value)
                {
                }
            };
        }

        if (def == JWSOperation.PROP_WRAPPER_STYLE)
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return isWrapperStyle();
                }

                @Override
                public void write(final String value)
                {
                }
            };
        }

        if (def == JWSOperation.PROP_RETURN_TYPE)
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return getReturnType();
                }

                @Override
                public void write(final String value)
                {
                }
            };
        }

        return null;
    }

    /**
     * The getters and setters for JavaDoc, method name and the two flags delegate to the matching
     * BindingsPropertyDef2 helper built in init.
     */
    public String getJavaDoc()
    {
        return this.javaDoc.get();
    }

    public String getMethodName()
    {
        return this.methodName.get();
    }

    /**
     * Answers "true" unless some WSDL operation parameter's XML element has a local name other
     * than "input"; with no WSDL operation or no parameters it also answers "true". For an input
     * and an output parameter, the output stops the loop and "false" is returned.
     */
    public String isOneWay()
    {
        boolean oneWay = true;

        final IWsdlOperation wsdlOper = this.operationElement.getWsdlModelElement();

        if( wsdlOper != null )
        {
            final ElementList<IWsdlOperationParameter> params = wsdlOper.getOperationParams();

            for( IWsdlOperationParameter param : params )
            {
                final XmlResource xmlParam = (XmlResource) param.resource();
                final String paramLocalName = xmlParam.getXmlElement( false ).getLocalName();

                if( ! "input".equals( paramLocalName ) ) //$NON-NLS-1$
                {
                    oneWay = false;
                    break;
                }
            }
        }

        return Boolean.toString( oneWay );
    }

    public String getOperationName()
    {
        // The operation name is the key value kept by the superclass.
        return getKeyValue();
    }

    /**
     * Writes the new name into the port-type binding first, then copies it to each fault so they
     * stay under the same operation, then refreshes the parent's operations list so it shows the
     * new key.
     */
    public void setOperationName (final String operName )
    {
        this.operationElement.setKeyBindingValue( operName );

        for (JWSFault fault : ((JWSOperation) this.element()).getFaults())
        {
            fault.setOperationName(operName);
        }

        this.parent.getOperations().refresh();
    }

    /**
     * Sets the port-type name on the operation binding and on each fault, then refreshes
     * parameters and faults so Sapphire rereads them under the new port type.
     */
    public void setServiceName(final String serviceName)
    {
        this.operationElement.setBindingValue( IPortTypeOperation.PROP_PORT_TYPE_NAME, serviceName );

        for (JWSFault fault : ((JWSOperation) this.element()).getFaults())
        {
            fault.setServiceName(serviceName);
        }

        this.element().property(JWSOperation.PROP_PARAMETERS).refresh();
        this.element().property(JWSOperation.PROP_FAULTS).refresh();
    }

    public String getServiceName()
    {
        return null;
    }

    public String getReturnType()
    {
        return null;
    }

    /**
     * Returns true when there is no WSDL operation. Otherwise it returns true only if the
     * wrapper-style-enabled flag is set and every WSDL parameter passes these checks: its message
     * exists and has exactly one part, that part names an element, an input part's element equals
     * the operation name, the element resolves, and its inline or named complex type has a direct
     * sequence child. For an operation "add" whose input part names element "add", and whose
     * complex type holds a sequence, the input passes.
     */
    private boolean isWrapperStyleInternal()
    {
        final IWsdlOperation operation = this.operationElement.getWsdlModelElement();

        if (operation != null)
        {
            boolean isWrapperStyleEnabled = false;
            // A null value counts as disabled.
            final Boolean sapphire
                = (Boolean) element().property(JWSOperation.PROP_WRAPPER_STYLE_ENABLED).content(true);

            if (sapphire != null)
            {
                isWrapperStyleEnabled = sapphire;
            }

            if (isWrapperStyleEnabled)
            {
                final IWsdlModel wsdl = operation.nearest(IWsdlModel.class);

                // Each parameter sets or clears this flag on its own path, and the first one that
                // clears it ends the search.
                boolean onlyOneMessagePart = true;

                search:

                for (IWsdlOperationParameter parameterBinding : operation.getOperationParams())
                {
                    // A message that cannot be found by name disables wrapper style.
                    final IWsdlMessage message = wsdl.findMessage(parameterBinding.getMessageName().text());

                    if (message == null)
                    {
                        onlyOneMessagePart = false;
                    }
                    else
                    {
                        final List<IWsdlMessagePart> parts = message.getMessageParts();

                        if (parts.size() == 1)
                        {
                            onlyOneMessagePart = true;

                            final IWsdlMessagePart messagePart = parts.get(0);
                            // A part that uses a type reference rather than an element has no
                            // element name and fails the check.
                            final String elementName = messagePart.getElementName().text();

                            if (elementName == null)
                            {
                                onlyOneMessagePart = false;
                            }
                            else
                            {
                                final String operationName = getOperationName();

                                // For an input parameter, the wrapper element name must equal the operation name.

                                if (parameterBinding instanceof IWsdlOperationParameterInput
                                    == true && !elementName.equals(operationName))
                                {
                                    onlyOneMessagePart = false;
                                }
                                else
                                {
                                    // Output and fault parts skip the name check and go straight
                                    // to the schema element lookup.
                                    final ISchemaElement schemaElement = wsdl.findElement(elementName);

                                    if (schemaElement == null)
                                    {
                                        onlyOneMessagePart = false;
                                    }
                                    else
                                    {
                                        final String schemaElementName = schemaElement.getTypeName().text();
                                        final ISchemaType type;

                                        // Without a type name the element must define its complex
                                        // type inline; a missing inline type returns false at once
                                        // instead of breaking out of the loop.
                                        if (schemaElementName == null)
                                        {
                                            final ISchemaComplexType complexType
                                                = (ISchemaComplexType) schemaElement.getComplexType().content();

                                            if (complexType == null)
                                            {
                                                return false;
                                            }

                                            type = complexType;
                                        }
                                        else
                                        {
                                            // A named type must resolve to a complex type; a
                                            // simple or unresolved type returns false at once.
                                            type = wsdl.findType(schemaElement.getTypeName().text());

                                            if (type instanceof ISchemaComplexType == false)
                                            {
                                                return false;
                                            }
                                        }

                                        final XmlResource resource = (XmlResource) type.resource();

                                        // The wrapper type must have a direct <sequence> child.

                                        if (resource.getXmlElement().getChildElement("sequence", false) == null)
                                        {
                                            onlyOneMessagePart = false;
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            onlyOneMessagePart = false;
                        }
                    }

                    // The first failing parameter turns the result false and leaves the labelled
                    // loop.
                    if (!onlyOneMessagePart)
                    {
                        isWrapperStyleEnabled = false;
                        break search;
                    }
                }
            }

            return isWrapperStyleEnabled;
        }

        // With no WSDL operation there is nothing to check against, so wrapper style is reported
        // as true.
        return true;
    }

    public String isWrapperStyle()
    {
        return Boolean.toString(isWrapperStyleInternal());
    }

    public String isWrapperStyleEnabled()
    {
        return this.wrapperStyleEnabled.get();
    }

    public String isAsyncEnabled()
    {
        return this.asyncEnabled.get();
    }

    public void setJavaDoc( final String javaDoc )
    {
        this.javaDoc.set( javaDoc );
    }

    public void setMethodName( final String methodName )
    {
        this.methodName.set( methodName );
    }

    /**
     * Both overloads refresh the parameters property after storing the flag, so Sapphire rereads
     * the parameter list for the new setting.
     */
    public void setWrapperStyleEnabled(final Boolean wrapperStyleEnabled)
    {
        this.wrapperStyleEnabled.set( wrapperStyleEnabled );
        this.element().property(JWSOperation.PROP_PARAMETERS).refresh();
    }

    public void setWrapperStyleEnabled(final String wrapperStyleEnabled)
    {
        this.wrapperStyleEnabled.set( wrapperStyleEnabled );
        this.element().property(JWSOperation.PROP_PARAMETERS).refresh();
    }

    public void setAsyncEnabled(final Boolean enabled)
    {
        this.asyncEnabled.set( enabled );
    }

    public void setAsyncEnabled(final String enabled)
    {
        this.asyncEnabled.set( enabled );
    }

    /**
     * Drops the operation's binding, then refreshes the method name, the parent's operations,
     * parameters and faults, since all of them read through that binding.
     */
    public void removeOperationBinding()
    {
        this.operationElement.removeBinding();

        this.element().property(JWSOperation.PROP_METHOD_NAME).refresh();
        this.parent.property(JWSModel.PROP_OPERATIONS).refresh();
        this.element().property(JWSOperation.PROP_PARAMETERS).refresh();
        this.element().property(JWSOperation.PROP_FAULTS).refresh();
    }

    /**
     * Registers the key property of each child list once for the class: parameters are keyed by
     * name and faults by fault name.
     */
    static
    {
        addKeyProperty(JWSOperationParameter.PROP_NAME, JWSOperation.PROP_PARAMETERS);
        addKeyProperty(JWSFault.PROP_FAULT_NAME, JWSOperation.PROP_FAULTS);
    }

    /**
     * Matches the WSDL operation name against the port-type operation name in the bindings set of
     * the nearest JWSModelGroup.
     */
    final JWSModelElement<JWSOperationResource, IWsdlOperation, IPortTypeOperation>
        operationElement = new JWSModelElement<JWSOperationResource, IWsdlOperation, IPortTypeOperation>
        (
            IWsdlOperation.PROP_OPERATION_NAME,
            IPortTypeOperation.PROP_OPERATION_NAME,
            NodeNameBinding.Patterns.portTypeOperation
        )
    {
        // Inserts a new port-type operation into the bindings set, sets its port-type name from
        // the parent's service name, and copies the WSDL operation name when a WSDL operation
        // exists; with no WSDL operation the name is left unset.
        @Override
        public IPortTypeOperation createNewBindings()
        {
            final JWSModelGroup jwsModelGroup = JWSOperationResource.this.element().nearest( JWSModelGroup.class );
            final IPortTypeOperation newoperation = jwsModelGroup.getBindingsSet().content().getOperations().insert();
            newoperation.setPortTypeName( JWSOperationResource.this.parent.getServiceName().text() );

            final IWsdlOperation wsdlOperation = JWSOperationResource.this.operationElement.getWsdlModelElement();

            if( wsdlOperation != null )
            {
                newoperation.setOperationName( wsdlOperation.getOperationName().text() );
            }

            return newoperation;
        }

        @Override
        public JWSOperation getModelElement()
        {
            return (JWSOperation) JWSOperationResource.this.element();
        }

        // Returns an unmodifiable list holding the first port-type operation whose name text
        // equals the WSDL operation's name, so the list never has more than one entry. If there is
        // no WSDL operation or no match, an empty list is returned; for WSDL "add" and bindings
        // "sub" and "add", the list is ["add"].
        @Override
        protected List<IPortTypeOperation> getBindingsElements()
        {
            final JWSModelGroup jwsModelGroup = JWSOperationResource.this.element().nearest( JWSModelGroup.class );
            final List<IPortTypeOperation> operations = jwsModelGroup.getBindingsSet().content().getOperations();

            final List<IPortTypeOperation> found = new ArrayList<IPortTypeOperation>();

            final IWsdlOperation wsdlOperation = operationElement.getWsdlModelElement();

            if( wsdlOperation != null )
            {
                for( IPortTypeOperation operation : operations )
                {
                    if( operation.getOperationName() != null && wsdlOperation.getOperationName() != null )
                    {
                        if( wsdlOperation.getOperationName().text().equals( operation.getOperationName().text() ) )
                        {
                            found.add( operation );
                            return Collections.unmodifiableList( found );
                        }
                    }
                }
            }

            return Collections.emptyList();
        }

        // Removes from the bindings set the entries that getBindingsElements matches, which is at
        // most one port-type operation.
        @Override
        protected void clearBindingsElements()
        {
            final JWSModelGroup jwsModelGroup = JWSOperationResource.this.element().nearest( JWSModelGroup.class );
            final List<IPortTypeOperation> operations = jwsModelGroup.getBindingsSet().content().getOperations();

            // The matches are gathered into a separate list before removal, so the loop does not
            // walk the bindings list it changes.
            final List<IPortTypeOperation> toRemove = getBindingsElements();

            for( IPortTypeOperation operation : toRemove )
            {
                operations.remove( operation );
            }
        }

        // Both helpers report the invalid entries of the same bindings set.
        @Override
        protected List<IInvalid> getInvalidElements()
        {
            final JWSModelGroup jwsModelGroup = JWSOperationResource.this.element().nearest( JWSModelGroup.class );
            return jwsModelGroup.getBindingsSet().content().getInvalids();
        }
    };

    /**
     * Has no WSDL property name and does not match bindings by itself; it shares the operation's
     * key and naming pattern.
     */
    final JWSModelElement<JWSOperationResource, IWsdlOperationFault, IPortTypeOperationFault>
        faultElement = new JWSModelElement<JWSOperationResource, IWsdlOperationFault, IPortTypeOperationFault>
        (
            null,
            IPortTypeOperationFault.PROP_OPERATION_NAME,
            NodeNameBinding.Patterns.portTypeOperation
        )
    {
        @Override
        public IPortTypeOperationFault createNewBindings()
        {
            // Fault bindings cannot be created through this helper; any call throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public JWSOperation getModelElement()
        {
            return (JWSOperation) JWSOperationResource.this.element();
        }

        @Override
        protected List<IInvalid> getInvalidElements()
        {
            final JWSModelGroup jwsModelGroup = JWSOperationResource.this.element().nearest( JWSModelGroup.class );
            return jwsModelGroup.getBindingsSet().content().getInvalids();
        }
    };

}
