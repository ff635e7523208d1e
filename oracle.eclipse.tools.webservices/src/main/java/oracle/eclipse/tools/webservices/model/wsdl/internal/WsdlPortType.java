/*
 * Wraps a WSDL port type element, exposing its name attribute as a string property and its
 * operation children as a model list. The name follows the usual pattern: reads never create XML,
 * and writes compare first, then validate, write and notify. The operation list is built once, on
 * first request, with a controller that maps IWsdlOperation.TYPE to child elements named
 * "operation". That controller wraps each such element in a WsdlOperation and appends new ones
 * under this element. Each call refreshes the list before returning it, all under the lock on
 * model.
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
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPortType;

/**
 * Default implementation of {@link IWsdlPortType}.
 */
public final class WsdlPortType extends AbstractModelElementForXml implements IWsdlPortType {

	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver(TYPE);
	private static final XmlPath PATH_PORT_TYPE_NAME = new XmlPath("@name", NAMESPACE_RESOLVER);
	/**
	 * Created on the first getPortTypeOperations call and reused afterwards, so callers always get
	 * the same list instance.
	 */
	private ModelElementList<IWsdlOperation> portTypeOperations = null;

	public WsdlPortType(IModelElement parentElement, ModelProperty parentProperty, XmlElement element) {
		super(TYPE, parentElement, parentProperty, element);
	}

	// *** PortTypeName ***

	@Override
	public StringValue getPortTypeName() {
		synchronized (model) {
			final XmlElement element = getXmlElement(false);
			final String val = (element == null) ? null : element.getChildNodeText(PATH_PORT_TYPE_NAME);

			return new StringValue(this, PROP_PORT_TYPE_NAME, val);
		}
	}

	public void setPortTypeName(final String portTypeName) {
		synchronized (model) {
			final String oldValue = getPortTypeName().getString(false);

			if (!equal(oldValue, portTypeName)) {
				validateEdit();
				getXmlElement(true).setChildNodeText(PATH_PORT_TYPE_NAME, portTypeName, true);
				PROP_PORT_TYPE_NAME.notifyChangeListeners(this);
			}
		}
	}

	// *** PortTypeOperations ***

	@Override
	public ModelElementList<IWsdlOperation> getPortTypeOperations() {
		synchronized (this.model) {
			if (this.portTypeOperations == null) {
				// Only one model type is mapped, so the controller receives a single element name
				// and createNewElement finds a name only for IWsdlOperation.TYPE.
				final Map<ModelElementType, String> typeToElementName = Collections.singletonMap(
						IWsdlOperation.TYPE, "operation");

				this.portTypeOperations = new ModelElementList<IWsdlOperation>(this, PROP_PORT_TYPE_OPERATIONS,
						new ModelElementListControllerForXml<IWsdlOperation>(typeToElementName.values()) {

							@Override
							protected IWsdlOperation wrap(final XmlElement element) {
								// The wrapper's parent is the controller's list, not this port
								// type, and it is tied to PROP_PORT_TYPE_OPERATIONS.
								return new WsdlOperation(this.list, PROP_PORT_TYPE_OPERATIONS, element);
							}

							@Override
							public IWsdlOperation createNewElement(final ModelElementType type) {
								validateEdit();

								final String elementName = typeToElementName.get(type);
								// Passing true creates this port type's own element when it is
								// absent, so the first operation added still has a parent to
								// append to.
								final XmlElement element = getParentXmlElement(true).addChildElement(elementName);

								return wrap(element);
							}

							protected XmlElement getParentXmlElement(final boolean createIfNecessary) {
								return WsdlPortType.this.getXmlElement(createIfNecessary);
							}

						});
			}

			// refresh runs on every call, not only at creation, so the cached list is brought up
			// to date each time it is handed out.
			this.portTypeOperations.refresh();

			return this.portTypeOperations;
		}
	}

}
