/*
 * Maps the properties of one JWS service entry onto three bindings-file entries: a binding, a
 * service and a service port. Each is tied to its WSDL counterpart through a JWSModelElement. The
 * WSDL binding is the anchor: when the binding element receives its WSDL node, it scans the WSDL
 * model for the first port that uses that binding and stores that port and its service in shared
 * fields, which the service and port elements then return as their own WSDL nodes. Property reads
 * and writes arrive through createBinding and go to the getters and setters, which delegate to
 * BindingsPropertyDef2 objects built over the three elements. Choosing a port name also copies the
 * binding and service names of the sibling entry with that port.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.List;

import oracle.eclipse.tools.webservices.model.bindings.IBinding;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.IService;
import oracle.eclipse.tools.webservices.model.bindings.IServicePort;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSService;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlBinding;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPort;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

public class JWSServiceResource extends AbstractJWSModelElement {

    private final JWSModel parent;

    /**
     * Each property def pairs one of the three model elements with a bindings-side property, an
     * optional WSDL-side property and the JWSService property it serves; classname, javadoc and
     * mimeContentEnabled pass null in the WSDL position, while the three name properties pass the
     * WSDL node's name property.
     */
    private BindingsPropertyDef2<JWSServiceResource, IWsdlService, IService, Value<String>> classname;

    private BindingsPropertyDef2<JWSServiceResource, IWsdlService, IService, Value<String>> javadoc;

    private BindingsPropertyDef2<JWSServiceResource, IWsdlPort, IServicePort, Value<String>> portName;

    private BindingsPropertyDef2<JWSServiceResource, IWsdlBinding, IBinding, Value<String>> bindingName;

    private BindingsPropertyDef2<JWSServiceResource, IWsdlService, IService, Value<String>> serviceName;

    private BindingsPropertyDef2<JWSServiceResource, IWsdlBinding, IBinding, Value<Boolean>> mimeContentEnabled;

    /**
     * service and port are written only in bindingElement's setWsdlModelElement and returned as
     * the WSDL nodes of serviceElement and portElement; before any WSDL binding is set, both are
     * null.
     */
    private IWsdlService service;

    private IWsdlPort port;

    /**
     * The three element fields get their values from field initialisers, which run after
     * super(resource) and before this body even though they are declared further down; that is
     * what lets the property defs below be built over non-null elements.
     */
    public JWSServiceResource(final JWSModel parent, final Resource resource) {
        super(resource);

        this.parent = parent;

        this.classname = new BindingsPropertyDef2<JWSServiceResource, IWsdlService, IService, Value<String>>(
                this.serviceElement, IService.PROP_CLASS_NAME, null, JWSService.PROP_CLASS_NAME);

        // javadoc takes classname as a trailing argument, the same pairing JavaPackageResource
        // uses for its javadoc and package name.
        this.javadoc = new BindingsPropertyDef2<JWSServiceResource, IWsdlService, IService, Value<String>>(
                this.serviceElement, IService.PROP_JAVADOC, null, JWSService.PROP_JAVA_DOC, this.classname);

        this.portName = new BindingsPropertyDef2<JWSServiceResource, IWsdlPort, IServicePort, Value<String>>(
                this.portElement, IServicePort.PROP_PORT_NAME, IWsdlPort.PROP_NAME, JWSService.PROP_PORT_NAME);

        this.bindingName = new BindingsPropertyDef2<JWSServiceResource, IWsdlBinding, IBinding, Value<String>>(
                this.bindingElement, IBinding.PROP_BINDING_NAME, IWsdlBinding.PROP_NAME, JWSService.PROP_BINDING_NAME);

        this.mimeContentEnabled = new BindingsPropertyDef2<JWSServiceResource, IWsdlBinding, IBinding, Value<Boolean>>(
                this.bindingElement, IBinding.PROP_ENABLE_MIME_CONTENT, null, JWSService.PROP_MIME_CONTENT_ENABLED);

        this.serviceName = new BindingsPropertyDef2<JWSServiceResource, IWsdlService, IService, Value<String>>(
                this.serviceElement, IService.PROP_SERVICE_NAME, IWsdlService.PROP_NAME, JWSService.PROP_SERVICE_NAME);

        addModelElement(this.bindingElement);
        addModelElement(this.serviceElement);
        addModelElement(this.portElement);

    }

    public JWSModel getModel() {
        return this.parent;
    }

    @Override
    public void init(final Element element) {
        super.init(element);
    }

    /**
     * Returns a binding for the six JWSService properties handled here and null for any other
     * property. Each binding forwards to a getter or setter of this resource; binding name and
     * service name have empty write methods, so they change only through setPortNameOnBinding,
     * which takes them from the entry with the chosen port.
     */
    @Override
    protected PropertyBinding createBinding(final Property property) {
        final PropertyDef definition = property.definition();

        if (definition == JWSService.PROP_BINDING_NAME) {
            return new ValuePropertyBinding() {

                @Override
                public String read() {
                    return JWSServiceResource.this.getBindingName();
                }

                @Override
                public void write(final String value) {
                }
            };
        }

        if (definition == JWSService.PROP_CLASS_NAME) {
            return new ValuePropertyBinding() {

                @Override
                public String read() {
                    return JWSServiceResource.this.getClassName();
                }

                @Override
                public void write(final String value) {
                    setClassName(value);
                }
            };
        }

        if (definition == JWSService.PROP_JAVA_DOC) {
            return new ValuePropertyBinding() {

                @Override
                public String read() {
                    return JWSServiceResource.this.getJavaDoc();
                }

                @Override
                public void write(final String value) {
                    setJavaDoc(value);
                }
            };
        }

        // The mime flag crosses this binding as a String in both directions; writes go to the
        // String overload of setMimeContentEnabled.
        if (definition == JWSService.PROP_MIME_CONTENT_ENABLED) {
            return new ValuePropertyBinding() {

                @Override
                public String read() {
                    return JWSServiceResource.this.isMimeContentEnabled();
                }

                @Override
                public void write(final String value) {
                    setMimeContentEnabled(value);
                }
            };
        }

        // Writing a port name does more than store it: setPortNameOnBinding also re-points the
        // binding and service elements and refreshes the sibling list.
        if (definition == JWSService.PROP_PORT_NAME) {
            return new ValuePropertyBinding() {

                @Override
                public String read() {
                    return JWSServiceResource.this.getPortName();
                }

                @Override
                public void write(final String value) {
                    setPortNameOnBinding(value);
                }
            };
        }

        if (definition == JWSService.PROP_SERVICE_NAME) {
            return new ValuePropertyBinding() {

                @Override
                public String read() {
                    return JWSServiceResource.this.getServiceName();
                }

                @Override
                public void write(final String value) {
                }
            };
        }

        return null;

    }

    public String getClassName() {
        return this.classname.get();
    }

    public String getJavaDoc() {
        return this.javadoc.get();
    }

    public String getBindingName() {
        return this.bindingName.get();
    }

    public String getPortName() {
        return this.portName.get();
    }

    /**
     * Sets the port name on the binding element
     */
    public void setPortNameOnBinding(final String name) {
        // Set the port name on the port binding element
        this.portElement.setKeyBindingValue(name);

        // Takes the first service entry whose port name text equals name. For example, name
        // FooPort and an entry holding port FooPort, binding FooBinding and service FooService
        // give the binding and service elements the key values FooBinding and FooService. A null
        // name or no match leaves those two keys as they were, though the port key has already
        // changed.
        for (final JWSService service : this.parent.getServices()) {
            // does this entry matches the selected port
            if (name != null && name.equals(service.getPortName().text())) {

                this.bindingElement.setKeyBindingValue(service.getBindingName().text());
                this.serviceElement.setKeyBindingValue(service.getServiceName().text());
                break;
            }
        }

        // The refresh runs whether or not a match was found, so the service list is re-read after
        // every port change.
        this.parent.getServices().refresh();
    }

    public String getServiceName() {
        return this.serviceName.get();
    }

    /**
     * Returns the flag as text, the form the String-based value binding in createBinding reads.
     */
    public String isMimeContentEnabled() {
        return this.mimeContentEnabled.get();
    }

    public void setClassName(final String val) {
        this.classname.set(val);
    }

    public void setJavaDoc(final String val) {
        this.javadoc.set(val);
    }

    /**
     * Both overloads hand the value to the same property def; the String form is the one the value
     * binding calls.
     */
    public void setMimeContentEnabled(final Boolean val) {
        this.mimeContentEnabled.set(val);
    }

    public void setMimeContentEnabled(final String val) {
        this.mimeContentEnabled.set(val);
    }

    /**
     * Removes the port, service and binding entries in that order, then refreshes the model's
     * service list.
     */
    public void removePortBinding() {
        this.portElement.removeBinding();
        this.serviceElement.removeBinding();
        this.bindingElement.removeBinding();
        this.parent.getServices().refresh();
    }

    /**
     * bindingElement finds its WSDL binding through the base JWSModelElement and, as a side effect
     * of setWsdlModelElement, chooses the service and port that the other two elements report.
     */
    final JWSModelElement<JWSServiceResource, IWsdlBinding, IBinding> bindingElement =
            new JWSModelElement<JWSServiceResource, IWsdlBinding, IBinding>(null, IBinding.PROP_BINDING_NAME,
                    NodeNameBinding.Patterns.binding) {

                @Override
                public void setWsdlModelElement(IWsdlBinding wsdl) {
                    super.setWsdlModelElement(wsdl);

                    // A null binding clears service and port together and skips the search.
                    if (wsdl == null) {
                        JWSServiceResource.this.service = null;
                        JWSServiceResource.this.port = null;
                        return;
                    }

                    String bindingName = wsdl.getName().text();

                    IWsdlModel wsdlModel = wsdl.nearest(IWsdlModel.class);

                    // pick the first service port that uses this binding
                    for (IWsdlService _service : wsdlModel.getServices()) {

                        for (IWsdlPort _port : _service.getPorts()) {

                            if (bindingName.equals(_port.getBindingName().text())) {
                                JWSServiceResource.this.service = _service;
                                JWSServiceResource.this.port = _port;
                                return;
                            }
                        }
                    }
                };

                @Override
                public JWSService getModelElement() {
                    // The JWS element this resource is bound to is read as a JWSService; all three
                    // elements return the same object.
                    return (JWSService) JWSServiceResource.this.element();
                }

                @Override
                protected List<IInvalid> getInvalidElements() {
                    // Invalid entries come from the bindings set of the nearest JWSModelGroup
                    // above the parent model; all three elements read this same list.
                    final JWSModelGroup jwsModelGroup = JWSServiceResource.this.parent.nearest(JWSModelGroup.class);
                    return jwsModelGroup.getBindingsSet().content().getInvalids();
                }

                @Override
                public IBinding createNewBindings() {
                    // Without an enclosing JWSModelGroup nothing is inserted and null is returned.
                    final JWSModelGroup jwsModelGroup = JWSServiceResource.this.parent.nearest(JWSModelGroup.class);
                    if (jwsModelGroup == null) {
                        return null;
                    }

                    // The new entry is appended to the bindings set's binding list and named after
                    // the WSDL binding when one is known; otherwise it is returned unnamed.
                    final IBinding binding = (IBinding) jwsModelGroup.getBindingsSet().content().getBindings().insert();

                    final IWsdlBinding wsdlModel = getWsdlModelElement();
                    if (wsdlModel != null) {
                        binding.setBindingName(wsdlModel.getName().text());
                    }

                    return binding;
                };
            };

    final JWSModelElement<JWSServiceResource, IWsdlService, IService> serviceElement =
            new JWSModelElement<JWSServiceResource, IWsdlService, IService>(null, IService.PROP_SERVICE_NAME,
                    NodeNameBinding.Patterns.service) {

                // The WSDL service is not looked up by name here; it is the owner of the first
                // port that bindingElement found using its binding.
                @Override
                public IWsdlService getWsdlModelElement() {
                    return JWSServiceResource.this.service;
                }

                @Override
                public JWSService getModelElement() {
                    return (JWSService) JWSServiceResource.this.element();
                }

                @Override
                protected List<IInvalid> getInvalidElements() {
                    final JWSModelGroup jwsModelGroup = JWSServiceResource.this.parent.nearest(JWSModelGroup.class);
                    return jwsModelGroup.getBindingsSet().content().getInvalids();
                }

                @Override
                public IService createNewBindings() {
                    final JWSModelGroup jwsModelGroup = JWSServiceResource.this.parent.nearest(JWSModelGroup.class);
                    if (jwsModelGroup == null) {
                        return null;
                    }

                    // The new service entry takes the WSDL service's name only when bindingElement
                    // has found one.
                    final IService service =
                            (IService) jwsModelGroup.getBindingsSet().content().getServices().insert();

                    final IWsdlService wsdlService = getWsdlModelElement();
                    if (wsdlService != null) {
                        service.setServiceName(wsdlService.getName().text());
                    }

                    return service;
                }
            };

    final JWSModelElement<JWSServiceResource, IWsdlPort, IServicePort> portElement =
            new JWSModelElement<JWSServiceResource, IWsdlPort, IServicePort>(null, IServicePort.PROP_PORT_NAME,
                    NodeNameBinding.Patterns.port) {

                @Override
                public IWsdlPort getWsdlModelElement() {
                    return JWSServiceResource.this.port;
                }

                @Override
                public IServicePort createNewBindings() {
                    final JWSModelGroup jwsModelGroup = JWSServiceResource.this.parent.nearest(JWSModelGroup.class);
                    if (jwsModelGroup == null) {
                        return null;
                    }

                    // A new service port records the WSDL service name, read through
                    // serviceElement, and the WSDL port name, each only when that node is known.
                    // Both come from the same search in bindingElement, so they name one service
                    // and a port of it.
                    final IServicePort port =
                            jwsModelGroup.getBindingsSet().content().getServicePorts().insert();

                    final IWsdlService wsdlService = JWSServiceResource.this.serviceElement.getWsdlModelElement();
                    if (wsdlService != null) {
                        port.setServiceName(wsdlService.getName().text());
                    }

                    final IWsdlPort wsdlPort = getWsdlModelElement();
                    if (wsdlPort != null) {
                        port.setPortName(wsdlPort.getName().text());
                    }

                    return port;
                };

                @Override
                public JWSService getModelElement() {
                    return (JWSService) JWSServiceResource.this.element();
                }

                @Override
                protected List<IInvalid> getInvalidElements() {
                    final JWSModelGroup jwsModelGroup = JWSServiceResource.this.parent.nearest(JWSModelGroup.class);
                    return jwsModelGroup.getBindingsSet().content().getInvalids();
                }
            };

}
