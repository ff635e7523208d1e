/*
 * Lists bindings children whose node path exactly names a port of a WSDL service, as IServicePort
 * entries.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IServicePort;

public final class ServicePortListController
		extends BindingsListController<IServicePort> {
	public ServicePortListController() {
		super( NodeNameBinding.Patterns.port, IServicePort.TYPE );
	}
}
