/*
 * Computes the default of an operation's WrapperStyleEnabled value by passing the operation key
 * and the model-level WrapperStyleEnabled property to getDefault, together with the ancestor
 * element of the model type that declares that property. On init it finds that ancestor and
 * attaches one listener that recomputes the default when the bindings-level EnableWrapperStyle or
 * the parent's WrapperStyleEnabled changes.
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

public class JWSOperationWrapperEnabledService extends JWSDefaultValueService {

	private final ValueProperty keyProperty = JWSOperation.PROP_WRAPPER_STYLE_ENABLED;
	private final ValueProperty defaultProperty = JWSModel.PROP_WRAPPER_STYLE_ENABLED;
	private Element parent;
	private Listener listener;

	@Override
	protected void initDefaultValueService() {
		final ValueProperty property = context( ValueProperty.class );
		final Element element = context( Element.class );
		
		if( property != null && element != null ) {
			parent = element;
			// Walks up through parent properties until the element type matches; when nothing
			// matches, parent ends as null and compute then returns the empty string.
			while( parent != null && defaultProperty.getModelElementType() != parent.type() ) {
				Property p = parent.parent();
				parent = p == null ? null : p.element();
			}
		}
		
		listener = new FilteredListener<PropertyContentEvent>() {
			
			@Override
			protected void handleTypedEvent( PropertyContentEvent event ) {
				refresh();
				
			}
		};
		
		final JWSOperation model = context( JWSOperation.class );
		model.attach( listener, "/BindingsSet/Operations/EnableWrapperStyle" );
		model.attach( listener, "../WrapperStyleEnabled" );		
	}
	
	@Override
	public void dispose() {
		if( listener != null ) {
			final JWSOperation model = context( JWSOperation.class );
	        model.detach( listener, "/BindingsSet/Operations/EnableWrapperStyle" );
	        model.detach( listener, "../WrapperStyleEnabled" );
	        // Clearing the listener makes a second dispose skip the detach calls.
	        listener = null;
		}
		
		super.dispose();
	}

	@Override
	protected String compute() {
		if( parent != null ) {
			return getDefault( parent, keyProperty, defaultProperty );
		}
			
		return "";
	}
}
