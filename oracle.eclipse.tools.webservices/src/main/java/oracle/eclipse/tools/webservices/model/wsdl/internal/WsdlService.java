/*
 * Wraps a WSDL service element: its name attribute is a string property, and its port children
 * form a model list of WsdlPort objects. Reading the name never creates XML. Setting it does
 * nothing when the value is unchanged; otherwise it validates, writes the attribute and notifies.
 * The ports list is created lazily with a controller that recognizes child elements named "port",
 * wraps them, and appends new ones under this service's element. The list is refreshed each time
 * it is returned, and every method holds the lock on model.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.util.Collections;
import java.util.Map;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelElementListControllerForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPort;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlService;

/**
 * Default implementation of {@link IWsdlService}.
 */
public final class WsdlService extends AbstractModelElementForXml implements IWsdlService {

	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver(TYPE);
	private static final XmlPath PATH_NAME = new XmlPath("@name", NAMESPACE_RESOLVER);
	/**
	 * Null until getPorts first runs; the same list is returned thereafter.
	 */
	private ModelElementList<IWsdlPort> ports = null;

	public WsdlService(IModelElement parentElement, ModelProperty parentProperty, XmlElement element) {
		super(TYPE, parentElement, parentProperty, element);
	}

	// *** Name ***

	@Override
	public StringValue getName() {
		synchronized (model) {
			final XmlElement element = getXmlElement(false);
			final String val = (element == null) ? null : element.getChildNodeText(PATH_NAME);

			return new StringValue(this, PROP_NAME, val);
		}
	}

	public void setName(final String name) {
		synchronized (model) {
			final String oldValue = getName().getString(false);

			if (!equal(oldValue, name)) {
				validateEdit();
				getXmlElement(true).setChildNodeText(PATH_NAME, name, true);
				PROP_NAME.notifyChangeListeners(this);
			}
		}
	}

	// *** Ports ***

	@Override
	public ModelElementList<IWsdlPort> getPorts() {
		synchronized (this.model) {
			if (this.ports == null) {
				final Map<ModelElementType, String> typeToElementName = Collections.singletonMap(
						IWsdlPort.TYPE, "port");

				this.ports = new ModelElementList<IWsdlPort>(this, PROP_PORTS,
						new ModelElementListControllerForXml<IWsdlPort>(typeToElementName.values()) {

							@Override
							protected IWsdlPort wrap(final XmlElement element) {
								// Each wrapped port gets the controller's list as its parent
								// element and PROP_PORTS as its property.
								return new WsdlPort(this.list, PROP_PORTS, element);
							}

							@Override
							public IWsdlPort createNewElement(final ModelElementType type) {
								// validateEdit runs before anything is added to the XML.
								validateEdit();

								final String elementName = typeToElementName.get(type);
								final XmlElement element = getParentXmlElement(true).addChildElement(elementName);

								return wrap(element);
							}

							protected XmlElement getParentXmlElement(final boolean createIfNecessary) {
								// Delegates to the enclosing service, so new port elements become
								// children of this service's own element, created first if needed.
								return WsdlService.this.getXmlElement(createIfNecessary);
							}

						});
			}

			this.ports.refresh();

			return this.ports;
		}
	}

}
