/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

import org.eclipse.sapphire.services.Service;

/**
 * Computes the text a value shows when it has none of its own.
 */
public abstract class DefaultValueService extends Service
{
    @Override
    protected void initService()
    {
        initDefaultValueService();
    }

    protected void initDefaultValueService()
    {
    }

    protected abstract String compute();

    /**
     * The default has changed: the value is read again and its listeners told.
     */
    public void refresh()
    {
        context( Property.class ).refresh();
    }
}
