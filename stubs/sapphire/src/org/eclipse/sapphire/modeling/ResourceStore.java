/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling;

/**
 * Holds the bytes of a document while a model works on it.
 */
public abstract class ResourceStore
{
    private byte[] contents;

    public byte[] getContents()
    {
        return this.contents;
    }

    public void setContents( final byte[] contents )
    {
        this.contents = contents;
    }

    /**
     * Writes the contents back to where they came from.
     */
    public abstract void save() throws ResourceStoreException;

    public <A> A adapt( final Class<A> adapterType )
    {
        return ( adapterType.isInstance( this ) ? adapterType.cast( this ) : null );
    }
}
