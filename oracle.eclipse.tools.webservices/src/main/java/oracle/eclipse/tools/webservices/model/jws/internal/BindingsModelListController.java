package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.xml.StandardXmlListBindingImpl;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlResource;

/**
 * This class controls the state of the JWS model lists (lists of JWS operations, JWS parameters, etc). It populates the model based on the
 * contents of the WSDL model and bindings model. It primarily ensures that there is a 1 to 1 mapping of artifacts from the WSDL and
 * bindings model to the JWS model
 * 
 * 
 * @param <LAYERED_MODEL>
 *            the JWS model element type
 * @param <PARENT_MODEL>
 *            the direct parent of the WSDL model type
 * @param <BINDINGS_MODEL>
 *            the bindings artifact
 * @param <WSDL_MODEL>
 *            the WSDL artifact
 */
public abstract class BindingsModelListController<LAYERED_MODEL extends Element, PARENT_MODEL extends Element, BINDINGS_MODEL extends Element, WSDL_MODEL extends Element>
		extends StandardXmlListBindingImpl {

	/** a logical container to access the WSDL and bindings model */
	private final JWSModelGroupResource group;
	/** filters out bindings artifacts that won't be represented in the JWS model */
	private final IFilter bindingsFilter;
	/** filters out the WSDL artifacts that won't be represented in the JWS model */
	private final IFilter wsdlFilter;
	/** this property is uniquely tied to each model element to identify a JWS artifact */
	private final ValueProperty modelNameProperty;
	/** the property that defines a unique key for bindings artifacts */
	private final ValueProperty bindingNameProperty;
	/** the property that defines a unique key for WSDL artifacts */
	private final ValueProperty wsdlNameProperty;
	/** the interesting list in the bindings model */
	private final ListProperty bindingsListProperty;
	/** the interesting list in the WSDL model */
	private final ListProperty wsdlListProperty;
	/** the key property list and filter pair used to navigate from the WSDL model root to the interesting elements */
	private final ListKeyPropertyPair[] wsdllkpp;
	/** a node name binding pattern will identify certain bindings nodes that have no direct JWS representation */
	private final BindingsListNodePattern pattern;
	
	/**
	 * Collects keys for bindings nodes that match a node-name pattern, so that such nodes still
	 * get a JWS list entry.
	 */
	public static final class BindingsListNodePattern {
		private final NodeNameBinding.Patterns pattern;
		private final ListProperty[] properties;

		public BindingsListNodePattern(NodeNameBinding.Patterns pattern, ListProperty... properties) {
			this.pattern = pattern;
			this.properties = properties;
		}
		
		/**
		 * retrieves the bindings nodes matching the pattern from the bindings model
		 * 
		 * @param set the bindings model
		 * @return A list of keys that represents the matching nodes
		 */
		public List<String> processLists(IBindingsSet set) {
			final List<String> values = new ArrayList<String>();
			for (ListProperty prop : properties) {
				// Every element in the listed properties is cast to XmlResource, so this assumes
				// an XML-backed bindings model.
				for (Element modelElement : set.property(prop)) {
					final XmlResource xmlResource = (XmlResource) modelElement.resource();
					final XmlElement xml = xmlResource.getXmlElement();
					if (pattern.applies(xml)) {
						values.add(pattern.getValue(xml));
					}
				}
			}

			return values;
		}
	}
	
	/**
	 * List and key property pairs used to navigate the model hierarchy to a specific interesting list
	 *
	 */
	public static final class ListKeyPropertyPair {
		final ListProperty list;
		final IFilter filter;
		
		public ListKeyPropertyPair(ListProperty l, IFilter f) {
			this.list = l;
			this.filter = f;
		}
		
		/**
		 * IFilter is applied to each child element of the parameter <em>e</em>
		 * 
		 * @param e model/parent element
		 * @return the child element that the filter returned true
		 */
		public Element applyFilter(Element e) {
			// Returns the first child that passes the filter, or null when none does.
			assert(list.getModelElementType() == e.type());
			final ElementList<Element> l = e.property(list);
			for (Iterator<Element> it = l.iterator(); it.hasNext();) {
				final Element me = it.next();				
				if (filter.filter(me)) 
					return me;

			}
			return null;
		}
	}
	
	/**
	 * Used to navigate to a child element
	 *
	 */
	public static final class HierarchyNavigator {
		private final ListKeyPropertyPair[] keyPropertyPairs;
		public HierarchyNavigator(ListKeyPropertyPair... keyPropertyPairs) {
			this.keyPropertyPairs = keyPropertyPairs;
		}
		
		/**
		 * Unlike findElement, this does not descend. Each pair is tried against the original
		 * model, and the first match from any pair is returned.
		 */
		public Element getElement(final Element model) {
			Element current = model;
			
			for (int i = 0; i < keyPropertyPairs.length; i++) {
				final ElementList<Element> l = current.property(keyPropertyPairs[i].list);
				for (Iterator<Element> it = l.iterator(); it.hasNext();) {
					final Element e = it.next();
					if (keyPropertyPairs[i].filter.filter(e)) {
						return e;
					}
				}
			}
			
			return null;
		}
	}
	
	
	/**
	 * A null lkpp means the WSDL list is read directly from the WSDL model root.
	 */
	public BindingsModelListController(final JWSModelGroupResource group, IFilter bindingsFilter, IFilter wsdlFilter, BindingsListNodePattern pattern, final ValueProperty modelNameProperty, final ValueProperty bindingNameProperty, ValueProperty wsdlNameProperty, final ListProperty bindingsListProperty, final ListProperty wsdlListProperty, final ListKeyPropertyPair... lkpp) {
		this.group = group;
		this.bindingsFilter = bindingsFilter;
		this.wsdlFilter = wsdlFilter;
		this.modelNameProperty = modelNameProperty;
		this.bindingNameProperty = bindingNameProperty;
		this.wsdlNameProperty = wsdlNameProperty;
		this.bindingsListProperty = bindingsListProperty;
		this.wsdlListProperty = wsdlListProperty;
		this.wsdllkpp = lkpp;
		this.pattern = pattern;
		
		assert(bindingsListProperty.getModelElementType() == IBindingsSet.TYPE);
	}
	
	/**
	 * Rebuilds the list of JWS model elements from the WSDL and bindings models.
	 * 
	 * @param contents current state of the list
	 * @return a list of updated JWS model elements
	 */
	public final List<LAYERED_MODEL> refresh( final List<LAYERED_MODEL> contents ) {
		// A duplicate name in contents keeps only the last element, so the earlier duplicate is
		// dropped from the rebuilt list.
		final Map<String, LAYERED_MODEL> previous = new HashMap<String, LAYERED_MODEL>(contents.size());
		//place each element from the current model into a map so that it may be referenced via a key
		for (LAYERED_MODEL model : contents) {
			final String name = getString(modelNameProperty, model);
			previous.put(name, model);
		}

		final List<LAYERED_MODEL> list = new ArrayList<LAYERED_MODEL>(contents.size());
		final ModelListMapper<BINDINGS_MODEL> bindingsMapper = new ModelListMapper<BINDINGS_MODEL>(bindingsListProperty, bindingNameProperty, bindingsFilter);
		final ModelListMapper<WSDL_MODEL> wsdlMapper = new ModelListMapper<WSDL_MODEL>(wsdlListProperty, wsdlNameProperty, wsdlFilter);
		
		// The bindings map is mutable here: entries that also appear in the WSDL are removed
		// below, so bindings-only entries are what remain.
		final Map<String, BINDINGS_MODEL> mappedBindings = bindingsMapper.listToMap(group.getBindingsSet());
		
		//create any possible JWS elements from the WSDL model
		final IWsdlModel wsdl = group.getWsdlModel();
		if (wsdl != null) {
			final Element me;
			if (wsdllkpp == null) {
				me = wsdl;
			}
			else {
				// If navigation fails, me is null and listToMap returns an empty map, so no
				// WSDL-derived entries are added.
				me = findElement(wsdl, wsdllkpp);
			}
			
			final Map<String,WSDL_MODEL> mappedWsdlBindings = wsdlMapper.listToMap(me);
			for (Iterator<Map.Entry<String, WSDL_MODEL>> entries = mappedWsdlBindings.entrySet().iterator(); entries.hasNext(); ) {
				final Map.Entry<String, WSDL_MODEL> entry = entries.next();
				final String name = entry.getKey();
				
				// A name present in both models produces one JWS element, and the WSDL order takes
				// precedence.
				mappedBindings.remove(name);
				createAndAddToList(name, previous, list);
			}
		}
		
		//the remaining bindings elements aren't in the WSDL
		for (Iterator<Map.Entry<String, BINDINGS_MODEL>> entries = mappedBindings.entrySet().iterator(); entries.hasNext(); ) {
			final Map.Entry<String, BINDINGS_MODEL> entry = entries.next();
			createAndAddToList(entry.getKey(), previous, list);
		}
		
		//process any node name binding invalids
		final IBindingsSet bindingsModel = group.getBindingsSet();
		// Pattern keys can repeat names already added; createAndAddToList reuses the same element,
		// so no duplicate is appended.
		for (String p : pattern.processLists(bindingsModel)) {
			createAndAddToList(p, previous, list);
		}

		return list;
	}
	
	/**
	 * Uses a sequence of ListKeyPropertyPair to navigate the model hierarchy to a specific list with elements that have the appropriate value
	 * @param root an element in the model hierarchy
	 * @param pairs a sequence of list and key property pairs
	 * @return the element that is of interest or null if the element could not be found
	 */
	public static Element findElement(Element root, final ListKeyPropertyPair... pairs) {
		// Each pair descends one level from the previous match. For example, two pairs go from the
		// root to a child, then to a grandchild, and a null at any step returns null.
		Element element = root;
		for (int i = 0; i < pairs.length; i++) {
			if (element == null) {
				return null;
			}
			
			element = pairs[i].applyFilter(element);
		}
		
		return element;
	}
	
	/**
	 * Adds the mapped models that aren't already added to the new model list.
	 * 
	 * @param name
	 * @param previous
	 * @param list
	 */
	private void createAndAddToList(final String name, final Map<String, LAYERED_MODEL> previous, final List<LAYERED_MODEL> list) {
		// Newly created elements are stored in previous so that a later call with the same name
		// reuses them instead of creating a second one.
		LAYERED_MODEL model = previous.get(name);
		if (model == null) {
			model = create(group, name);
			previous.put(name, model);
		}
		
		if (!list.contains(model)) {
			list.add(model);
		}
	}
	
	/**
	 * Creates a new JWS model element for the given key.
	 * @param groupparam a logical container for the WSDL and bindings models
	 * @param key this should be unique in the model tree
	 * @return the new model element
	 */
	protected abstract LAYERED_MODEL create(final JWSModelGroupResource groupparam, final String key);
	
	/**
	 * The element type is ignored, and the element is keyed by an empty string.
	 */
	public final LAYERED_MODEL createNewElement( final ElementType type ) {
		return this.create(group, "");
	}
	
	public interface IFilter {
		public boolean filter(Element e);
	}
	
	public static final class KeyPropertyFilter implements IFilter {
		private final ValueProperty prop;
		private final String value;

		public KeyPropertyFilter(final ValueProperty p, final String v) {
			assert(p != null);
			assert(v != null);
			prop = p;
			value = v;
		}

		@Override
		public boolean filter(Element e) {
			assert(prop.getModelElementType() == e.type()) : prop.getModelElementType().getModelElementClass().getSimpleName() + " != " + e.type().getModelElementClass().getSimpleName();
			
			final String elementValue = getString(prop, e);
			if (elementValue != null && elementValue.equals(value)) {
				return true;
			}
			return false;
		}
	}
	
	public static final class ParentKeyPropertyFilter implements IFilter {
		private final ValueProperty prop;
		private final String value;

		public ParentKeyPropertyFilter(final ValueProperty p, final String v) {
			assert(p != null);
			assert(v != null);
			prop = p;
			value = v;
		}

		/**
		 * Applies the key value test to the parent {@link Element} of e
		 * instead of e itself.
		 */
		@Override
		public boolean filter(Element e) {
			// Matches on the owning parent element's key, so list items can be picked by the
			// identity of their container.
			Property parent = e.parent();
			assert(parent != null) : prop.getModelElementType().getModelElementClass().getSimpleName() + " for element parent of type " + e.type().getModelElementClass().getSimpleName();
			final Element rootElement = parent.element();
			final ElementType type = rootElement.type();
			assert(type != null) : prop.getModelElementType().getModelElementClass().getSimpleName() + " for element parent of type " + e.type().getModelElementClass().getSimpleName() + rootElement.getClass().getSimpleName();

			assert(prop.getModelElementType() == rootElement.type()) : prop.getModelElementType().getModelElementClass().getSimpleName() + " != " + rootElement.type().getModelElementClass().getSimpleName();

			final String elementValue = getString(prop, rootElement);
			if (elementValue != null && elementValue.equals(value)) {
				return true;
			}
			return false;
		}
	}
	
	private static final class ModelListMapper<T extends Element> {
		private final ListProperty prop;
		private final IFilter filter;
		private final ValueProperty mappedProperty;
		
		ModelListMapper(final ListProperty listProperty, final ValueProperty mappingProperty, final IFilter filter) {
			this.prop = listProperty;
			this.filter = filter;
			this.mappedProperty = mappingProperty;
		}

		@SuppressWarnings("unchecked")
		public Map<String, T> listToMap(final Element root) {
			if (root == null) {
				return Collections.emptyMap();
			}
			
			assert(prop.getModelElementType() == root.type());

			final List<T> elements = root.property(prop);
			// A LinkedHashMap keeps model order. With equal keys, the later element replaces the
			// earlier one but keeps the first position.
			final Map<String, T> mappedElements = new LinkedHashMap<String, T>(elements.size());
			for (T element : elements) {
				// A null filter accepts every element.
				if (filter != null) {
					if (!filter.filter(element)) {
						continue;
					}
				}
				
				final String name = getString(mappedProperty, element);
				mappedElements.put(name, element);
			}
			return mappedElements;
		}
	}
	
	/**
	 * A convenience method for extracting the string value from a model element's property.
	 * @param p
	 * @param m
	 * @return the value for the ModelProperty p of the ModelElement m or null
	 */
	protected static String getString(ValueProperty p, Element m) {
		// Returns null for a null element or a null value; otherwise it returns the raw text,
		// without a default value applied.
		if (m == null) {
			return null;	
		}
		Value<?> v = m.property(p);
		return v == null ? null : v.text(false);	
	}
}
