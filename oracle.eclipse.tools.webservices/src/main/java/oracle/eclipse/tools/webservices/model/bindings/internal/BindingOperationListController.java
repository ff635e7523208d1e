/*
 * Lists bindings children whose node path exactly names an operation of a WSDL binding, as
 * IBindingOperation entries.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IBindingOperation;

public final class BindingOperationListController
		extends
		BindingsListController< IBindingOperation > {
	public BindingOperationListController() {
		super(
				NodeNameBinding.Patterns.bindingOperation,
				IBindingOperation.TYPE );
	}
}
