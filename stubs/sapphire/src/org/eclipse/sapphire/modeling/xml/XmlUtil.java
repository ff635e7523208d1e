/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling.xml;

import javax.xml.namespace.QName;

import org.w3c.dom.Node;

public final class XmlUtil
{
    private XmlUtil()
    {
    }

    public static QName createQualifiedName( final Node node )
    {
        final String namespace = node.getNamespaceURI();
        return new QName( namespace == null ? "" : namespace, node.getLocalName() ); //$NON-NLS-1$
    }

    /**
     * The name with its prefix, or the default namespace if it has none, resolved by the resolver.
     */
    public static QName createQualifiedName( final String name, final XmlNamespaceResolver resolver )
    {
        final int colon = name.indexOf( ':' );
        final String prefix = ( colon < 0 ? "" : name.substring( 0, colon ) ); //$NON-NLS-1$
        final String namespace = resolver.resolve( prefix );
        return new QName( namespace == null ? "" : namespace, name.substring( colon + 1 ), prefix ); //$NON-NLS-1$
    }

    /**
     * Whether the name is one of the names, where a name without namespace stands for one in the
     * default namespace.
     */
    public static boolean contains( final QName[] names, final QName name, final String defaultNamespace )
    {
        for( QName candidate : names )
        {
            final String namespace = ( candidate.getNamespaceURI().length() > 0 ? candidate.getNamespaceURI() : defaultNamespace == null ? "" : defaultNamespace ); //$NON-NLS-1$

            if( namespace.equals( name.getNamespaceURI() ) && candidate.getLocalPart().equals( name.getLocalPart() ) )
            {
                return true;
            }
        }

        return false;
    }
}
