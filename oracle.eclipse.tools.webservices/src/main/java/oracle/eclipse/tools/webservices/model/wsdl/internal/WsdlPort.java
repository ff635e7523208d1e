/*
 * Backs a WSDL port element with four string properties. Binding and name are attributes read and
 * written on the XML element. Binding name and binding namespace prefix come from two
 * ElementNameInfoBinding helpers that are created lazily and then reused. Getters never create XML
 * and return a StringValue bound to this element. Setters compare with the current value and, only
 * on a difference, run validateEdit, store the value and notify listeners of that one property.
 * Every method locks model.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPort;

/**
 * Default implementation of {@link IWsdlPort}.
 */
public final class WsdlPort extends AbstractModelElementForXml implements IWsdlPort {

	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver(TYPE);
	private static final XmlPath PATH_BINDING = new XmlPath("@binding", NAMESPACE_RESOLVER);
	private static final XmlPath PATH_NAME = new XmlPath("@name", NAMESPACE_RESOLVER);
	/**
	 * One binding per derived property; both stay null until their property is first read or
	 * written.
	 */
	private ElementNameInfoBinding bindingNameBinding = null;
	private ElementNameInfoBinding bindingNamespacePrefixBinding = null;

	public WsdlPort(IModelElement parentElement, ModelProperty parentProperty, XmlElement element) {
		super(TYPE, parentElement, parentProperty, element);
	}

	// *** Binding ***

	@Override
	public StringValue getBinding() {
		synchronized (model) {
			final XmlElement element = getXmlElement(false);
			// With no backing element, the binding attribute reads as null rather than forcing the
			// element into existence.
			final String val = (element == null) ? null : element.getChildNodeText(PATH_BINDING);

			return new StringValue(this, PROP_BINDING, val);
		}
	}

	public void setBinding(final String binding) {
		synchronized (model) {
			// When oldValue and the argument are equal, for example both "ns:B", the method
			// returns without validating, writing or notifying.
			final String oldValue = getBinding().getString(false);

			if (!equal(oldValue, binding)) {
				validateEdit();
				getXmlElement(true).setChildNodeText(PATH_BINDING, binding, true);
				PROP_BINDING.notifyChangeListeners(this);
			}
		}
	}

	// *** BindingName ***

	@Override
	public StringValue getBindingName() {
		synchronized (model) {
			if (this.bindingNameBinding == null) {
				this.bindingNameBinding = new ElementNameInfoBinding();
			}

			// Unlike getBinding, this value does not come from an attribute path; it is whatever
			// the binding yields for PROP_BINDING_NAME.
			final String val = this.bindingNameBinding.read(this, PROP_BINDING_NAME);

			return new StringValue(this, PROP_BINDING_NAME, val);
		}
	}

	public void setBindingName(final String bindingName) {
		synchronized (model) {
			final String oldValue = getBindingName().getString(false);

			if (!equal(oldValue, bindingName)) {
				validateEdit();

				if (this.bindingNameBinding == null) {
					this.bindingNameBinding = new ElementNameInfoBinding();
				}

				// Only PROP_BINDING_NAME listeners are notified here, after the binding's write;
				// PROP_BINDING listeners are not.
				this.bindingNameBinding.write(this, PROP_BINDING_NAME, bindingName);
				PROP_BINDING_NAME.notifyChangeListeners(this);
			}
		}
	}

	// *** BindingNamespacePrefix ***

	@Override
	public StringValue getBindingNamespacePrefix() {
		synchronized (model) {
			if (this.bindingNamespacePrefixBinding == null) {
				this.bindingNamespacePrefixBinding = new ElementNameInfoBinding();
			}

			final String val = this.bindingNamespacePrefixBinding.read(this, PROP_BINDING_NAMESPACE_PREFIX);

			return new StringValue(this, PROP_BINDING_NAMESPACE_PREFIX, val);
		}
	}

	public void setBindingNamespacePrefix(final String bindingNamespacePrefix) {
		synchronized (model) {
			final String oldValue = getBindingNamespacePrefix().getString(false);

			if (!equal(oldValue, bindingNamespacePrefix)) {
				validateEdit();

				if (this.bindingNamespacePrefixBinding == null) {
					this.bindingNamespacePrefixBinding = new ElementNameInfoBinding();
				}

				this.bindingNamespacePrefixBinding.write(this, PROP_BINDING_NAMESPACE_PREFIX, bindingNamespacePrefix);
				PROP_BINDING_NAMESPACE_PREFIX.notifyChangeListeners(this);
			}
		}
	}

	// *** Name ***

	@Override
	public StringValue getName() {
		synchronized (model) {
			final XmlElement element = getXmlElement(false);
			// Reads the name attribute, which is separate from the binding attribute even though
			// both paths share one resolver.
			final String val = (element == null) ? null : element.getChildNodeText(PATH_NAME);

			return new StringValue(this, PROP_NAME, val);
		}
	}

	public void setName(final String name) {
		synchronized (model) {
			final String oldValue = getName().getString(false);

			if (!equal(oldValue, name)) {
				validateEdit();
				// Creates the backing element if it does not exist yet, then sets the name
				// attribute.
				getXmlElement(true).setChildNodeText(PATH_NAME, name, true);
				PROP_NAME.notifyChangeListeners(this);
			}
		}
	}

}
