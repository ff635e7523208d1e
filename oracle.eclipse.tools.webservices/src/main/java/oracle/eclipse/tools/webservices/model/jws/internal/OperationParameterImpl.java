/*
 * Models one parameter of a web service operation by joining a WSDL message part, an optional
 * schema element and a bindings parameter entry, matched through partElement on part name. The
 * schema element and WSDL parameter come in through the package-private setters. The getters build
 * name, type, direction, message name and element name from whichever of these sources is present.
 * setName creates the bindings entry when needed, including its parent operation binding, and
 * fills it from the WSDL part. When a schema element is known, it also declares the namespaces the
 * entry's type needs on the bindings document root.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.webservices.model.bindings.IOperationParameter;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessage;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessagePart;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterInput;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterOutput;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class OperationParameterImpl extends AbstractJWSModelElement implements JWSOperationParameter {

	/**
	 * The owning operation; its params list and operationElement are used when bindings are
	 * removed or created.
	 */
	private final JWSOperationImpl operation;

	/**
	 * Null until set; getType, getElementName and the namespace step of setName skip their schema
	 * work while it is null.
	 */
	private ISchemaElement schemaElement;

	private IWsdlOperationParameter wsdlParameter;

	public OperationParameterImpl(final JWSOperationImpl operation, final ModelProperty parentProperty) {
		super(JWSOperationParameter.TYPE, operation, parentProperty);
		this.operation = operation;
		addModelElement(this.partElement, JWSOperationParameter.PROP_NAME);
	}

	void setSchemaElement(final ISchemaElement e) {
		this.schemaElement = e;
	}

	ISchemaElement getSchemaElement() {
		return this.schemaElement;
	}

	void setWsdlParameter(final IWsdlOperationParameter wsdl) {
		this.wsdlParameter = wsdl;
	}

	/**
	 * Takes the first non-null name among the bindings entries; with no entries, the value holds
	 * null.
	 */
	public StringValue getName() {
		String name = null;
		for (IOperationParameter param : this.partElement.getBindingsElements()) {
			name = param.getName().getString();
			if (name != null) {
				break;
			}
		}

		return new StringValue(this, JWSOperationParameter.PROP_NAME, name);
	}

	public void removeParameterBindings() {
		// Refreshes the owning operation's parameter list before the binding is removed, then
		// notifies the parent's parameters property.
		this.operation.params.refresh();
		this.partElement.removeBinding();
		JWSOperation.PROP_PARAMETERS.notifyChangeListeners(getParentElement());
	}

	public StringValue getType() {
		String typeName = this.schemaElement == null ? null : this.schemaElement.getJavaType().getString();
		return new StringValue(this, JWSOperationParameter.PROP_TYPE, typeName);
	}

	/**
	 * An unchanged name does nothing, and null removes the bindings entry instead of writing an
	 * empty name.
	 */
	public void setName(final String name) {
		if (ObjectUtil.equal(name, getName().getString(false))) {
			return;
		}

		if (name == null) {
			this.partElement.removeBinding();
			JWSOperationParameter.PROP_NAME.notifyChangeListeners(this);
			return;
		}

		// Reuses the first existing entry; only when none exists is one created, which may first
		// create the parent operation binding.
		List<IOperationParameter> bindings = this.partElement.getBindingsElements();

		IOperationParameter param = null;
		if (bindings.isEmpty()) {
			param = this.partElement.createNewBindings();
		}
		else {
			param = bindings.get(0);
		}

		assert param != null;

		// Requires a WSDL part. The message is the part's grandparent, and its name together with
		// the part name tells which part the entry describes.
		IWsdlMessagePart part = this.partElement.getWsdlModelElement();
		IWsdlMessage message = (IWsdlMessage) part.getParentElement().getParentElement();

		param.setMessageName(message.getMessageName().getString());
		param.setPartName(part.getPartName().getString());
		param.setName(name);

		if (this.schemaElement != null) {
			String prefix = this.schemaElement.getTypeNamespacePrefix().getString();
			String namespaceAttributeName = new StringBuilder("xmlns:").append(prefix).toString();

			XmlElement xml = param.getXmlElement();

			Element bindingsRoot = xml.getDomElement().getOwnerDocument().getDocumentElement();

			// Copies xmlns:<prefix> from the schema side onto the bindings root, then sets
			// xmlns:tns from targetNamespace. Example: element order under targetNamespace urn:a
			// gives xmlns:tns=urn:a and type tns:order; with no target namespace the type stays
			// order.
			findAndDefine(bindingsRoot, namespaceAttributeName, namespaceAttributeName);
			String targetNamespace = findAndDefine(bindingsRoot, "xmlns:tns", "targetNamespace");

			String elementName = this.schemaElement.getElementName().getString();
			if (targetNamespace != null && targetNamespace.length() > 0) {
				elementName = new StringBuilder("tns:").append(elementName).toString();
			}

			param.setType(elementName);
		}

		JWSOperationParameter.PROP_NAME.notifyChangeListeners(this);
	}

	/**
	 * Returns the existing value of attributeName on bindingsRoot. If that is null, it looks for
	 * searchAttributeName on the schema element, then the enclosing schema element, then the
	 * document root. The first non-empty value found is also defined on bindingsRoot.
	 */
	private String findAndDefine(Element bindingsRoot, final String attributeName, final String searchAttributeName) {
		String attributeValue = bindingsRoot.getAttribute(attributeName);
		if (attributeValue == null) {
			XmlElement xml = this.schemaElement.getXmlElement();

			Element initial = xml.getDomElement();
			Node node = initial;

			// Walks up to the nearest ancestor whose local name is schema, stopping at the
			// document node if there is none.
			while (node != null && (node.getNodeType() != Node.DOCUMENT_NODE)
					&& (!node.getLocalName().equals("schema"))) {
				node = node.getParentNode();
			}

			assert node != null;

			Element schemaRoot = null;
			Element root = null;
			// schemaRoot stays null when the walk reached the document node, so then only the
			// document root is consulted.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				schemaRoot = (Element) node;
				root = schemaRoot.getOwnerDocument().getDocumentElement();
			}
			else {
				if (node.getNodeType() == Node.DOCUMENT_NODE) {
					root = ((Document) node).getDocumentElement();
				}
			}

			attributeValue = initial.getAttribute(searchAttributeName);

			if ((schemaRoot != null)
					&& (attributeValue == null || attributeValue.length() == 0)) {
				attributeValue = schemaRoot.getAttribute(searchAttributeName);
			}

			if ((attributeValue == null || attributeValue.length() == 0)) {
				attributeValue = root.getAttribute(searchAttributeName);
			}

			if (attributeValue != null && attributeValue.length() > 0) {
				bindingsRoot.setAttribute(attributeName, attributeValue);
			}
		}

		return attributeValue;
	}

	/**
	 * Direction comes only from the runtime type of the WSDL parameter; with none set, both isIn
	 * and isOut report false.
	 */
	public BooleanValue isIn() {
		boolean isInput = this.wsdlParameter instanceof IWsdlOperationParameterInput;
		return new BooleanValue(this, JWSOperationParameter.PROP_IN, Boolean.toString(isInput));
	}

	public BooleanValue isOut() {
		boolean isOutput = this.wsdlParameter instanceof IWsdlOperationParameterOutput;
		return new BooleanValue(this, JWSOperationParameter.PROP_IN, Boolean.toString(isOutput));
	}

	/**
	 * Without a WSDL part, the name comes from the first bindings entry that has one; otherwise it
	 * is the name of the part's grandparent message.
	 */
	public StringValue getMessageName() {
		String value = null;
		IWsdlMessagePart messagePart = this.partElement.getWsdlModelElement();
		if (messagePart == null) {
			List<IOperationParameter> bindingParameters = this.partElement.getBindingsElements();
			Iterator<IOperationParameter> iterator = bindingParameters.iterator();
			while (iterator.hasNext()) {
				IOperationParameter param = (IOperationParameter) iterator.next();
				if ((value = param.getMessageName().getString()) != null) {
					break;
				}
			}
		}
		else {
			IWsdlMessage message = (IWsdlMessage) messagePart.getParentElement().getParentElement();
			if (message != null) {
				value = message.getMessageName().getString();
			}
		}

		return new StringValue(this, JWSOperationParameter.PROP_MESSAGE_NAME, value);
	}

	public StringValue getPartName() {
		String value = this.partElement.getKeyValue();
		return new StringValue(this, JWSOperationParameter.PROP_PART_NAME, value);
	}

	/**
	 * createNewBindings adds the parameter under the operation's first port type operation
	 * binding, creating that binding when none exists, and registers the result here.
	 */
	final JWSModelElement<JWSOperationParameter, IWsdlMessagePart, IOperationParameter> partElement =
			new JWSModelElement<JWSOperationParameter, IWsdlMessagePart, IOperationParameter>(
					IWsdlMessagePart.PROP_PART_NAME, IOperationParameter.PROP_PART_NAME,
					NodeNameBinding.Patterns.messagePart) {
				@Override
				protected JWSOperationParameter getModelElement() {
					return OperationParameterImpl.this;
				}

				@Override
				protected IOperationParameter createNewBindings() {
					List<IPortTypeOperation> parentBindings =
							OperationParameterImpl.this.operation.operationElement.getBindingsElements();
					IPortTypeOperation parentBinding = null;
					if (parentBindings.isEmpty()) {
						parentBinding = OperationParameterImpl.this.operation.operationElement.createNewBindings();
					}
					else {
						parentBinding = parentBindings.get(0);
					}
					IOperationParameter param = (IOperationParameter) parentBinding.getParameters().addNewElement();
					addBindingsElement(param);
					return param;
				}
			};

	/**
	 * Prefers the schema element's name and falls back to its ref name, so an element given only
	 * by reference still reports a name.
	 */
	public StringValue getElementName() {
		String elementName = null;
		if (this.schemaElement != null) {
			elementName = this.schemaElement.getElementName().getString();
			if (elementName == null) {
				elementName = this.schemaElement.getRefName().getString();
			}
		}

		return new StringValue(this, JWSOperationParameter.PROP_ELEMENT_NAME, elementName);
	}

}
