package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Status;

/**
 * Base resource for JWS model nodes that aggregates one or more JWSModelElement instances and
 * delegates key lookup and validation to them.
 */
abstract class AbstractJWSModelElement extends Resource {
	
	public AbstractJWSModelElement(Resource parent) {
		super(parent);
	}
		
	private final List<JWSModelElement> modelElements = new ArrayList<>();
	
	//Keeps track of the key property for each model element of this resource
	//Static because every instance of the same model element (e.g. JWSOperation) should have the same key
	private static final Set<ValueProperty> keyProperties = new HashSet<>();

	/**
	 * Only the key property is recorded; the list properties passed in are not stored.
	 * Registration is idempotent because the set ignores duplicates.
	 */
	protected static void addKeyProperty(ValueProperty keyProperty, ListProperty... properties) {
		synchronized (keyProperties) {
			if (!keyProperties.contains(keyProperty)) {
				keyProperties.add(keyProperty);
			}
		}
	}

	protected void addModelElement(JWSModelElement<?,?,?> modelElement) {
		this.modelElements.add( modelElement );		
	}
	
//	Keeps track of properties that can be used for the bindings key pattern;
	private static final Set<ValueProperty> bindingsProperties = new HashSet<>();
	
	/**
	 * The registered bindings key is read from the element's own field, not from the
	 * bindingsKeyProperty argument.
	 */
	protected void addModelElement(JWSModelElement<?,?,?> modelElement, ValueProperty bindingsKeyProperty) {
		addModelElement(modelElement);
		synchronized (bindingsProperties) {
			if (!bindingsProperties.contains(modelElement.bindingsKeyProperty))
				bindingsProperties.add(modelElement.bindingsKeyProperty);
		}
	}
	
	/**
	 * Returns the first non-null key value of the contained model elements, or null if there is none.
	 */
	protected String getKeyValue() {
		String keyValue = null;
		for (Iterator<JWSModelElement> it = modelElements.iterator(); it.hasNext(); ) {
			JWSModelElement<?,?,?> element = it.next();
			keyValue = element.getKeyValue();
			if (keyValue != null)
				return keyValue;
		}

		return null;
	}

	/**
	 * Returns OK when no elements are held. Only the first element's WSDL check runs, and its
	 * failure is returned before any invalids check.
	 */
	public org.eclipse.sapphire.modeling.Status validate() {
		Status validationStatus = Status.createOkStatus();
		if (modelElements.isEmpty()) {
			return validationStatus;
		}
		
		JWSModelElement modelElement = modelElements.get(0);
		validationStatus = modelElement.validateWsdlElement();
		if (!validationStatus.ok())
			return validationStatus;


		// Stops at the first element whose invalids check fails, so the returned status is that
		// failure or the last OK status.
		for (Iterator<JWSModelElement> it = modelElements.iterator(); it.hasNext(); ) {
			modelElement = it.next();
			validationStatus = modelElement.validateInvalids();
			if (!validationStatus.ok())
				break;
		}			
		
		return validationStatus;
	}
}
