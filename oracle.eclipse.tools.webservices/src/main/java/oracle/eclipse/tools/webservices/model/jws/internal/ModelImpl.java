/*
 * Presents one Java web service as a model element whose data is kept in a bindings element and
 * matched against a WSDL port type. Class name, Javadoc, wrapper style and async mapping are read
 * and written through BindingsModelProperty2 wrappers tied to portTypeElement. Operations and
 * services are lists that are refreshed every time they are fetched. Renaming the service or
 * removing the port type binding first changes the bindings and then notifies listeners on this
 * element and on the parent group, so listeners read the new state.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementListController2;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.bindings.IPortType;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSService;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationFault;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPortType;

public final class ModelImpl extends AbstractJWSModelElement implements JWSModel {

	/**
	 * The parent, cast once in the constructor; getWsdlURI, createNewBindings and the group
	 * notifications all rely on it being a ModelGroupImpl.
	 */
	private final ModelGroupImpl group;

	private final JavaPackageImpl javaPackage;

	private final BindingsModelProperty2<JWSModel, IWsdlPortType, IPortType, StringValue> className;

	private final BindingsModelProperty2<JWSModel, IWsdlPortType, IPortType, StringValue> javaDoc;

	private final BindingsModelProperty2<JWSModel, IWsdlPortType, IPortType, BooleanValue> wrapperStyle;

	private final BindingsModelProperty2<JWSModel, IWsdlPortType, IPortType, BooleanValue> async;

	private final ModelElementList<JWSOperation> operations;

	private final ModelElementList<JWSService> services;

	/**
	 * Requires parent to be a ModelGroupImpl, or the cast throws ClassCastException. The
	 * portTypeElement, operationElement and faultElement fields are declared further down, but
	 * instance initializers run before this body, so the wrappers and addModelElement calls see
	 * non-null values.
	 */
	public ModelImpl(final IModelElement parent, final ModelProperty parentProperty) {
		super(JWSModel.TYPE, parent, parentProperty);

		this.group = (ModelGroupImpl) parent;
		this.javaPackage = new JavaPackageImpl(this.group, this, PROP_JAVA_PACKAGE);

		this.className = new BindingsModelProperty2<JWSModel, IWsdlPortType, IPortType, StringValue>(this.portTypeElement,
				IPortType.PROP_CLASS_NAME, null, JWSModel.PROP_CLASS_NAME);

		this.javaDoc = new BindingsModelProperty2<JWSModel, IWsdlPortType, IPortType, StringValue>(this.portTypeElement,
				IPortType.PROP_JAVADOC, null, JWSModel.PROP_JAVA_DOC, this.className);

		this.wrapperStyle = new BindingsModelProperty2<JWSModel, IWsdlPortType, IPortType, BooleanValue>(
				this.portTypeElement, IPortType.PROP_ENABLE_WRAPPER_STYLE, null,
				JWSModel.PROP_WRAPPER_STYLE_ENABLED);

		this.async = new BindingsModelProperty2<JWSModel, IWsdlPortType, IPortType, BooleanValue>(
				this.portTypeElement, IPortType.PROP_ENABLE_ASYNC_MAPPING, null,
				JWSModel.PROP_ASYNC_ENABLED);

		this.operations = new ModelElementList<JWSOperation>(this, JWSModel.PROP_OPERATIONS,
				new JWSOperationsListController(this));

		this.services = new ModelElementList<JWSService>(this, JWSModel.PROP_SERVICES,
				new JWSServiceListController(this));

		// Registers all three bindings-backed elements under PROP_SERVICE_NAME, the key property
		// that setServiceNameOnBinding changes.
		addModelElement(this.portTypeElement, JWSModel.PROP_SERVICE_NAME);
		addModelElement(this.operationElement, JWSModel.PROP_SERVICE_NAME);
		addModelElement(this.faultElement, JWSModel.PROP_SERVICE_NAME);
	}

	public StringValue getClassName() {
		return this.className.get();
	}

	public ModelElementList<JWSHandler> getHandlers() {
		return new ModelElementList<JWSHandler>(this, JWSModel.PROP_HANDLERS,
				new ModelElementListController2<JWSHandler>() {
					public List<JWSHandler> refresh(List<JWSHandler> contents) {
						return Collections.emptyList();
					}
				});
	}

	/**
	 * Refreshes first so the list's controller can rebuild the contents before the caller reads
	 * them; the same list instance is returned on every call.
	 */
	public List<JWSService> getServices() {
		this.services.refresh();
		return this.services;
	}

	public StringValue getJavaDoc() {
		return this.javaDoc.get();
	}

	public ModelElementList<JWSOperation> getOperations() {
		this.operations.refresh();
		return this.operations;
	}

	public JWSJavaPackage getPackage() {
		return this.javaPackage;
	}

	public StringValue getServiceName() {
		return new StringValue(this, JWSModel.PROP_SERVICE_NAME, getKeyValue());
	}

	/**
	 * Writes the new name to the port type binding and to each operation in the operations list as
	 * it stood at its last refresh, since the list is not refreshed here. Listeners are notified
	 * only after every write; the group is notified because its web service list is keyed on the
	 * service name.
	 */
	public void setServiceNameOnBinding(final String name) {
		this.portTypeElement.setKeyBindingValue(name);

		for (JWSOperation operation : this.operations) {
			operation.setServiceNameOnBinding(name);
		}

		JWSModelGroup.PROP_JAVA_WEBSERVICES.notifyChangeListeners((ModelGroupImpl) getParentElement());
		JWSModel.PROP_OPERATIONS.notifyChangeListeners(this);
	}

	static {
		// Uses the inherited addKeyProperty to pair each key property with the list properties
		// after it: service name with three group lists, operation name with operations, and
		// binding, service and port names with services.
		addKeyProperty(JWSModel.PROP_SERVICE_NAME, JWSModelGroup.PROP_JAVA_WEBSERVICES,
				JWSModelGroup.PROP_SERVICE_ENDPOINT_INTERFACES, JWSModelGroup.PROP_SERVICE_IMPLEMENTATIONS);
		addKeyProperty(JWSOperation.PROP_OPERATION_NAME, JWSModel.PROP_OPERATIONS);
		addKeyProperty(JWSService.PROP_BINDING_NAME, JWSModel.PROP_SERVICES);
		addKeyProperty(JWSService.PROP_SERVICE_NAME, JWSModel.PROP_SERVICES);
		addKeyProperty(JWSService.PROP_PORT_NAME, JWSModel.PROP_SERVICES);
	}

	/**
	 * Builds a new value on each call from the group's current WSDL URI, so it is never stale.
	 */
	public StringValue getWsdlURI() {
		return new StringValue(this, JWSModel.PROP_WSDL_URI, this.group.getWsdlURI().getString(false));
	}

	public BooleanValue isWrapperStyleEnabled() {
		return this.wrapperStyle.get();
	}

	public BooleanValue isAsyncEnabled() {
		return this.async.get();
	}

	public void setClassName(final String cname) {
		this.className.set(cname);
	}

	public void setJavaDoc(final String jdoc) {
		this.javaDoc.set(jdoc);
	}

	public void setWrapperStyleEnabled(Boolean enable) {
		this.wrapperStyle.set(enable);
	}

	public void setWrapperStyleEnabled(String enable) {
		this.wrapperStyle.set(enable);
	}

	public void setAsyncEnabled(Boolean enable) {
		this.async.set(enable);
	}

	public void setAsyncEnabled(String enable) {
		this.async.set(enable);
	}

	/**
	 * Notifies only after the binding is removed; the class name is read through the port type
	 * binding, and the group list depends on this model.
	 */
	public void removePortTypeBinding() {
		this.portTypeElement.removeBinding();
		JWSModel.PROP_CLASS_NAME.notifyChangeListeners(this);
		JWSModel.PROP_OPERATIONS.notifyChangeListeners(this);
		JWSModelGroup.PROP_JAVA_WEBSERVICES.notifyChangeListeners((ModelGroupImpl) getParentElement());
	}

	/**
	 * Matches on port type name on both sides. createNewBindings appends a port type to the
	 * group's bindings set and copies the WSDL name only when a WSDL port type is attached. It
	 * then registers the new port type before returning it.
	 */
	final JWSModelElement<JWSModel, IWsdlPortType, IPortType> portTypeElement =
			new JWSModelElement<JWSModel, IWsdlPortType, IPortType>(IWsdlPortType.PROP_PORT_TYPE_NAME,
					IPortType.PROP_PORT_TYPE_NAME, NodeNameBinding.Patterns.portType) {
				@Override
				public IPortType createNewBindings() {
					IPortType portType =
							(IPortType) ModelImpl.this.group.getBindingsSet().getPortTypes().addNewElement();
					IWsdlPortType wsdlPortType = getWsdlModelElement();
					if (wsdlPortType != null) {
						portType.setPortTypeName(wsdlPortType.getPortTypeName().getString());
					}
					addBindingsElement(portType);
					return portType;
				}

				@Override
				public JWSModel getModelElement() {
					return ModelImpl.this;
				}
			};

	/**
	 * Has no WSDL-side key, and its createNewBindings throws UnsupportedOperationException, so it
	 * can only work with operation bindings that already exist.
	 */
	final JWSModelElement<JWSModel, IWsdlOperation, IPortTypeOperation> operationElement =
			new JWSModelElement<JWSModel, IWsdlOperation, IPortTypeOperation>(null,
					IPortTypeOperation.PROP_PORT_TYPE_NAME, NodeNameBinding.Patterns.portType) {

				@Override
				public IPortTypeOperation createNewBindings() {
					throw new UnsupportedOperationException();
				}

				@Override
				public JWSModel getModelElement() {
					return ModelImpl.this;
				}
			};

	/**
	 * Works like operationElement but for operation faults, and it likewise refuses to create
	 * bindings.
	 */
	final JWSModelElement<JWSModel, IWsdlOperationFault, IPortTypeOperationFault> faultElement =
			new JWSModelElement<JWSModel, IWsdlOperationFault, IPortTypeOperationFault>(null,
					IPortTypeOperationFault.PROP_PORT_TYPE_NAME, NodeNameBinding.Patterns.portType) {

				@Override
				protected JWSModel getModelElement() {
					return ModelImpl.this;
				}

				@Override
				protected IPortTypeOperationFault createNewBindings() {
					throw new UnsupportedOperationException();
				}
			};

}
