/*
 * Supplies the default for an operation's async-mapping flag from the owning JWSModel's async
 * setting. Initialisation walks up from the context element to the first element of the model's
 * type. It then attaches one listener to the bindings operations' EnableAsyncMapping and to the
 * parent's AsyncEnabled, so either change triggers a refresh. compute takes the value from
 * getDefault, and dispose detaches the same two paths.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.ValueProperty;

public class JWSOperationAsyncEnabledService extends JWSDefaultValueService {

	final private ValueProperty keyProperty = JWSOperation.PROP_ASYNC_ENABLED;
	final private ValueProperty defaultProperty = JWSModel.PROP_ASYNC_ENABLED;
	private Element parent;
	private Listener listener;

	@SuppressWarnings("rawtypes")
	@Override
	protected void initDefaultValueService() {
		
		// key is only checked for null; the walk itself starts from the context element.
		ValueProperty key = context(ValueProperty.class);
		Element el = (Element)context(Element.class);

		// Walk up to the element that owns the default property
		if (key != null && el != null) {
			parent = el;
			while( parent != null ) {
				// Stops at the first ancestor whose type declares the model-level property. For an
				// operation held by a JWSModel, the operation fails the test and its parent
				// property leads to the model, which matches. With no match parent ends null.
				if (defaultProperty.getModelElementType() == parent.type()) {
					break;
				}
				Property prop = parent.parent();
				parent = (prop == null ? null : prop.element());
			}
		}
		listener = new FilteredListener<PropertyContentEvent>() {
			@Override
			protected void handleTypedEvent(PropertyContentEvent event) {
				refresh();
			}
		};
		
		final JWSOperation model = context(JWSOperation.class);
		model.attach(listener, "/BindingsSet/Operations/EnableAsyncMapping"); //$NON-NLS-1$
		// Unlike the absolute bindings path, this path is relative to the operation and names the
		// parent's AsyncEnabled value.
		model.attach(listener, "../AsyncEnabled"); //$NON-NLS-1$
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void dispose() {
		if (listener != null) {
			final JWSOperation model = context(JWSOperation.class);
			model.detach(listener, "/BindingsSet/Operations/EnableAsyncMapping"); //$NON-NLS-1$
			model.detach(listener, "../AsyncEnabled"); //$NON-NLS-1$
			listener = null;
		}
		super.dispose();
	}
	
	@Override
	protected String compute() {

		if (parent != null) {
			return getDefault(parent, keyProperty, defaultProperty);
		}
		// Without an owning ancestor the default is the empty string.
		return "";
	}
}
