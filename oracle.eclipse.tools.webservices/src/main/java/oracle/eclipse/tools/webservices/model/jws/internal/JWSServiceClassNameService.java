/*
 * Computes the default Java class name of a service by passing the ClassName and ServiceName
 * properties of the context element to getDefault and converting its result with className. It
 * listens to the service's ServiceName and to the bindings-level service ClassName and recomputes
 * on any change. With no element in context, the default is the empty string.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.ValueProperty;

public class JWSServiceClassNameService extends JWSDefaultValueService {

	private final ValueProperty keyProperty = JWSService.PROP_CLASS_NAME;
	private final ValueProperty defaultProperty = JWSService.PROP_SERVICE_NAME;
	private Element element;
	private Listener listener;

	@Override
	protected void initDefaultValueService() {
		super.initDefaultValueService();
		element = context( Element.class );
		listener = new FilteredListener<PropertyContentEvent>() {
			
			@Override
			protected void handleTypedEvent( PropertyContentEvent event ) {
				refresh();
				
			}
		};
		
		final JWSService model = context( JWSService.class );
		model.attach( listener, "ServiceName" );
		model.attach( listener, "/BindingsSet/Services/ClassName" );		
	}
	
	@Override
	public void dispose() {
		if( listener != null ) {
			final JWSService model = context( JWSService.class );
	        model.detach( listener, "ServiceName" );
	        model.detach( listener, "/BindingsSet/Services/ClassName" );
	        // Clearing the listener makes a second dispose skip the detach calls.
	        listener = null;
		}
		
		super.dispose();
	}

	@Override
	protected String compute() {
		if( element != null ) {
			return className( getDefault( element, keyProperty, defaultProperty ) );	
		}
			
		return "";
	}
}
