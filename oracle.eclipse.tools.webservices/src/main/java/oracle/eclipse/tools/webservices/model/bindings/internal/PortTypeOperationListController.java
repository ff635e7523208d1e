/*
 * Lists bindings children whose node path exactly names an operation of a port type, as
 * IPortTypeOperation entries.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;

public final class PortTypeOperationListController
		extends
		BindingsListController< IPortTypeOperation > {
	public PortTypeOperationListController() {
		super(
				NodeNameBinding.Patterns.portTypeOperation,
				IPortTypeOperation.TYPE );
	}
}
