/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

/**
 * The resource of an element bound to a given XML element below its parent's.
 */
public class ChildXmlResource extends XmlResource
{
    private final XmlElement element;

    public ChildXmlResource( final XmlResource parent, final XmlElement element )
    {
        super( parent );
        this.element = element;
    }

    @Override
    public XmlElement getXmlElement( final boolean createIfNecessary )
    {
        return this.element;
    }
}
