/*
 * Rebuilds a web service project's output WSDL and WS-Policy folders from their input folders.
 * Each method returns without doing anything when its source folder is missing. Otherwise it
 * deletes the existing output folder, copies the source tree over, and turns any I/O failure into
 * a CoreException. The WSDL method then reads each found WSDL file with WSDL4J and writes it back
 * into the output folder, logging per-file failures instead of throwing them.
 */
package oracle.eclipse.tools.webservices.compiler;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import javax.wsdl.Definition;

import oracle.eclipse.tools.common.util.fileio.FileUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jst.ws.jaxws.core.utils.WSDLUtils;

public class CompilerUtil
{
    /**
     * Copy WSDLs from input folder to output folder. Each top level WSDL is
     * then read in and written back out to the output folder.
     * 
     * @param wsProject - WebServiceProject object
     * @param monitor - progress monitor
     * @throws CoreException
     */
    public static void copyWsdlsFromWebInfToWebRoot(final WebServiceProject wsProject, final IProgressMonitor monitor)
            throws CoreException

    {
        final IFolder srcFolder = wsProject.getInputWebInf().getFolder( "wsdls" );
        if( !srcFolder.exists() )
        {
            // With no wsdls folder there is nothing to copy, and any existing output folder is
            // left as it was.
            return;
        }

        final IPath dstPath = wsProject.getOutputWsdlFolder().getLocation();
        final File dstFolder = new File( dstPath.toOSString() );
        if( dstFolder.exists() )
        {
            try
            {
                // Deleting first means files removed from the source since the last run do not
                // survive in the output.
                FileUtil.delete( dstFolder );
            }
            catch( final IOException e )
            {
                // The IOException is wrapped in a CoreException status, so callers handle a single
                // exception type.
                final IStatus status = WebServicesCorePlugin.createStatus( null, e );
                throw new CoreException( status );
            }
        }

        try
        {
            // The copy works on plain java.io files resolved from the folder's location URI, so
            // the workspace is not told about the new files here.
            FileUtil.copy( new File( srcFolder.getLocationURI() ), dstFolder );
        }
        catch( final IOException e )
        {
            final IStatus status = WebServicesCorePlugin.createStatus( null, e );
            throw new CoreException( status );
        }

        // For all the top level WSDL files copied, read the files in again
        // using WSDL4J and write them back out to the output folder.
        final Collection<IFile> wsdlFiles = WebServiceProject.getFilesWithExtension( srcFolder, "wsdl" );
        // Files are taken from the source folder, not the copy, so each rewrite below reads the
        // original WSDL.
        for( final IFile wsdl : wsdlFiles )
        {
            if( wsdl.exists() )
            {
                try
                {
                    // The rewritten file is named after the source file and placed directly in
                    // dstFolder.
                    final File newWsdlFile = new File( dstFolder, wsdl.getName() );
                    final Definition definition = WSDLUtils.readWSDL( wsdl.getLocationURI().toURL() );
                    WSDLUtils.writeWSDL( newWsdlFile.toURI().toURL(), definition );
                }
                catch( final IOException ioe )
                {
                    // A failing WSDL is only logged and the loop goes on, so the other files are
                    // still rewritten and the plain copy of the failed file remains.
                    LoggingService.logException( WebServicesCorePlugin.getDefault(), ioe, "Failed to copy "
                            + wsdl.getName() + " and imported files to " + dstFolder );
                }
                catch( final CoreException ce )
                {
                    LoggingService.logException( WebServicesCorePlugin.getDefault(), ce, "Failed to copy "
                            + wsdl.getName() + " and imported files to " + dstFolder );
                }
            }
        }
    }

    /**
     * Copy WS-Policy XML files into output folder
     * 
     * @param wsProject - WebServiceProject object
     * @param monitor - progress monitor
     * @throws CoreException
     */
    public static void copyPoliciesFromWebInfToWebRootWebInf(final WebServiceProject wsProject,
            final IProgressMonitor monitor) throws CoreException

    {
        // A missing policies folder ends the method with the output left unchanged.
        final IFolder srcFolder = wsProject.getInputPoliciesFolder();
        if( !srcFolder.exists() )
        {
            return;
        }

        final IPath dstPath = wsProject.getOutputPoliciesFolder().getLocation();
        final File dstFolder = new File( dstPath.toOSString() );
        if( dstFolder.exists() )
        {
            try
            {
                // The stale output folder is cleared so that only the current policy files end up
                // in it.
                FileUtil.delete( dstFolder );
            }
            catch( final IOException e )
            {
                final IStatus status = WebServicesCorePlugin.createStatus( null, e );
                throw new CoreException( status );
            }
        }

        try
        {
            FileUtil.copy( new File( srcFolder.getLocationURI() ), dstFolder );
        }
        catch( final IOException e )
        {
            // Copy failures are wrapped in a CoreException, as in the WSDL method.
            final IStatus status = WebServicesCorePlugin.createStatus( null, e );
            throw new CoreException( status );
        }
    }
}
