/*
 * Supplies a new BindingsRootElementController on each call, which checks for and creates the
 * JAX-WS bindings root.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;

import org.eclipse.sapphire.modeling.xml.RootElementController;

public final class BindingsRootInfo {
	public static RootElementController createRootElementController(
			IBindingsSet bindings ) {
		return new BindingsRootElementController();
	}
}
