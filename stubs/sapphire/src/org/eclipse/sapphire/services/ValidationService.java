/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.services;

import org.eclipse.sapphire.modeling.Status;

public abstract class ValidationService extends Service
{
    protected abstract Status compute();

    public Status validation()
    {
        // Computes anew on each call, unlike Sapphire, whose service returns the status cached at
        // its last refresh.
        return compute();
    }
}
