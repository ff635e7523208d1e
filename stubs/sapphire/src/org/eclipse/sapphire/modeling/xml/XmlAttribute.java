/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import org.w3c.dom.Node;

public final class XmlAttribute extends XmlNode
{
    private final XmlElement owner;
    private final String name;

    XmlAttribute( final XmlElement owner, final String name )
    {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public Node getDomNode()
    {
        return this.owner.getDomNode().getAttributeNode( this.name );
    }

    @Override
    public String getText()
    {
        return this.owner.getAttributeText( this.name );
    }

    @Override
    public void setText( final String text )
    {
        this.owner.setAttributeText( this.name, text, false );
    }

    @Override
    public void remove()
    {
        setText( null );
    }
}
