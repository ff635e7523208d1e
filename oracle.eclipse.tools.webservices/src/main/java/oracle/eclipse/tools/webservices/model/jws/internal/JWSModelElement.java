package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsElement;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.xml.XmlResource;

/**
 * Association between a JWS ui context and a wsdl and bindings element.
 * <p/>
 * Some of the methods on this class delegate to try the WSDL/JWS element first,
 * and then use the bindings element.
 * 
 */
abstract class JWSModelElement
		<JWS_MODEL_TYPE extends Resource, WSDL_MODEL_TYPE extends Element, BINDINGS_MODEL_TYPE extends IBindingsElement> 
{
	/**
	 * Only read through getWsdlModelElement, which subclasses may override to resolve the model
	 * themselves, leaving this field unused.
	 */
	private WSDL_MODEL_TYPE wsdlModel;

	final ValueProperty wsdlKeyProperty;
	final ValueProperty bindingsKeyProperty;
	final NodeNameBinding.Patterns pattern;

	/**
	 * The bindings elements that the list controllers, or a new customization, tied to this
	 * element.
	 */
	private final List<BINDINGS_MODEL_TYPE> linkedBindings = new ArrayList<BINDINGS_MODEL_TYPE>();

	/**
	 * create a JWSModelElement whose key is read from the wsdl model through
	 * wsdlKeyProperty, otherwise from the bindings elements through
	 * bindingsKeyProperty, otherwise from the invalid elements through pattern.
	 */
	protected JWSModelElement(ValueProperty wsdlKeyProperty,
			ValueProperty bindingsKeyProperty,
			NodeNameBinding.Patterns pattern) {
		this.wsdlKeyProperty = wsdlKeyProperty;
		this.bindingsKeyProperty = bindingsKeyProperty;
		this.pattern = pattern;
	}

	/**
	 * return the bindings elements associated with this JSWmodel element; by default those tied
	 * to it by link
	 */
	protected List<BINDINGS_MODEL_TYPE> getBindingsElements() {
		return linkedBindings;
	}

	void link(BINDINGS_MODEL_TYPE bindings) {
		if (bindings != null && !linkedBindings.contains(bindings)) {
			linkedBindings.add(bindings);
		}
	}

	void unlink() {
		linkedBindings.clear();
	}

	/**
	 * remove the bindings elements associated with this JSWmodel element from the bindings file
	 */
	protected void clearBindingsElements() {
		for (BINDINGS_MODEL_TYPE bi : new ArrayList<BINDINGS_MODEL_TYPE>(getBindingsElements())) {
			((List<?>) bi.parent()).remove(bi);
		}
		unlink();
	}

	/**
	 * create a brand new binding element associated with this JSWmodel element
	 */
	protected abstract BINDINGS_MODEL_TYPE createNewBindings();

	protected WSDL_MODEL_TYPE getWsdlModelElement() {
		return wsdlModel;
	}

	protected void setWsdlModelElement(WSDL_MODEL_TYPE wsdl) {
		this.wsdlModel = wsdl;
	}

	/**
	 * return the JWS model element
	 */
	protected abstract Element getModelElement();

	/**
	 * return the invalid elements associated with this JSWmodel element
	 */
	protected abstract List<IInvalid> getInvalidElements();

	protected String getKeyValue() {
		String value = null;
		// When a WSDL key property is set and the WSDL element exists, its value is returned even
		// if null; the bindings and invalid fallbacks are only tried when the WSDL element is
		// absent.
		if (wsdlKeyProperty != null) {
			WSDL_MODEL_TYPE wsdl = getWsdlModelElement();
			if (wsdl != null) {
				value = getString(wsdlKeyProperty, wsdl);
				return value;
			}
		}

		if (bindingsKeyProperty != null) {
			// The first bindings element with a non-null key wins, so a later element holding a
			// different value is ignored.
			for (BINDINGS_MODEL_TYPE bi : getBindingsElements()) {
				value = getString(bindingsKeyProperty, bi);
				if (value != null)
					return value;
			}
		}
		if (pattern != null) {
			for (IInvalid i : getInvalidElements()) {
				// Assumes every invalid element is backed by an XmlResource; any other resource
				// type fails here with ClassCastException.
				XmlResource res = (XmlResource) i.resource();
				value = pattern.getValue(res.getXmlElement());
				if (value != null)
					return value;
			}
		}
		return null;
	}

	protected void setKeyBindingValue(String cls) {
		setBindingValue(bindingsKeyProperty, cls);
	}

	protected void setBindingValue(ValueProperty property, String value) {
		if (property != null) {
			// Writes the same value to every bindings element; with an empty list nothing is
			// written and no element is created.
			for (BINDINGS_MODEL_TYPE bi : getBindingsElements()) {
				setString(property, bi, value);
			}
		}
	}

	protected Status validateWsdlElement() {
		if (getWsdlModelElement() == null) {
			String portRef = null;
			// The message names the node text of the first bindings element, falling back to the
			// first invalid element, so only one offending reference is reported.
			if (getBindingsElements().size() > 0)
				portRef = getBindingsElements().get(0).getNode().text();
			if (portRef == null && getInvalidElements().size() > 0)
				portRef = getInvalidElements().get(0).getNode().text();

			if (portRef != null)
				return createErrorStatus(Messages.bind(
						Messages.jws_model_no_target_node, portRef, "1002"));
			return createErrorStatus(Messages.bind(
					Messages.jws_model_unknown_target_node, "1002"));
		}
		return Status.createOkStatus();
	}

	protected Status validateInvalids() {
		// Only the first invalid element is reported even when several exist.
		if (getInvalidElements() != null && getInvalidElements().size() > 0) {
			IInvalid invalid = getInvalidElements().get(0);
			return createErrorStatus(Messages.bind(
					Messages.jws_model_invalid_node_attribute, invalid
							.getNode().text(), "1001"));
		}
		return Status.createOkStatus();
	}

	protected Status createErrorStatus(String message) {
		return Status.createErrorStatus(message);
	}

	public static void setString(ValueProperty property, Element element,
			String string) {

		// A null element makes the write a silent no-op.
		if (element == null) {
			return;
		}

		// This check runs only with assertions enabled; otherwise a mismatched property type
		// reaches the write unchecked.
		assert (property.getModelElementType() == element.type());
		element.property(property).write(string);
	}

	public static String getString(ValueProperty property, Element element) {

		if (element == null) {
			return null;
		}

		assert (property.getModelElementType() == element.type());

		Value<?> val = element.property(property);
		// Reads the raw text without applying defaults, so an unset property yields null rather
		// than its default value.
		return val == null ? null : val.text(false);
	}

	public void removeBinding() {
		clearBindingsElements();
	}

}
