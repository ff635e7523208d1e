/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.modeling.xml.annotations.XmlNamespace;

/**
 * Resolves the prefix declared by the XmlNamespace annotation of an element type.
 */
public class StandardXmlNamespaceResolver extends XmlNamespaceResolver
{
    private final XmlNamespace namespace;

    public StandardXmlNamespaceResolver( final ElementType type )
    {
        this.namespace = type.getAnnotation( XmlNamespace.class );
    }

    @Override
    public String resolve( final String prefix )
    {
        return ( this.namespace != null && this.namespace.prefix().equals( prefix == null ? "" : prefix ) ? this.namespace.uri() : null ); //$NON-NLS-1$
    }
}
