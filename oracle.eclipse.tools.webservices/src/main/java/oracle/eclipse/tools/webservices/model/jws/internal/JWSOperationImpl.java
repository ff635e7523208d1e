/*
 * Presents one WSDL operation together with its port-type operation binding as a JWS operation
 * model element. The method name, javadoc, wrapper-style flag and async flag are read and written
 * through BindingsModelProperty2 objects backed by operationElement, which pairs the WSDL
 * operation with its binding and creates the binding on demand in createNewBindings. The fault and
 * parameter lists are refreshed on every read. Renaming or retargeting the binding is applied to
 * every fault before change notifications fire. isWrapperStyle is computed from the WSDL messages
 * and schema each time rather than stored.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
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

public final class JWSOperationImpl extends AbstractJWSModelElement implements JWSOperation
{

	/**
	 * Bound to operationElement with null for the WSDL-side property, so this value is held only
	 * on the port-type operation binding.
	 */
	private final BindingsModelProperty2<JWSOperation, IWsdlOperation, IPortTypeOperation, StringValue>
		methodName;
	private final BindingsModelProperty2<JWSOperation, IWsdlOperation, IPortTypeOperation, StringValue>
		javaDoc;
	private final BindingsModelProperty2<JWSOperation, IWsdlOperation, IPortTypeOperation, BooleanValue>
		wrapperStyleEnabled;
	private final BindingsModelProperty2<JWSOperation, IWsdlOperation, IPortTypeOperation, BooleanValue>
		asyncEnabled;
	private final ModelElementList<JWSFault> faults;
	/**
	 * Package-private, unlike faults, so other classes in this package can reach it directly.
	 */
	final ModelElementList<JWSOperationParameter> params;
	private final JWSModel parent;

	public JWSOperationImpl( JWSModel parent )
	{
		super( TYPE, parent, JWSModel.PROP_OPERATIONS );
		this.parent = parent;
		// operationElement is already set here even though it is declared further down: instance
		// field initializers run right after super(...) returns, before the rest of this body.
		methodName = new BindingsModelProperty2<JWSOperation, IWsdlOperation, IPortTypeOperation, StringValue>(
				operationElement,
				IPortTypeOperation.PROP_METHOD_NAME, null, PROP_METHOD_NAME );
		javaDoc = new BindingsModelProperty2<JWSOperation, IWsdlOperation, IPortTypeOperation, StringValue>(
				operationElement,
				IPortTypeOperation.PROP_JAVADOC, null, PROP_JAVA_DOC, methodName );
		wrapperStyleEnabled = new BindingsModelProperty2<JWSOperation, IWsdlOperation, IPortTypeOperation, BooleanValue>(
				operationElement,
				IPortTypeOperation.PROP_ENABLE_WRAPPER_STYLE, null, PROP_WRAPPER_STYLE_ENABLED );
		asyncEnabled = new BindingsModelProperty2<JWSOperation, IWsdlOperation, IPortTypeOperation, BooleanValue>(
				operationElement,
				IPortTypeOperation.PROP_ENABLE_ASYNC_MAPPING, null, PROP_ASYNC_ENABLED );
		faults = new ModelElementList<JWSFault>( this, PROP_FAULTS, new FaultListController(
				this ) );
		params = new ModelElementList<JWSOperationParameter>( this, PROP_PARAMETERS,
				new JWSOperationParameterListController( this ) );
		// Both helpers are registered under PROP_OPERATION_NAME; faultElement has no WSDL-side key
		// property and carries only the binding-side operation name.
		addModelElement( operationElement, PROP_OPERATION_NAME );
		addModelElement( faultElement, PROP_OPERATION_NAME );
	}

	public ModelElementList<JWSFault> getFaults()
	{
		// Refreshes before returning so each call reflects the current WSDL and bindings state;
		// callers always receive the same list instance.
		this.faults.refresh();
		return this.faults;
	}

	public StringValue getJavaDoc()
	{
		return this.javaDoc.get();
	}

	public StringValue getMethodName()
	{
		return this.methodName.get();
	}

	public BooleanValue isOneWay()
	{
		// Starts true, so a missing WSDL operation, or one whose parameters all have the element
		// name input, reports one-way; the first other name, such as output, makes it false.
		boolean isOneWay = true;
		IWsdlOperation wsdlOperation = this.operationElement.getWsdlModelElement();
		if( wsdlOperation != null )
		{
			ModelElementList<IWsdlOperationParameter> params = wsdlOperation.getOperationParams();
			for( IWsdlOperationParameter param : params )
			{
				String localName = param.getXmlElement( false ).getLocalName();
				if( !"input".equals( localName ) ) //$NON-NLS-1$
				{
					isOneWay = false;
					break;
				}
			}
		}
		// A new value object is built on each call; nothing is stored.
		return new BooleanValue( this, PROP_ONE_WAY, Boolean.toString( isOneWay ) );
	}

	public StringValue getOperationName()
	{
		// The key value from the superclass is wrapped in a new StringValue on each call.
		return new StringValue( this, PROP_OPERATION_NAME, getKeyValue() );
	}

	public void setOperationNameOnBinding( String name )
	{
		// The key changes first and then each fault gets the same name, so listeners notified
		// afterwards see consistent values.
		this.operationElement.setKeyBindingValue( name );
		for( JWSFault fault : this.faults )
			fault.setOperationNameOnBinding(name);
		
		// The parent's operations list is notified because the key that identifies this operation
		// there has changed.
		JWSModel.PROP_OPERATIONS.notifyChangeListeners( getParentElement() );
		PROP_PARAMETERS.notifyChangeListeners( this);
		PROP_FAULTS.notifyChangeListeners( this); 
	}

	public void setServiceNameOnBinding( String name )
	{
		// Unlike the rename, this notifies only parameter and fault listeners, not the parent's
		// operations list.
		this.operationElement.setBindingValue( IPortTypeOperation.PROP_PORT_TYPE_NAME, name );
		for( JWSFault fault : this.faults )
			fault.setServiceNameOnBinding(name);
		PROP_PARAMETERS.notifyChangeListeners( this);
		PROP_FAULTS.notifyChangeListeners( this); 
	}

	public ModelElementList<JWSOperationParameter> getParameters()
	{
		this.params.refresh();
		return this.params;
	}

	public StringValue getReturnType()
	{
		return null;
	}

	/**
	 * Returns true when no WSDL operation exists; otherwise every parameter must pass every check
	 * below, and the first failing check returns false.
	 */
	private boolean isWrapperStyleInternal()
	{
        IWsdlOperation wsdlOperation = this.operationElement.getWsdlModelElement();
        if( wsdlOperation != null )
        {
            // A disabled flag ends the check before any message or schema lookup.
            if( ((Boolean)this.isWrapperStyleEnabled().getParsedValue( true ) ).booleanValue() == false )
            {
                return false;
            }
            IWsdlModel model = (IWsdlModel)wsdlOperation.getModel();
            for( IWsdlOperationParameter param : wsdlOperation.getOperationParams() )
            {
                // Each parameter's message must resolve in the WSDL model and have exactly one
                // part; for example, a message with two parts fails.
                IWsdlMessage message = model.findMessage( param.getMessageName().getString() );
                if( message == null )
                {
                    return false;
                }
                List<IWsdlMessagePart> parts = message.getMessageParts();
                if( parts.size() != 1 )
                {
                    return false;
                }
                IWsdlMessagePart part = parts.get( 0 );
                String elementName = part.getElementName().getString();
                if( elementName == null )
                {
                    return false;
                }
                String operationName = this.getOperationName().getString( true );
                // Only input parameters must reference an element named after the operation: for
                // operation getQuote the input part must reference element getQuote, while the
                // output element may have any name.
                if( ( param instanceof IWsdlOperationParameterInput ) && !elementName.equals( operationName ))
                {
                    return false;
                }
                
                ISchemaElement se = model.findElement( elementName );
                if( se == null )
                {
                return false;
                }
                
                String typeName = se.getTypeName().getString();
                // An element without a type name must declare an anonymous complex type that has a
                // sequence child.
                if( typeName == null )
                {
                    ISchemaComplexType type = se.getComplexType();
                    if( type == null )
                    {
                        return false;
                    }
                    if( type.getXmlElement().getChildElement( "sequence", false ) == null ) //$NON-NLS-1$
                    {
                        return false;
                    }
                }
                else
                {
                	// A lookup that returns null or a non-complex type fails the instanceof test,
                	// and a complex type still needs a sequence child.
                	ISchemaType type = model.findType(se.getTypeName().getString());
                	if(!(type instanceof ISchemaComplexType))
                	{
                		return false;
                	}
                	if(type.getXmlElement().getChildElement( "sequence", false ) == null)
											{
                		return false;
                	}
                }
            }
        }

		return true;
	}

	public BooleanValue isWrapperStyle()
	{
		return new BooleanValue( this, PROP_WRAPPER_STYLE,  Boolean.toString( this.isWrapperStyleInternal() ));
	}

	public BooleanValue isWrapperStyleEnabled()
	{
		return this.wrapperStyleEnabled.get();
	}

	public BooleanValue isAsyncEnabled()
	{
		return this.asyncEnabled.get();
	}

	public void setJavaDoc( String doc )
	{
		this.javaDoc.set( doc );
	}

	public void setMethodName( String name )
	{
		this.methodName.set( name );
	}

	/**
	 * isWrapperStyle reads this flag, so parameter listeners are told to re-read.
	 */
	public void setWrapperStyleEnabled( Boolean enable )
	{
		this.wrapperStyleEnabled.set( enable );
		PROP_PARAMETERS.notifyChangeListeners( this);
	}

	public void setWrapperStyleEnabled( String enable )
	{
		this.wrapperStyleEnabled.set( enable );
		PROP_PARAMETERS.notifyChangeListeners( this);
	}

	public void setAsyncEnabled( Boolean enable )
	{
		// No parameter notification is fired here, unlike in the wrapper-style setters.
		this.asyncEnabled.set( enable );
	}

	public void setAsyncEnabled( String enable )
	{
		this.asyncEnabled.set( enable );
	}

	public void removeOperationBinding()
	{
		// The binding is dropped first; the method name is notified too because its value lives on
		// that binding.
		this.operationElement.removeBinding();
		PROP_METHOD_NAME.notifyChangeListeners( this);
		JWSModel.PROP_OPERATIONS.notifyChangeListeners( getParentElement() );
		PROP_PARAMETERS.notifyChangeListeners( this);
		PROP_FAULTS.notifyChangeListeners( this); 
	}

	final JWSModelElement<JWSOperation, IWsdlOperation, IPortTypeOperation> operationElement = new JWSModelElement<JWSOperation, IWsdlOperation, IPortTypeOperation>(
			IWsdlOperation.PROP_OPERATION_NAME,
			IPortTypeOperation.PROP_OPERATION_NAME,
			NodeNameBinding.Patterns.portTypeOperation )
	{

		@Override
		public IPortTypeOperation createNewBindings() {
			// Adds a new entry to the bindings set's operations, fills in the port-type name from
			// the parent's service name and, when the WSDL operation is known, its operation name.
			// A model that is not a ModelGroupImpl fails this cast with ClassCastException.
			IPortTypeOperation operation = (IPortTypeOperation) ((ModelGroupImpl) model)
					.getBindingsSet().getOperations().addNewElement();
			operation.setPortTypeName( parent.getServiceName().getString() );
			IWsdlOperation wsdlOperation = operationElement.getWsdlModelElement();
			if( wsdlOperation != null )
			{
				operation.setOperationName( wsdlOperation.getOperationName().getString() );
				
			}
			// The new binding is registered with this element before it is returned.
			addBindingsElement( operation );
			return operation;
		}

		@Override
		public JWSOperation getModelElement() {
			return JWSOperationImpl.this;
		}

	};

	final JWSModelElement<JWSOperation, IWsdlOperationFault, IPortTypeOperationFault> faultElement = new JWSModelElement<JWSOperation, IWsdlOperationFault, IPortTypeOperationFault>(
			null, IPortTypeOperationFault.PROP_OPERATION_NAME,
			NodeNameBinding.Patterns.portTypeOperation )
	{

		@Override
		public IPortTypeOperationFault createNewBindings() {
			// Always throws, so this element never creates a fault binding itself.
			throw new UnsupportedOperationException();
		}

		@Override
		public JWSOperation getModelElement() {
			return JWSOperationImpl.this;
		}

	};

	static
	{
		// Runs once when the class loads, registering the parameter name and the fault name as the
		// key properties of their lists.
		addKeyProperty( JWSOperationParameter.PROP_NAME, PROP_PARAMETERS );
		addKeyProperty( JWSFault.PROP_FAULT_NAME, PROP_FAULTS );
	}

}
