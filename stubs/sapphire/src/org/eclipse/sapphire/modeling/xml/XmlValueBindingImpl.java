/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import org.eclipse.sapphire.ValuePropertyBinding;

/**
 * A value binding over the XML element of the property's element.
 */
public abstract class XmlValueBindingImpl extends ValuePropertyBinding
{
    protected XmlElement xml( final boolean createIfNecessary )
    {
        return ( (XmlResource) property().element().resource() ).getXmlElement( createIfNecessary );
    }
}
