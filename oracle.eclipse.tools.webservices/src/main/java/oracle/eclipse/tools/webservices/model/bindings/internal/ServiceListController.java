/*
 * Lists bindings children whose node path exactly names a WSDL service, as IService entries.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IService;

public final class ServiceListController extends
		BindingsListController< IService > {
	public ServiceListController() {
		super( NodeNameBinding.Patterns.service, IService.TYPE );
	}
}
