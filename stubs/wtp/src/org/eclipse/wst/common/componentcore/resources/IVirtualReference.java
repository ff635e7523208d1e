/*
 * Stand-in for WTP's IVirtualReference: a component's reference to another component.
 */
package org.eclipse.wst.common.componentcore.resources;

public interface IVirtualReference {

    IVirtualComponent getReferencedComponent();
}
