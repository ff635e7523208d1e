/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.workspace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.sapphire.modeling.ResourceStore;
import org.eclipse.sapphire.modeling.ResourceStoreException;

/**
 * The bytes of a workspace file; saving writes them back, creating the file if needed.
 */
public class WorkspaceFileResourceStore extends ResourceStore
{
    private final IFile file;

    public WorkspaceFileResourceStore( final IFile file ) throws ResourceStoreException
    {
        this.file = file;

        if( file.exists() )
        {
            try( InputStream in = file.getContents( true ) )
            {
                setContents( in.readAllBytes() );
            }
            catch( CoreException | IOException e )
            {
                throw new ResourceStoreException( e );
            }
        }
    }

    @Override
    public void save() throws ResourceStoreException
    {
        try
        {
            final ByteArrayInputStream in = new ByteArrayInputStream( getContents() );

            if( this.file.exists() )
            {
                this.file.setContents( in, true, false, null );
            }
            else
            {
                this.file.create( in, true, null );
            }
        }
        catch( CoreException e )
        {
            throw new ResourceStoreException( e );
        }
    }

    @Override
    public <A> A adapt( final Class<A> adapterType )
    {
        return ( adapterType.isInstance( this.file ) ? adapterType.cast( this.file ) : super.adapt( adapterType ) );
    }
}
