/*
 * Ties one JWS model property to a WSDL property and a bindings property, reading the effective
 * value and writing changes back into the bindings XML. get prefers a bindings value over the WSDL
 * value. set finds or creates the bindings element that holds the value, and prunes that element
 * once it is emptied. A definition may be built with a parent definition of the same bindings
 * element type. The pair then share bindings elements, and clearing the parent clears its child
 * first.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.List;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsElement;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlResource;
import org.w3c.dom.Node;

final class BindingsPropertyDef2<JWS_MODEL_TYPE extends Resource, WSDL_MODEL_TYPE extends Element, BINDINGS_MODEL_TYPE extends IBindingsElement, VALUE_TYPE extends Value<?>> {

	private final JWSModelElement<JWS_MODEL_TYPE,WSDL_MODEL_TYPE,BINDINGS_MODEL_TYPE> jwsElement;
	private final ValueProperty wsdlPropertyDef;
	private final ValueProperty bindingsPropertyDef;
	private final ValueProperty jwsPropertyDef;
	private final BindingsPropertyDef2 parent;
	private BindingsPropertyDef2 child;

	BindingsPropertyDef2(final JWSModelElement<JWS_MODEL_TYPE,WSDL_MODEL_TYPE,BINDINGS_MODEL_TYPE> modelElement, final ValueProperty bindings, final ValueProperty wsdl, final ValueProperty jws) {
		this(modelElement, bindings, wsdl, jws, null);
	}

	BindingsPropertyDef2(final JWSModelElement<JWS_MODEL_TYPE,WSDL_MODEL_TYPE,BINDINGS_MODEL_TYPE> modelElement, final ValueProperty bindings, final ValueProperty wsdl, final ValueProperty jws, BindingsPropertyDef2 parentBindingProperty) {
		jwsElement = modelElement;
		wsdlPropertyDef = wsdl;
		bindingsPropertyDef = bindings;
		jwsPropertyDef = jws;
		parent = parentBindingProperty;

		// The parent's bindings property is read and written on the same bindings items as this
		// one, so both must belong to the same bindings element type.
		assert(parent == null || parent.bindingsPropertyDef.getModelElementType() == bindingsPropertyDef.getModelElementType());
		if (parent != null) {
			// A parent keeps only one child, so a later definition built with the same parent
			// replaces the earlier link.
			parent.setChildBinding(this);
		}
	}

	private void setChildBinding(BindingsPropertyDef2 bindingsPropertyDef2) {
		this.child = bindingsPropertyDef2;
	}

	/**
	 * Reads the value from the WSDL element, then from the bindings elements until one of them has a value.
	 */
	public String get() {
		// A WSDL value is kept unless a bindings element supplies a value. The first non-null
		// bindings value overwrites the WSDL value.
		String value = null;
		if (wsdlPropertyDef != null) {
			final WSDL_MODEL_TYPE wsdlElement = jwsElement.getWsdlModelElement();
			if (wsdlElement != null) {
				value = wsdlElement.property(wsdlPropertyDef).text(false);
			}
		}
		
		// The order of getBindingsElements decides the result. For example, with a WSDL value "a"
		// and bindings items holding null and then "b", "b" is returned.
		for (BINDINGS_MODEL_TYPE item : jwsElement.getBindingsElements()) {
			if (item != null) {
				final String bindingsValue = item.property(bindingsPropertyDef).text(false);
				if (bindingsValue != null) {
					value = bindingsValue;
					break;
				}
			}
		}
			
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(final Object o) {
		// Clearing cascades downward, so a dependent value never outlives the value it hangs on.
		if (o == null && this.child != null) {
			this.child.set(null);
		}

		BINDINGS_MODEL_TYPE oldItem = null;
		for (BINDINGS_MODEL_TYPE item : jwsElement.getBindingsElements()) {
			if (item == null) {
				continue;
			}
			
			final VALUE_TYPE bv = (VALUE_TYPE) item.property(bindingsPropertyDef);
			if (bv.content(false) != null) {
				oldItem = item;
				break;
			}
			else if (parent == null) {
				continue;
			}
			else {
				//check the values for the parent
				Value<?> parentObject = item.property(parent.bindingsPropertyDef);
				// With a parent, an item that holds only the parent's key is also reused, so the
				// child value is written beside its parent's key rather than into a new element.
				if (parentObject.content(false) != null) {
					oldItem = item;
					break;
				}
			}
		}

		//Couldn't find an old item, but the new item isn't null
		if (oldItem == null && o != null) {
			oldItem = jwsElement.createNewBindings();
			jwsElement.link(oldItem);
			// The new element gets the parent's key copied from the JWS model, so the two values
			// stay grouped in the same element.
			if (this.parent != null) {
				//there's a parent bindings element that needs to be set
				Element modelElement = parent.jwsElement.getModelElement();
				String value = modelElement.property(parent.jwsPropertyDef).text();
				ValueProperty bModelPropertyDef = parent.bindingsPropertyDef;
				Value<?> bindingsProperty = oldItem.property(bModelPropertyDef);
				bindingsProperty.write(value);
			}
		}
		
		if (oldItem != null) {
			final Value<?> bindingsProperty = oldItem.property(bindingsPropertyDef);
			bindingsProperty.write(o == null ? null : String.valueOf(o));
			// Elements of the bindings set type are never removed. Any other element is removed
			// when every child it still has is a text node, for example when it has no children at
			// all.
			if (o == null && bindingsPropertyDef.getModelElementType() != IBindingsSet.TYPE) {
				final XmlResource xmlResource = (XmlResource) oldItem.resource();
				final XmlElement xml = xmlResource.getXmlElement();
				List<XmlElement> childXml = xml.getChildElements();
				boolean isEmpty = true;
				for (XmlElement child : childXml) {
					if (child.getDomNode().getNodeType() != Node.TEXT_NODE) {
						isEmpty = false;
						break;
					}
				}
				if (isEmpty) {
					xml.remove();
				}
			}
		}
	}
}
