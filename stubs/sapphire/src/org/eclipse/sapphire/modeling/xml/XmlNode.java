/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import org.w3c.dom.Node;

/**
 * An element or attribute of an XML document.
 */
public abstract class XmlNode
{
    public abstract Node getDomNode();

    public abstract String getText();

    /**
     * Sets the text; null removes an attribute, or the text of an element.
     */
    public abstract void setText( String text );

    public abstract void remove();
}
