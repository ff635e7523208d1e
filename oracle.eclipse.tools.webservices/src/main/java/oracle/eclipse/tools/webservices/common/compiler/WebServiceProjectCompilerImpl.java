/*
 * Builds a web service project: it runs the project's JWS compiler into an emptied output WEB-INF
 * folder, then moves the Java sources it generated into package folders under the output source
 * folder. When needed, it recompiles those sources into the build jwsclasses folder, and it always
 * mirrors that folder into WEB-INF/classes. WSDLs from WEB-INF/wsdls are rewritten into the output
 * WSDL folder, and policy files are copied across. build runs all of this as one workspace
 * operation and rethrows the compiler's checked exceptions only after the operation ends and the
 * build folder has been marked derived.
 */
package oracle.eclipse.tools.webservices.common.compiler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;

import oracle.eclipse.tools.common.util.fileio.FolderUtil;
import oracle.eclipse.tools.common.util.jdt.JavaUtil;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.compiler.CompilationException;
import oracle.eclipse.tools.webservices.compiler.CompileGeneratedFilesRunnable;
import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.compiler.WebServiceProjectCompiler;
import oracle.eclipse.tools.webservices.util.FileChangeDetector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.dom.CompilationUnit;

import weblogic.wsee.tools.logging.EventLevel;
import weblogic.wsee.wsdl.WsdlDefinitions;
import weblogic.wsee.wsdl.WsdlException;
import weblogic.wsee.wsdl.WsdlFactory;
import weblogic.wsee.wsdl.builder.WsdlDefinitionsBuilder;

/**
 * Holds only the project it was built for; each build call recomputes everything from that
 * project's folders, so one instance can be reused across builds.
 */
public class WebServiceProjectCompilerImpl 
    implements WebServiceProjectCompiler
{
    /**
     * Set once by the constructor and read through getWebServiceProject, including from inside the
     * workspace runnable.
     */
    private WebServiceProject wsProject;
    
    public WebServiceProjectCompilerImpl(WebServiceProject wsProject)
    {
        this.wsProject = wsProject;
    }
    
    public WebServiceProject getWebServiceProject()
    {
        return this.wsProject;
    }

    /**
     * Runs build0 inside workspace.run, so resource change events for all the deletes, moves and
     * copies are batched into one notification. monitor goes only to workspace.run; the inner
     * steps report through the monitor that the workspace supplies.
     */
    public void build(IProgressMonitor monitor)
        throws CoreException,
               InvalidWebServiceException,
               CompilationException
    {
        // One-element arrays let the anonymous runnable hand exceptions back. It cannot assign an
        // outer local, and IWorkspaceRunnable.run may only throw CoreException.
        final InvalidWebServiceException[] invalidWebServiceExHolder = new InvalidWebServiceException[1];
        invalidWebServiceExHolder[0] = null;
        final CompilationException[] compilationExHolder = new CompilationException[1];
        compilationExHolder[0] = null;

        IWorkspaceRunnable runnable = new IWorkspaceRunnable()
        {
            public void run(IProgressMonitor workspaceMonitor) throws CoreException
            {
                WebServiceProject wsProject = getWebServiceProject();
                
                try
                {
                    build0( wsProject, workspaceMonitor );
                }
                catch( CoreException e )
                {
                    // Passed through unchanged, so workspace.run propagates it to the caller as
                    // is.
                    throw e;
                }
                catch( WebServicesException e )
                {
                    // Other WebServicesException failures become a CoreException whose status
                    // carries the generic compiler error message bound to the project name and the
                    // original exception as its cause.
                    IStatus status 
                        = WebServicesCorePlugin.createStatus
                            ( Messages.bind
                                ( Messages.web_service_project_compiler_error_generic,
                                  wsProject.getProjectName() ),
                              e );
                        
                    throw new CoreException( status );
                }
                catch( InvalidWebServiceException e )
                {
                    // Stored rather than thrown, so control falls through to
                    // setAllDerivedUnderBuildFolder even when the web service is invalid.
                    invalidWebServiceExHolder[0] = e;
                }
                catch( CompilationException e )
                {
                    // Same treatment as above: the compile failure is kept and rethrown by build
                    // after workspace.run returns.
                    compilationExHolder[0] = e;
                }
                
                // InvalidWebServiceException and CompilationException are captured above, so the
                // derived flags are still set in those cases
                
                wsProject.setAllDerivedUnderBuildFolder( workspaceMonitor );
            }
        };
        
        // Wrap the above workspace operation within workspace.run(), so resource change
        // notifications are batched until the operation is done.
        
        ResourcesPlugin.getWorkspace().run( runnable, null, IWorkspace.AVOID_UPDATE, monitor );
        
        // Rethrow any exception captured inside the workspace operation
        
        if( invalidWebServiceExHolder[0] != null )
        {
            // At most one holder is filled per run, because build0 throws at most once, so the
            // order of these two checks never hides an exception.
            throw invalidWebServiceExHolder[0];
        }
        
        if( compilationExHolder[0] != null )
        {
            throw compilationExHolder[0];
        }
    }
    
    /**
     * The order matters: the output folders must exist before compiling, and the refresh after
     * compile must come before the steps that list generated files through the workspace. Those
     * steps see only resources the workspace already knows about.
     */
    private void build0( WebServiceProject wsProject,
                         IProgressMonitor monitor )
        throws CoreException,
               WebServicesException,
               InvalidWebServiceException,
               CompilationException
    {
        // Emptying WEB-INF first stops files from an earlier build from being mistaken for new
        // compiler output.
        IFolder outputFolder = wsProject.ensureEmptyOutputWebInfFolder( monitor );
        wsProject.ensureOutputSourceFolder( monitor );

        JwsLogger logger = new JwsLogger();

        WebServiceCompilerImpl compiler = WebServiceCompilerFactory.forProject( wsProject, logger );

        // With no compiler for this project, the build quietly does nothing more; build still
        // marks the build folder derived.
        if( compiler == null )
        {
            return;
        }

        compiler.setDescriptors( wsProject.getWebFile(),
                                 wsProject.getWeblogicFile() );
        compiler.setOutputFolder( outputFolder );
        compiler.setWsdlOnly( false );
        // Full compile, not WSDL-only, so Java sources are generated into outputFolder as well.
        compiler.compile();

        // The compiler writes through the file system, so this refresh is what makes its output
        // visible to getFilesWithExtension below.
        outputFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
        
        processJwsCompilerGeneratedJavaFiles( wsProject, monitor );
        copyWsdlsFromWebInfToWebRoot( wsProject, logger, monitor );
        copyPoliciesFromWebInfToWebRootWebInf( wsProject, logger, monitor );
    }
    
    /**
     * Moves the generated Java files out of WEB-INF, recompiles them only when the class files
     * look stale or missing, and then replaces WEB-INF/classes with the build output.
     */
    private void processJwsCompilerGeneratedJavaFiles( WebServiceProject wsProject, IProgressMonitor monitor )
        throws CoreException
    {
        // Get the folder where the jws file compiler placed the java classes that it generated 
        IFolder outputWebInfFolder = wsProject.getOutputWebInfFolder();
        
        // Our job now is to compile all java files in all packages under this folder
        Collection<IFile> generatedJavaFiles = WebServiceProject.getFilesWithExtension( outputWebInfFolder, "java" );
        
        // Optimization: if there are no java files, return now
        if( generatedJavaFiles.isEmpty() )
        {
            // With no generated sources, WEB-INF/classes is left untouched.
            return;
        }
        
        // First, move all of those files to web root/source
        IFolder outputSourceFolder = wsProject.getOutputSourceFolder();
        
        Collection<IFile> oldJavaFiles = WebServiceProject.getFilesWithExtension( outputSourceFolder, "java" );
        
        FileChangeDetector changeDetector = new FileChangeDetector();
        
        // This first call's result is discarded; it is made on the old sources before the folder
        // is emptied, and the second call on the new sources below is the one that decides
        // recompilation.
        changeDetector.anyFileHasChanged( ifilesToFiles( oldJavaFiles ));
        
        // Emptying the source folder first means sources the compiler no longer generates do not
        // linger there.
        FolderUtil.ensureEmptyFolder( outputSourceFolder, monitor );
        moveJavaFiles( generatedJavaFiles, outputSourceFolder, monitor );
        
        Collection<IFile> newJavaFiles = WebServiceProject.getFilesWithExtension( outputSourceFolder, "java" );
        
        // Now decide if we need to compile the java classes in web root/source and place resulting .class
        // files in /build/jwsclasses/. Obviously we need to do this step initially, so to determine whether
        // our compiled classes are valid now, we'll simply check if the number of class files is at least
        // equal to the number of java files
        
        boolean sufficientClassFilesFound = false;
        IFolder buildJwsClassesFolder = wsProject.getBuildJwsClassesFolder();
        
        if( buildJwsClassesFolder.exists() )
        {
            Collection<IFile> oldClassFiles = WebServiceProject.getFilesWithExtension( buildJwsClassesFolder, 
                                                                                       "class" );
            // Example: 5 new Java files and 4 existing class files gives false, so a recompile is
            // forced. Nested or inner classes can produce more class files than sources, so this
            // check uses >= rather than equality.
            sufficientClassFilesFound = ( oldClassFiles.size() >= newJavaFiles.size() );
        }
        
        // The || short-circuits, so when class files are insufficient the change detector is not
        // consulted for the new files at all.
        if( ( ! sufficientClassFilesFound ) ||
            changeDetector.anyFileHasChanged( ifilesToFiles( newJavaFiles ) ) )
        {
            // Emptying the target first removes class files for sources that were dropped.
            FolderUtil.ensureEmptyFolder( buildJwsClassesFolder, monitor );
            new CompileGeneratedFilesRunnable( wsProject.getProject(), 
                                               outputSourceFolder, 
                                               buildJwsClassesFolder ).run();
            // Both folders are refreshed because the compile runnable writes class files outside
            // the workspace's knowledge.
            outputSourceFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
            buildJwsClassesFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
        }
        
        // Finally, replace any previous version of /web root/web-inf/classes with this version
        IFolder outputWebInfClassesFolder = wsProject.getOutputWebInfClassesFolder();
        // WEB-INF/classes is always replaced, even when no recompile happened, so it matches the
        // build folder. It is deleted because copy() fails when the destination already exists.
        if( outputWebInfClassesFolder.exists() )
        {
            outputWebInfClassesFolder.delete( true, monitor );
        }
        // Copying the whole folder keeps the package directory structure of the classes under
        // WEB-INF/classes.
        buildJwsClassesFolder.copy( outputWebInfClassesFolder.getFullPath(),
                                    true, 
                                    monitor );
        outputWebInfClassesFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
    }

    /**
     * Places each file according to its declared package. Example: a file declaring package a.b.c
     * ends up at outputSourceFolder/a/b/c/Name.java; a file with no package declaration stays
     * directly in outputSourceFolder.
     */
    private void moveJavaFiles( Collection<IFile> javaFiles,
                                IFolder outputSourceFolder,
                                IProgressMonitor monitor )
        throws CoreException
    {
        for( IFile javaFile : javaFiles )
        {
            // The contents are read only to parse the package name; the file itself is moved, not
            // rewritten.
            InputStream contentStream = javaFile.getContents();
            String contents = streamToString( contentStream );
            
            CompilationUnit unitAST = JavaUtil.parseCompilationUnit( contents, monitor );
            String pkgName = JavaUtil.getPackageName( unitAST );
            
            IFolder pkgFolder = outputSourceFolder;
            
            // An empty package name means the default package, so no subfolder is created.
            if( pkgName.length() > 0 )
            {
                String pkgNameSlash = pkgName.replace( '.', '/' );
                IPath pkgPath = new Path( pkgNameSlash );
                
                pkgFolder = outputSourceFolder.getFolder( pkgPath );
            }
            
            // The package folder chain must exist before move, which fails on a missing parent.
            FolderUtil.ensureFolder( pkgFolder, true, monitor );
            // The force flag is set, so a file not in sync with the local file system is still
            // moved.
            javaFile.move( pkgFolder.getFullPath().append( javaFile.getName() ), true, monitor );
        }
    }
    
    /**
     * Copies WEB-INF/wsdls to the output WSDL folder, then re-parses each WSDL and writes it to a
     * file of the same name in the destination, overwriting the plain copy. It returns early when
     * there is no wsdls folder.
     */
    private void copyWsdlsFromWebInfToWebRoot( WebServiceProject wsProject, JwsLogger logger, IProgressMonitor monitor )
        throws CoreException
    {
        IFolder srcFolder = wsProject.getOutputWebInfFolder().getFolder( "wsdls" );
        
        if( ! srcFolder.exists() ) return;
        
        IFolder dstFolder = wsProject.getOutputWsdlFolder();
        
        if( dstFolder.exists() )
        {
            // copy fails when the destination already exists, so any previous copy is deleted
            // first.
            dstFolder.delete( true, monitor );
        }
        
        srcFolder.copy( dstFolder.getFullPath(), true, monitor );
        
        Collection<IFile> wsdlFiles = WebServiceProject.getFilesWithExtension( srcFolder, "wsdl" );
        
        for( IFile wsdl : wsdlFiles )
        {
            if( wsdl.exists() )
            {
                try
                {
                    // The target path uses only the WSDL's file name, directly under dstFolder.
                    File newWsdlFile = new File( dstFolder.getFile( wsdl.getName() ).getLocationURI() );
                    String wsdlUrl = wsdl.getLocationURI().toURL().toExternalForm();
                    WsdlDefinitions defs = WsdlFactory.getInstance().parse( wsdlUrl );
                    // Only a parsed definition that is a WsdlDefinitionsBuilder can be written
                    // out; any other result is logged like a failure.
                    if( defs instanceof WsdlDefinitionsBuilder )
                    {
                        ( (WsdlDefinitionsBuilder)defs).writeToFile( newWsdlFile, wsdl.getCharset() );
                    }
                    else 
                    {
                        // Failures are logged rather than thrown, so one bad WSDL does not stop
                        // the build; the plainly copied file stays in place.
                        logger.log( EventLevel.ERROR, "Failed to copy " + wsdl.getName() + " and imported files to " + dstFolder.getFullPath() );
                    }
                }
                catch( IOException ioe )
                {
                    logger.log( EventLevel.ERROR, "Failed to copy " + wsdl.getName() + " and imported files to " + dstFolder.getFullPath() );
                }
                catch (WsdlException we)
                {
                    logger.log( EventLevel.ERROR, "Failed to copy " + wsdl.getName() + " and imported files to " + dstFolder.getFullPath() );
                }
            }   
        }
        
        // writeToFile goes straight to the file system, so the folder is refreshed to bring those
        // writes into the workspace.
        dstFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
    }
    
    
    /**
     * Replaces the output policies folder with a full copy of the input policies folder. Nothing
     * happens when there is no input folder.
     */
    private void copyPoliciesFromWebInfToWebRootWebInf( WebServiceProject wsProject,
                                                        JwsLogger logger, 
                                                        IProgressMonitor monitor )
        throws CoreException
    {
        IFolder srcFolder = wsProject.getInputPoliciesFolder();
        
        if( ! srcFolder.exists() ) return;
        
        IFolder dstFolder = wsProject.getOutputPoliciesFolder();
        
        if( dstFolder.exists() )
        {
            dstFolder.delete( true, monitor );
        }
        
        srcFolder.copy( dstFolder.getFullPath(), true, monitor );
    }
    
    /**
     * Reads the whole stream one char at a time. InputStreamReader here uses the platform default
     * charset, not the file's declared charset.
     */
    private static String streamToString( InputStream stream )
        throws CoreException
    {
        try
        {
            BufferedReader reader = null;
            StringWriter writer = new StringWriter();
            
            try
            {
                reader = new BufferedReader( new InputStreamReader( stream ) );
                
                int code;
                
                while( ( code = reader.read() ) >= 0 )
                {
                    char ch = (char) code;
                    writer.append( ch ) ;
                }
            }
            finally
            {
                // The reader is closed in finally, which also closes the wrapped stream from
                // IFile.getContents, even when reading fails.
                if( reader != null ) reader.close();
                writer.close();
            }
            
            return writer.toString();
        }
        catch( IOException e )
        {
            // Any read or close IOException becomes a CoreException with an empty message and the
            // IOException as its cause.
            throw new CoreException( WebServicesCorePlugin.createStatus( "", e ) );
        }
    }
    
    /**
     * Maps workspace files to java.io.File by their local file system location, keeping the
     * iteration order of the input.
     */
    private static Collection<File> ifilesToFiles( Collection<IFile> ifiles )
    {
        Collection<File> files = new ArrayList<File>( ifiles.size() );
        
        for( IFile ifile : ifiles )
        {
            files.add( ifile.getLocation().toFile() );
        }
        
        return files;
    }

}
