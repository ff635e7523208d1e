package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsElement;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.XmlResource;

/**
 * @param <PARENT_WSDL_MODEL_TYPE> The WSDL model element type that holds the WSDL list.
 * @param <PARENT_BINDINGS_MODEL_TYPE> The bindings model element type that holds the bindings list.
 * @param <JWS_MODEL_TYPE> This is the JWS model element type
 * @param <WSDL_MODEL_TYPE> This is the wsdl element type
 * @param <BINDINGS_MODEL_TYPE> This is the bindings element type
 */
abstract class BindingsModelListController2<PARENT_WSDL_MODEL_TYPE extends Element, PARENT_BINDINGS_MODEL_TYPE extends Element, JWS_MODEL_TYPE extends Resource, WSDL_MODEL_TYPE extends Element, BINDINGS_MODEL_TYPE extends IBindingsElement> {
	/** the interesting list in the bindings model */
	private final ListProperty bindingsListProperty;
	/** the interesting list in the WSDL model */
	private final ListProperty wsdlListProperty;

	/** the property that defines a unique key for bindings artifacts */
	private final ValueProperty bindingsKeyProperty;
	/** the property that defines a unique key for WSDL artifacts */
	private final ValueProperty wsdlKeyProperty;

	/** In order to add invalid elements to the model, the pattern defines the nodes that are invalid */
	private final NodeNameBinding.Patterns pattern;

	protected BindingsModelListController2(final ValueProperty bindingsKey, final ValueProperty wsdlKey, final ListProperty bindings, final ListProperty wsdl) {
		this(bindingsKey, wsdlKey, bindings, wsdl, null);
	}

	protected BindingsModelListController2(final ValueProperty bindingsKey, final ValueProperty wsdlKey, final ListProperty bindings, final ListProperty wsdl, final NodeNameBinding.Patterns invalidPattern) {
		this.bindingsListProperty = bindings;
		this.wsdlListProperty = wsdl;

		this.bindingsKeyProperty = bindingsKey;
		this.wsdlKeyProperty = wsdlKey;

		this.pattern = invalidPattern;
	}

	/**
	 * previous is read only for lookups, and every key seen is put into current. The WSDL and
	 * bindings links are cleared first so that elements whose entries vanished are left without them.
	 */
	public final void refresh(final Map<String, JWS_MODEL_TYPE> previous, final Map<String, JWS_MODEL_TYPE> current) {
		for (JWS_MODEL_TYPE model : previous.values()) {
			final JWSModelElement adaptToJWSModelElement = adaptToJWSModelElement(model);
			adaptToJWSModelElement.setWsdlModelElement(null);
			adaptToJWSModelElement.unlink();
		}

		String keyValue;
		JWS_MODEL_TYPE model;

		if (wsdlListProperty != null) {
			final PARENT_WSDL_MODEL_TYPE[] parentWsdlElements = getWsdlListParents();
			for (PARENT_WSDL_MODEL_TYPE parentWsdlElement : parentWsdlElements) {
				if (parentWsdlElement != null) {

					assert (wsdlListProperty.getModelElementType() == parentWsdlElement.type());
					final ElementList<WSDL_MODEL_TYPE> wsdlElementList = parentWsdlElement.property(wsdlListProperty);
					for (WSDL_MODEL_TYPE wsdlElement : wsdlElementList) {
						assert (wsdlKeyProperty.getModelElementType() == wsdlElement.type());
						if (filterWsdlElement(wsdlElement)) {
							keyValue = JWSModelElement.getString(wsdlKeyProperty, wsdlElement);

							// Order of lookup is previous, then current, then a new element, so
							// one key maps to one JWS element across WSDL, bindings and invalid
							// entries.
							model = previous.get(keyValue);
							if (model == null) {
								model = current.get(keyValue);
								if (model == null) {
									model = create();
									current.put(keyValue, model);
								}
							}
							else {
								current.put(keyValue, model);
							}

							assert (model != null);
							// The WSDL and bindings passes link the source element; the invalid
							// pass only ensures that the entry exists.
							adaptToJWSModelElement(model).setWsdlModelElement(wsdlElement);
						}
					}
				}
			}
		}

		if (bindingsListProperty != null) {
			final PARENT_BINDINGS_MODEL_TYPE[] parentBindingsElements = getBindingListParents();
			for (PARENT_BINDINGS_MODEL_TYPE parentBindings : parentBindingsElements) {
				if (parentBindings != null) {
					assert (bindingsListProperty.getModelElementType() == parentBindings.type());
					final ElementList<BINDINGS_MODEL_TYPE> bindingsElementList = parentBindings.property(bindingsListProperty);
					for (BINDINGS_MODEL_TYPE bindingsElement : bindingsElementList) {
						assert (bindingsKeyProperty.getModelElementType() == bindingsElement.type());
						if (filterBindingsElement(bindingsElement)) {
							keyValue = JWSModelElement.getString(bindingsKeyProperty, bindingsElement);

							model = previous.get(keyValue);
							if (model == null) {
								model = current.get(keyValue);
								if (model == null) {
									model = create();
									current.put(keyValue, model);
								}
							}
							else {
								current.put(keyValue, model);
							}

							assert (model != null);
							adaptToJWSModelElement(model).link(bindingsElement);
						}
					}
				}
			}
		}

		if (pattern != null) {
			final PARENT_BINDINGS_MODEL_TYPE[] parentBindingsElements = getBindingListParents();
			IBindingsSet bindingsSet = null;
			// Invalids are read only when the first bindings parent is the bindings set itself;
			// otherwise this pass does nothing.
			if (parentBindingsElements.length > 0) {
				Element imodel = parentBindingsElements[0];
				if (imodel instanceof IBindingsSet) {
					bindingsSet = (IBindingsSet)imodel;
				}
			}

			if (bindingsSet != null) {
				for (IInvalid invalid : bindingsSet.getInvalids()) {
					if (filterInvalidElement(invalid)) {
						final XmlResource resource = (XmlResource) invalid.resource();
						final String value = pattern.getValue(resource.getXmlElement());
						model = previous.get(value);
						if (model == null) {
							model = current.get(value);
							if (model == null) {
								model = create();
								current.put(value, model);
							}
						}
						else {
							current.put(value, model);
						}

						assert (model != null);
					}
				}
			}
		}
	}

	abstract JWS_MODEL_TYPE create();
	
	// this will provide all the parents to the wsdl model element for this list
	abstract PARENT_WSDL_MODEL_TYPE[] getWsdlListParents();
	
	// this will provide all the parents to the bindings model element for this list
	abstract PARENT_BINDINGS_MODEL_TYPE[] getBindingListParents();
	
	abstract JWSModelElement<JWS_MODEL_TYPE,WSDL_MODEL_TYPE,BINDINGS_MODEL_TYPE> adaptToJWSModelElement(JWS_MODEL_TYPE model);
	
	protected boolean filterWsdlElement(WSDL_MODEL_TYPE value) {
		//subclass can filter out elements that shouldn't have a JWS model element created from the WSDL element
		return true;
	}
	
	protected boolean filterBindingsElement(BINDINGS_MODEL_TYPE value) {
		//subclass can filter out elements that shouldn't have a JWS model element created from the Bindings element
		return true;
	}
	
	/**
	 * Called only when pattern is non-null, because refresh checks that first.
	 */
	protected boolean filterInvalidElement(IInvalid invalid) {
		//pattern is guaranteed not to be null
		final XmlResource xmlResource = (XmlResource) invalid.resource();
		return pattern.applies(xmlResource.getXmlElement());
	}
}
