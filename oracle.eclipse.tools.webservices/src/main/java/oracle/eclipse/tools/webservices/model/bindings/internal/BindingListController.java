/*
 * Lists bindings children whose node path exactly names a WSDL binding, as IBinding entries.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IBinding;

public final class BindingListController extends
		BindingsListController< IBinding > {
	public BindingListController() {
		super( NodeNameBinding.Patterns.binding, IBinding.TYPE );
	}
}
