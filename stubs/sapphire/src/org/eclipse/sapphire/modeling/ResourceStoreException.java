/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling;

/**
 * The data of a resource store could not be read or written.
 */
public class ResourceStoreException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ResourceStoreException( final Throwable cause )
    {
        super( cause );
    }
}
