/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

/**
 * Decides whether the document element fits a model, and creates it.
 */
public abstract class RootElementController
{
    private RootXmlResource resource;

    public void init( final RootXmlResource resource )
    {
        this.resource = resource;
    }

    public RootXmlResource resource()
    {
        return this.resource;
    }

    public abstract boolean checkRootElement();

    public abstract void createRootElement();
}
