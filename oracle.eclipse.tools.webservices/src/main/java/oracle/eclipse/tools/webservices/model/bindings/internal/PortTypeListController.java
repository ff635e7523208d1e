/*
 * Lists bindings children whose node path exactly names a WSDL port type, as IPortType entries.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IPortType;

public class PortTypeListController extends
		BindingsListController< IPortType > {
	public PortTypeListController() {
		super( NodeNameBinding.Patterns.portType, IPortType.TYPE );
	}
}
