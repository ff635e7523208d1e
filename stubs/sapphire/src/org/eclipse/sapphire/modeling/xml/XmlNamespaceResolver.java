/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

public abstract class XmlNamespaceResolver
{
    /**
     * The namespace of a prefix ("" for the default namespace), or null if it is not known.
     */
    public abstract String resolve( String prefix );
}
