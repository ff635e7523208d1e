/*
 * Lists bindings children whose node path exactly names a fault of a port type operation, as
 * IPortTypeOperationFault entries.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;

public final class PortTypeOperationFaultListController
		extends
		BindingsListController< IPortTypeOperationFault > {
	public PortTypeOperationFaultListController() {
		super(
				NodeNameBinding.Patterns.fault,
				IPortTypeOperationFault.TYPE );
	}
}
