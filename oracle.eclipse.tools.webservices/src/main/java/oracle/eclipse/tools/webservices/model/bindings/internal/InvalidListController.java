/*
 * Lists bindings children whose node path, or missing node attribute, matches no other pattern
 * exactly; inserting one always throws.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IInvalid;

import org.eclipse.sapphire.ElementType;

public final class InvalidListController extends
		BindingsListController< IInvalid > {
	public InvalidListController() {
		super( NodeNameBinding.Patterns.invalid, IInvalid.TYPE );
	}

	@Override
	protected Object insertUnderlyingObject( ElementType type, int position ) {
		throw new UnsupportedOperationException(
				"unable to create new Invalid Binding" );
	}
}
