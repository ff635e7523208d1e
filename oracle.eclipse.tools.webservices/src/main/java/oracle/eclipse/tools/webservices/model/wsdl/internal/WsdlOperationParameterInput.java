/*
 * Exposes four string properties of a WSDL operation input element. The message and name
 * properties are attributes read and written directly on the backing XML element. Message name and
 * message namespace prefix go through two ElementNameInfoBinding objects that are created lazily.
 * Every getter wraps the raw value in a new StringValue tied to this element and the property.
 * Every setter reads the current value first and, only on a change, calls validateEdit, writes,
 * and then notifies that property's listeners. Every method holds the lock on model.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterInput;

/**
 * Default implementation of {@link IWsdlOperationParameterInput}.
 */
public final class WsdlOperationParameterInput extends AbstractModelElementForXml implements IWsdlOperationParameterInput {

	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver(TYPE);
	private static final XmlPath PATH_MESSAGE = new XmlPath("@message", NAMESPACE_RESOLVER);
	private static final XmlPath PATH_NAME = new XmlPath("@name", NAMESPACE_RESOLVER);
	/**
	 * Each binding stays null until its property is first read or written, then is kept for the
	 * life of this object; the two derived properties use separate instances.
	 */
	private ElementNameInfoBinding messageNameBinding = null;
	private ElementNameInfoBinding messageNamespacePrefixBinding = null;

	public WsdlOperationParameterInput(IModelElement parentElement, ModelProperty parentProperty, XmlElement element) {
		super(TYPE, parentElement, parentProperty, element);
	}

	// *** Message ***

	@Override
	public StringValue getMessage() {
		synchronized (model) {
			// Passing false means a read never creates XML: when no backing element exists yet,
			// val is null and the StringValue carries null.
			final XmlElement element = getXmlElement(false);
			final String val = (element == null) ? null : element.getChildNodeText(PATH_MESSAGE);

			return new StringValue(this, PROP_MESSAGE, val);
		}
	}

	public void setMessage(final String message) {
		synchronized (model) {
			// The current value is compared first, so setMessage("tns:Req") when the attribute
			// already holds "tns:Req" skips validation, the write and the notification entirely.
			final String oldValue = getMessage().getString(false);

			if (!equal(oldValue, message)) {
				// validateEdit runs before the XML is touched, and listeners are told only after
				// the write, so they see the new text.
				validateEdit();
				getXmlElement(true).setChildNodeText(PATH_MESSAGE, message, true);
				PROP_MESSAGE.notifyChangeListeners(this);
			}
		}
	}

	// *** MessageName ***

	@Override
	public StringValue getMessageName() {
		synchronized (model) {
			if (this.messageNameBinding == null) {
				this.messageNameBinding = new ElementNameInfoBinding();
			}

			// This value is not read through an attribute path; it is whatever the binding returns
			// for this element and the PROP_MESSAGE_NAME key.
			final String val = this.messageNameBinding.read(this, PROP_MESSAGE_NAME);

			return new StringValue(this, PROP_MESSAGE_NAME, val);
		}
	}

	public void setMessageName(final String messageName) {
		synchronized (model) {
			final String oldValue = getMessageName().getString(false);

			if (!equal(oldValue, messageName)) {
				validateEdit();

				if (this.messageNameBinding == null) {
					this.messageNameBinding = new ElementNameInfoBinding();
				}

				this.messageNameBinding.write(this, PROP_MESSAGE_NAME, messageName);
				PROP_MESSAGE_NAME.notifyChangeListeners(this);
			}
		}
	}

	// *** MessageNamespacePrefix ***

	@Override
	public StringValue getMessageNamespacePrefix() {
		synchronized (model) {
			if (this.messageNamespacePrefixBinding == null) {
				this.messageNamespacePrefixBinding = new ElementNameInfoBinding();
			}

			final String val = this.messageNamespacePrefixBinding.read(this, PROP_MESSAGE_NAMESPACE_PREFIX);

			return new StringValue(this, PROP_MESSAGE_NAMESPACE_PREFIX, val);
		}
	}

	public void setMessageNamespacePrefix(final String messageNamespacePrefix) {
		synchronized (model) {
			final String oldValue = getMessageNamespacePrefix().getString(false);

			if (!equal(oldValue, messageNamespacePrefix)) {
				validateEdit();

				if (this.messageNamespacePrefixBinding == null) {
					this.messageNamespacePrefixBinding = new ElementNameInfoBinding();
				}

				this.messageNamespacePrefixBinding.write(this, PROP_MESSAGE_NAMESPACE_PREFIX, messageNamespacePrefix);
				PROP_MESSAGE_NAMESPACE_PREFIX.notifyChangeListeners(this);
			}
		}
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

}
