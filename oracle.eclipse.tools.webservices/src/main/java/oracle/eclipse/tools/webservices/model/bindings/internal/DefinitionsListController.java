/*
 * Lists definitions-level bindings, including the parent itself when its path matches; an empty
 * node path also counts.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;

public final class DefinitionsListController
		extends
		BindingsListController< IDefinitions > {
	public DefinitionsListController() {
		super( NodeNameBinding.Patterns.definitions, IDefinitions.TYPE, true );
	}
}
