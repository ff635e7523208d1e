/*
 * Supplies the default for a JWSModel's wrapper-style flag from the enclosing group's
 * wrapper-style setting. Initialisation finds the group by walking up from the context element. It
 * then attaches one listener to the bindings port types' EnableWrapperStyle and to the model's
 * WrapperStyleEnabled, so either change triggers a refresh. compute takes the value from
 * getDefault, and dispose detaches the same two paths.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.ValueProperty;

public class JWSModelWrapperEnabledService extends JWSDefaultValueService {

	final private ValueProperty keyProperty = JWSModel.PROP_WRAPPER_STYLE_ENABLED;
	final private ValueProperty defaultProperty = JWSModelGroup.PROP_WRAPPER_STYLE_ENABLED;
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
				// Stops at the first ancestor whose type declares the default property. For a
				// JWSModel in a group's list, the model fails the test and its parent property
				// leads to the group, which matches. With no match the loop ends with parent null.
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
			
		final JWSModel model = context(JWSModel.class);
		// These paths must match those in dispose exactly, or detach leaves the listener attached.
		model.attach(listener, "/BindingsSet/PortTypes/EnableWrapperStyle"); //$NON-NLS-1$
		model.attach(listener, "/WrapperStyleEnabled"); //$NON-NLS-1$
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void dispose() {
		if (listener != null) {
			final JWSModel model = context(JWSModel.class);
			model.detach(listener, "/BindingsSet/PortTypes/EnableWrapperStyle"); //$NON-NLS-1$
			model.detach(listener, "/WrapperStyleEnabled"); //$NON-NLS-1$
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
