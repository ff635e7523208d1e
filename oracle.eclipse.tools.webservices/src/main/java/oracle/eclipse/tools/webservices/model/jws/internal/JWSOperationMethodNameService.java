/*
 * Supplies the default method name of a JWSOperation from its operation name. Initialisation keeps
 * the context element and attaches one listener to the operation's own OperationName and to the
 * bindings' MethodName, so the default follows either. compute passes getDefault's result through
 * methodName, and dispose detaches the same two paths.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSOperation;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.ValueProperty;

public class JWSOperationMethodNameService extends JWSDefaultValueService {

	final private ValueProperty keyProperty = JWSOperation.PROP_METHOD_NAME;
	final private ValueProperty defaultProperty = JWSOperation.PROP_OPERATION_NAME;
	private Element element;
	private Listener listener;
 
	@Override
	protected void initDefaultValueService() {
		super.initDefaultValueService();
		
		element = context(Element.class);
		listener = new FilteredListener<PropertyContentEvent>() {
			@Override
			protected void handleTypedEvent(PropertyContentEvent event) {
				refresh();
			}
		};
		
		final JWSOperation model = context(JWSOperation.class);
		// OperationName is relative to the operation itself, while the MethodName path is
		// absolute.
		model.attach(listener, "OperationName"); //$NON-NLS-1$
		model.attach(listener, "/BindingsSet/Operations/MethodName"); //$NON-NLS-1$
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void dispose() {
		if (listener != null) {
			final JWSOperation model = context(JWSOperation.class);
			model.detach(listener, "OperationName"); //$NON-NLS-1$
			model.detach(listener, "/BindingsSet/Operations/MethodName"); //$NON-NLS-1$
			listener = null;
		}
		super.dispose();
	}

	@Override
	protected String compute() {

		if (element != null) {
			// The resolved value is converted by methodName before it is returned; with no context
			// element the default is empty.
			return methodName(getDefault(element, keyProperty, defaultProperty));
		}
		return "";
	}
}
