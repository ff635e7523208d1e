/*
 * Backs a JWSModel element with JAX-WS bindings data by mapping each model property, in
 * createBinding, to a binding that reads or writes through this resource. Class name, javadoc,
 * wrapper-style and async flags are stored through BindingsPropertyDef2 wrappers over the
 * port-type binding element. The service name is the key value: setting it pushes the name to the
 * port-type binding and to every operation resource, then refreshes the affected lists. init must
 * run before any of these properties is read, since the wrappers and the Java package resource are
 * only created there.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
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

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.ElementPropertyBinding;

/**
 * Resource for JWSModel.
 */
public final class JWSModelResource extends AbstractJWSModelElement {

	/**
	 * Owning group, cast from the constructor's parent argument, so that parent must be a
	 * JWSModelGroup; it supplies the bindings set and the WSDL location.
	 */
	private final JWSModelGroup group;
	private JavaPackageResource javaPackage;

	/**
	 * Each of these four wrappers pairs a port-type binding property with a JWSModel property; all
	 * are null until init runs.
	 */
	private BindingsPropertyDef2<JWSModelResource, IWsdlPortType, IPortType, Value<String>> className;
	private BindingsPropertyDef2<JWSModelResource, IWsdlPortType, IPortType, Value<String>> javaDoc;
	private BindingsPropertyDef2<JWSModelResource, IWsdlPortType, IPortType, Value<Boolean>> wrapperStyle;
	private BindingsPropertyDef2<JWSModelResource, IWsdlPortType, IPortType, Value<Boolean>> async;

	public JWSModelResource(Element parent, Resource resource) {
		super(resource);
		group = (JWSModelGroup) parent;
	}

	@Override
	public void init(Element elem) {
		super.init(elem);
		javaPackage = new JavaPackageResource(group, this);
		// All four wrappers read and write through portTypeElement, and javaDoc also receives
		// className as an extra argument.
		className = new BindingsPropertyDef2<JWSModelResource, IWsdlPortType, IPortType, Value<String>>(
				portTypeElement, IPortType.PROP_CLASS_NAME, null,
				JWSModel.PROP_CLASS_NAME);
		javaDoc = new BindingsPropertyDef2<JWSModelResource, IWsdlPortType, IPortType, Value<String>>(
				portTypeElement, IPortType.PROP_JAVADOC, null,
				JWSModel.PROP_JAVA_DOC, className);
		wrapperStyle = new BindingsPropertyDef2<JWSModelResource, IWsdlPortType, IPortType, Value<Boolean>>(
				portTypeElement, IPortType.PROP_ENABLE_WRAPPER_STYLE, null,
				JWSModel.PROP_WRAPPER_STYLE_ENABLED);
		async = new BindingsPropertyDef2<JWSModelResource, IWsdlPortType, IPortType, Value<Boolean>>(
				portTypeElement, IPortType.PROP_ENABLE_ASYNC_MAPPING, null,
				JWSModel.PROP_ASYNC_ENABLED);
		this.addModelElement(portTypeElement, JWSModel.PROP_SERVICE_NAME);
		this.addModelElement(operationElement, JWSModel.PROP_SERVICE_NAME);
		this.addModelElement(faultElement, JWSModel.PROP_SERVICE_NAME);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected PropertyBinding createBinding(final Property property) {
		PropertyDef definition = property.definition();
		PropertyBinding controller = null;
		if (definition == JWSModel.PROP_JAVA_PACKAGE) {
			controller = new ElementPropertyBinding() {

				@Override
				public ElementType type(Resource resource) {
					return JWSJavaPackage.TYPE;
				}

				@Override
				public Resource read() {
					return javaPackage;
				}

			};
		} else if (definition == JWSModel.PROP_CLASS_NAME) {
			controller = new ValuePropertyBinding() {

				@Override
				public String read() {
					return getClassName();
				}

				@Override
				public void write(String value) {
					setClassName(value);
				}
			};
		} else if (definition == JWSModel.PROP_JAVA_DOC) {
			controller = new ValuePropertyBinding() {

				@Override
				public String read() {
					return getJavaDoc();
				}

				@Override
				public void write(String value) {
					setJavaDoc(value);
				}
			};
		} else if (definition == JWSModel.PROP_WRAPPER_STYLE_ENABLED) {
			// Value bindings carry strings, so the boolean flags are read as text and written
			// through the String overloads of their setters.
			controller = new ValuePropertyBinding() {

				@Override
				public String read() {
					return isWrapperStyleEnabled();
				}

				@Override
				public void write(String value) {
					setWrapperStyleEnabled(value);
				}
			};
		} else if (definition == JWSModel.PROP_ASYNC_ENABLED) {
			controller = new ValuePropertyBinding() {

				@Override
				public String read() {
					return isAsyncEnabled();
				}

				@Override
				public void write(String value) {
					setAsyncEnabled(value);
				}
			};
		} else if (definition == JWSModel.PROP_HANDLERS) {
			// handlers are not bound; the list is always empty
			final ListPropertyBinding controller1 = new ListPropertyBinding() {

				@Override
				public List<Resource> read() {
					return Collections.emptyList();
				}

				@Override
				public ElementType type(Resource resource) {
					return JWSHandler.TYPE;
				}

			};
			return controller1;
		} else if (definition == JWSModel.PROP_OPERATIONS) {
			// The operations and services lists use separate controllers built on the JWSModel
			// element this resource backs.
			controller = new JWSOperationsListController((JWSModel) this.element());
		} else if (definition == JWSModel.PROP_SERVICE_NAME) {
			controller = new ValuePropertyBinding() {

				@Override
				public String read() {
					return getServiceName();
				}

				@Override
				public void write(String value) {
					setServiceNameOnBinding(value);
				}
			};
		} else if (definition == JWSModel.PROP_SERVICES) {
			controller = new JWSServiceListController((JWSModel) this.element(),
					this);
		} else if (definition == JWSModel.PROP_WSDL_URI) {
			controller = new ValuePropertyBinding() {

				@Override
				public String read() {
					return getWsdlURI();
				}

				@Override
				public void write(String value) {
					// read-only
				}
			};
		}
		return controller;
	}

	
	public String getClassName() {
		return className.get();
	}

	public ElementList<JWSHandler> getHandlers() {
		return new ElementList<JWSHandler>(this.element(),
				JWSModel.PROP_HANDLERS);
	}

	public String getJavaDoc() {
		return javaDoc.get();
	}

	public JavaPackageResource getPackage() {
		return javaPackage;
	}

	/**
	 * The service name is the key value held by the base class, not a field of this class.
	 */
	public String getServiceName() {
		return getKeyValue();
	}
		
	// keeping service names of PortType and relevant operations
	// in sync
	public void setServiceNameOnBinding(String name) {
		// The port-type binding takes the new key first, then each operation resource gets the
		// same name; renaming to OrderService, for example, leaves the port type and every
		// operation reporting OrderService.
		portTypeElement.setKeyBindingValue(name);
		for (JWSOperation operation : ((JWSModel) this.element())
				.getOperations()) {
			JWSOperationResource resource = (JWSOperationResource) operation
					.resource();
			resource.setServiceName(name);
		}
		// Both the group's web-services list and this model's operations list are refreshed, so
		// each re-reads its content after the keys change.
		parent().element().property(JWSModelGroup.PROP_JAVA_WEBSERVICES)
				.refresh();
		this.element().property(JWSModel.PROP_OPERATIONS).refresh();

	}

	public String getWsdlURI() {
		return group.getWsdlURI().text(false);
	}

	/**
	 * Returns the flag as text, matching the string that the value binding's read passes on.
	 */
	public String isWrapperStyleEnabled() {
		return wrapperStyle.get();
	}

	public String isAsyncEnabled() {
		return async.get();
	}

	public void setClassName(String cname) {
		className.set(cname);
	}

	public void setJavaDoc(String jdoc) {
		javaDoc.set(jdoc);
	}

	/**
	 * The Boolean and String overloads both go to the same wrapper, so callers may pass either
	 * form.
	 */
	public void setWrapperStyleEnabled(Boolean enable) {
		wrapperStyle.set(enable);
	}

	public void setWrapperStyleEnabled(String enable) {
		wrapperStyle.set(enable);
	}

	public void setAsyncEnabled(Boolean enable) {
		async.set(enable);
	}

	public void setAsyncEnabled(String enable) {
		async.set(enable);
	}

	/**
	 * Field initializers run before the constructor body assigns group; this works because group
	 * is read only inside these overridden methods, never while the fields are built.
	 */
	final JWSModelElement<JWSModelResource, IWsdlPortType, IPortType> 
	portTypeElement = new JWSModelElement<JWSModelResource, IWsdlPortType, IPortType>(
			IWsdlPortType.PROP_PORT_TYPE_NAME, IPortType.PROP_PORT_TYPE_NAME,
			NodeNameBinding.Patterns.portType) {

		@Override
		public IPortType createNewBindings() {
			// Adds a fresh port-type entry to the bindings set and names it after the WSDL port
			// type when one is found, otherwise returns it unnamed; this requires the group's
			// bindings set and its content to be present.
			IPortType element = ((IBindingsSet) group.getBindingsSet()
					.content()).getPortTypes().insert();
			IWsdlPortType wsdlPortType = getWsdlModelElement();
			if (wsdlPortType != null) {
				element.setPortTypeName(wsdlPortType.getPortTypeName().text());
			}
			return element;
		}

		@Override
		public JWSModel getModelElement() {
			return (JWSModel) element();
		}

		@Override
		protected List<IInvalid> getInvalidElements() {
			// With no bindings set or no content, an empty list is returned instead of failing.
			if (group.getBindingsSet() != null && group.getBindingsSet().content() != null) {
				return ((IBindingsSet) group.getBindingsSet().content())
						.getInvalids();
			}
			return Collections.emptyList();
		}

	};

	/**
	 * Operation bindings have no WSDL-side name property (null is passed) and are never created
	 * here, since createNewBindings throws.
	 */
	final JWSModelElement<JWSModelResource, IWsdlOperation, IPortTypeOperation> 
	operationElement = new JWSModelElement<JWSModelResource, IWsdlOperation, IPortTypeOperation>(
			null, IPortTypeOperation.PROP_PORT_TYPE_NAME,
			NodeNameBinding.Patterns.portType) {

		@Override
		public IPortTypeOperation createNewBindings() {
			throw new UnsupportedOperationException();
		}

		@Override
		public JWSModel getModelElement() {
			return (JWSModel) element();
		}

		@Override
		protected List<IInvalid> getInvalidElements() {
			if (group.getBindingsSet() != null && group.getBindingsSet().content() != null) {
				return ((IBindingsSet) group.getBindingsSet().content())
						.getInvalids();
			}
			return Collections.emptyList();
		}

	};

	/**
	 * Fault binding has no invalid list, its lookup returns null; its bindings are those linked to
	 * it, and creation always throws.
	 */
	final JWSModelElement<JWSModelResource, IWsdlOperationFault, IPortTypeOperationFault> 
	faultElement = new JWSModelElement<JWSModelResource, IWsdlOperationFault, IPortTypeOperationFault>(
			null, IPortTypeOperationFault.PROP_PORT_TYPE_NAME,
			NodeNameBinding.Patterns.portType) {

		@Override
		protected JWSModel getModelElement() {
			return (JWSModel) element();
		}

		@Override
		protected IPortTypeOperationFault createNewBindings() {
			throw new UnsupportedOperationException();
		}

		@Override
		protected List<IInvalid> getInvalidElements() {
			return null;
		}
	};


	static {
		// Records the service name as key for the group's three web-service lists, the operation
		// name for the operations list, and the binding, service and port names for the services
		// list.
		addKeyProperty(JWSModel.PROP_SERVICE_NAME, 
				JWSModelGroup.PROP_JAVA_WEBSERVICES,
				JWSModelGroup.PROP_SERVICE_ENDPOINT_INTERFACES,
				JWSModelGroup.PROP_SERVICE_IMPLEMENTATIONS);
		
		addKeyProperty(JWSOperation.PROP_OPERATION_NAME, 
				JWSModel.PROP_OPERATIONS);
		
		addKeyProperty(JWSService.PROP_BINDING_NAME, 
				JWSModel.PROP_SERVICES);
		addKeyProperty(JWSService.PROP_SERVICE_NAME, 
				JWSModel.PROP_SERVICES);
		addKeyProperty(JWSService.PROP_PORT_NAME, 
				JWSModel.PROP_SERVICES);
	}

}
