/*
 * Stand-in for WTP's PublishOperation: one step of a publish, run in the order of its number.
 */
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class PublishOperation {

    private final String label;

    public PublishOperation(String label, String description) {
        // The description is dropped here; WTP keeps it.
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Operations with lower numbers run first.
     */
    public abstract int getOrder();

    public abstract void execute(IProgressMonitor monitor, IAdaptable info) throws CoreException;
}
