/*
 * Runs a WebLogic JWS build for a web service project inside a single workspace operation. build0
 * empties the output WEB-INF folder, gets a compiler from WebServiceCompilerFactory, configures
 * and runs it, and then post-processes what it wrote. The generated Java sources are moved into
 * package folders under the output source folder and recompiled into the build classes folder when
 * needed; those classes are then copied into the output classes folder. WSDL and policy folders
 * are copied last. The workspace runnable can only throw CoreException, so the other checked
 * exceptions are carried out in holder arrays and rethrown after the workspace run returns.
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

/**
 * Holds the implementation of the {@link WebServiceProjectCompiler}.
 * 
 */
public class WebServiceProjectCompilerImpl implements WebServiceProjectCompiler 
{
   /**
    * Project whose folders and descriptors every build step reads; set once by the constructor.
    */
   private WebServiceProject wsProject;
   
   public WebServiceProjectCompilerImpl( WebServiceProject wsProject )
   {
      this.wsProject = wsProject;
   }
   
   public WebServiceProject getWebServiceProject()
   {
      return wsProject;
   }
   
   /**
    * Runs build0 through IWorkspace.run with AVOID_UPDATE, so the many resource changes it makes
    * are grouped into one workspace operation.
    */
   public void build( final IProgressMonitor monitor ) 
      throws CoreException, InvalidWebServiceException, CompilationException
   {
      // ensure runnable can return exceptions, use holder arrays
      
      final InvalidWebServiceException [] invalidWebServiceExHolder
         = new InvalidWebServiceException [] { null };
      
      // One-element arrays let the anonymous runnable assign results to variables captured from
      // this method, because locals captured by an inner class must be final.
      final CompilationException [] compilationExHolder
         = new CompilationException [] { null };
      
      IWorkspaceRunnable runnable = new IWorkspaceRunnable()
      {
         public void run( IProgressMonitor runnableMonitor )
            throws CoreException
         {
            WebServiceProject wsProject
               = getWebServiceProject();
            
            try
            {
               build0( wsProject, runnableMonitor );
            }
            catch( CoreException e )
            {
               // Rethrown unchanged so IWorkspace.run propagates it to the caller of build.
               throw e;
            }
            catch( WebServicesException e )
            {
               // WebServicesException is not allowed out of run(), so it is wrapped in a
               // CoreException whose message names the project.
               IStatus status = WebServicesCorePlugin.createStatus(
                  Messages.bind( Messages.web_service_project_compiler_error_generic,
                  wsProject.getProjectName() ),
                  e );
               
               throw new CoreException( status );
            }
            catch( InvalidWebServiceException e )
            {
               // Stored rather than thrown, so control still reaches
               // setAllDerivedUnderBuildFolder; build rethrows it once the workspace run has
               // finished.
               invalidWebServiceExHolder[ 0 ] = e;
            }
            catch( CompilationException e )
            {
               compilationExHolder[ 0 ] = e;
            }
            
            // Reached after a normal build and after the two stored exceptions, but not after a
            // CoreException or WebServicesException, because those leave run() first.
            wsProject.setAllDerivedUnderBuildFolder( runnableMonitor );       
         }
      };
      
      ResourcesPlugin.getWorkspace().run( runnable, null, IWorkspace.AVOID_UPDATE, monitor );
      
      if( invalidWebServiceExHolder[ 0 ] != null )
      {
         throw invalidWebServiceExHolder[ 0 ];
      }
      
      if( compilationExHolder[ 0 ] != null )
      {
         throw compilationExHolder[ 0 ];
      }
   }
   
   private void build0( WebServiceProject wsProject, IProgressMonitor monitor )
      throws CoreException, WebServicesException, InvalidWebServiceException, 
      CompilationException
   {
	   // Emptying WEB-INF first keeps output from an earlier build out of this one; the source
	   // folder must exist because processJwsCompilerGeneratedJavaFiles reads and empties it.
	   IFolder outputWebInfFolder = wsProject.ensureEmptyOutputWebInfFolder( monitor );
	   wsProject.ensureOutputSourceFolder( monitor );
	   
      JwsLogger logger = new JwsLogger();
      WebServiceCompilerImpl compiler
	      = WebServiceCompilerFactory.forProject(
         wsProject, logger );
      
      // With no compiler for the project the build stops here, after the output WEB-INF folder has
      // already been emptied.
      if( compiler == null )
      {
         return;
      }
      
      // Descriptors and the output folder must be set before compile(); wsdlOnly false selects a
      // full build, so compile only removes the binding-file entries from META-INF.
      compiler.setDescriptors( wsProject.getWebFile(), wsProject.getWeblogicFile() );
      compiler.setOutputFolder( outputWebInfFolder );
      compiler.setWsdlOnly( false );
      compiler.compile();
      
      // The compiler writes straight to disk, so a refresh is needed before the workspace queries
      // below can see the generated files.
      outputWebInfFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
      
      // Post-processing of generated source code and class files
      
      processJwsCompilerGeneratedJavaFiles( wsProject, monitor );
	  // These copies read the WEB-INF output that the refresh above made visible.
	  copyWsdlsFromWebInfToWebRoot( wsProject, logger, monitor );
	  copyPoliciesFromWebInfToWebRootWebInf( wsProject, logger, monitor );
   }
   
   private void processJwsCompilerGeneratedJavaFiles( WebServiceProject wsProject,
      IProgressMonitor monitor ) 
      throws CoreException
   {
      IFolder outputWebInfFolder 
         = wsProject.getOutputWebInfFolder();
      
      Collection<IFile> generatedJavaFiles
         = WebServiceProject.getFilesWithExtension( outputWebInfFolder, "java" );
      
      if( generatedJavaFiles.isEmpty() )
      {
         return;
      }
      
      IFolder outputSourceFolder 
         = wsProject.getOutputSourceFolder();
      
      Collection<IFile> oldJavaFiles 
         = WebServiceProject.getFilesWithExtension( outputSourceFolder, "java" );
      
      FileChangeDetector changeDetector       
         = new FileChangeDetector();
      
      // The result of this first call, made with the previous sources, is discarded; the later
      // call with the new sources decides whether to recompile.
      changeDetector.anyFileHasChanged( ifilesToFiles( oldJavaFiles ) );    
      
      // Emptied after the old files were handed to the detector and before the new sources are
      // moved in.
      FolderUtil.ensureEmptyFolder( outputSourceFolder, monitor );
      
      moveJavaFiles( generatedJavaFiles, outputSourceFolder, monitor );
      Collection<IFile> newJavaFiles
         = WebServiceProject.getFilesWithExtension( outputSourceFolder, "java" );
      
      // Count heuristic: for example, 3 new sources but only 2 class files forces a recompile;
      // inner classes can make the class count larger than the source count.
      boolean sufficientClassFilesFound
         = false;
      
      IFolder buildJwsClassesFolder
         = wsProject.getBuildJwsClassesFolder();
      
      if( buildJwsClassesFolder.exists() )
      {
         Collection<IFile> oldClassFiles
            = WebServiceProject.getFilesWithExtension( buildJwsClassesFolder, "class" );
         
         sufficientClassFilesFound = ( oldClassFiles.size() >= 
            newJavaFiles.size() );
      }
      
      // Short-circuit: when the class files are too few, the detector is not consulted for the new
      // files.
      if( !sufficientClassFilesFound 
            || changeDetector.anyFileHasChanged( ifilesToFiles( newJavaFiles ) ) )
      {
         FolderUtil.ensureEmptyFolder( buildJwsClassesFolder, monitor );
         
         ( new CompileGeneratedFilesRunnable(
            wsProject.getProject(), outputSourceFolder, buildJwsClassesFolder ) ).run();
         
         outputSourceFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
         buildJwsClassesFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
      }
      
      // The classes folder is rebuilt on every run, whether or not a recompile happened, by
      // copying each top-level member of the build classes folder (folders together with their
      // contents).
      IFolder outputWebInfClassesFolder = wsProject.getOutputWebInfClassesFolder();
      FolderUtil.ensureEmptyFolder( outputWebInfClassesFolder, monitor );
      
      for( IResource member : buildJwsClassesFolder.members() )
      {
         member.copy( 
            outputWebInfClassesFolder.getFullPath().append( member.getName() ), true, monitor );
      }
      
      outputWebInfClassesFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
   }
   
   /**
    * Each file is parsed to read its package declaration. For example, package a.b.c goes to a/b/c
    * under outputSourceFolder, and a file with no package goes to the folder root. The folder is
    * created if needed and an existing file is overwritten (force true).
    */
   private void moveJavaFiles( Collection<IFile> javaFiles,
      IFolder outputSourceFolder, 
      IProgressMonitor monitor )
      throws CoreException
   {
      for( IFile javaFile : javaFiles )
      {
         // Move to correct directory according to javaFile's
         // package declaration
         
         InputStream contentStream = javaFile.getContents();
         // streamToString closes the content stream by closing its reader.
         String contents  = streamToString( contentStream );
         CompilationUnit unitAST = JavaUtil.parseCompilationUnit( 
            contents, monitor ); 
         String pkgName = JavaUtil.getPackageName( unitAST );
         IFolder pkgFolder = outputSourceFolder;
         
         if( pkgName.length() > 0 )
         {
            String pkgNameSlash = pkgName.replace( '.', '/' );
            IPath pkgPath = new Path( pkgNameSlash );
            
            pkgFolder = outputSourceFolder.getFolder( pkgPath );
         }
         
         FolderUtil.ensureFolder( pkgFolder, true, monitor );
         javaFile.move( pkgFolder.getFullPath().append( javaFile.getName() ), 
            true, monitor );
      }
   }
   
   /**
    * Replaces the output WSDL folder with a copy of WEB-INF/wsdls. Each WSDL file is then parsed
    * from its source location and written into dstFolder under its bare file name in its own
    * charset. Parse or I/O failures are only logged, so the plain copy stays in place for that
    * file.
    */
   private void copyWsdlsFromWebInfToWebRoot( WebServiceProject wsProject,
      JwsLogger logger, IProgressMonitor monitor )
      throws CoreException
   {
      IFolder srcFolder = wsProject.getOutputWebInfFolder().getFolder( "wsdls" );
      
      if( !srcFolder.exists() )
      {
         return;
      }
      
      IFolder dstFolder = wsProject.getOutputWsdlFolder();
      
      if( dstFolder.exists() )
      {
         dstFolder.delete( true, monitor );
      }
      
      srcFolder.copy( dstFolder.getFullPath(), true, monitor );
      
      Collection<IFile> wsdlFiles 
         = WebServiceProject.getFilesWithExtension( srcFolder, "wsdl" );
      
      for( IFile wsdl : wsdlFiles )
      {
         if( wsdl.exists() )
         {
            try
            {
               File newWsdlFile = new File( dstFolder.getFile( wsdl.getName() ).getLocationURI() );
               String wsdlUrl = wsdl.getLocationURI().toURL().toExternalForm();
               WsdlDefinitions defs = WsdlFactory.getInstance().parse( wsdlUrl );
               defs.writeToFile( newWsdlFile, wsdl.getCharset() );
            }
            catch( IOException ioe )
            {
            	logger.log(EventLevel.ERROR, "Failed to copy " + wsdl.getName() + " and imported files to " + dstFolder.getFullPath());
            }
            catch( WsdlException we )
            {
            	logger.log(EventLevel.ERROR, "Failed to copy " + wsdl.getName() + " and imported files to " + dstFolder.getFullPath());
            }
         }
      }
      
      dstFolder.refreshLocal( IResource.DEPTH_INFINITE, monitor );
   }
   
   /**
    * Replaces the output policies folder with a full copy of the input policies folder; when there
    * is no input folder, nothing changes.
    */
   private void copyPoliciesFromWebInfToWebRootWebInf( WebServiceProject wsProject,
      JwsLogger logger, IProgressMonitor monitor )
      throws CoreException
   {
      IFolder srcFolder = wsProject.getInputPoliciesFolder();
      
      if( !srcFolder.exists() )
      {
         return;
      }
      
      IFolder dstFolder = wsProject.getOutputPoliciesFolder();
      
      if( dstFolder.exists() )
      {
         dstFolder.delete( true, monitor );
      }
      
      srcFolder.copy( dstFolder.getFullPath(), true, monitor );
   }
   
   
   /**
    * Reads the whole stream character by character, decoded with the platform default charset
    * because no charset is given. Any IOException becomes a CoreException with an empty message.
    */
   private static String streamToString( InputStream stream )
      throws CoreException
   {
      try
      {
         BufferedReader reader = null;
         StringWriter writer = new StringWriter();
         int ich;
         
         try
         {
            reader = new BufferedReader( new InputStreamReader( stream ) );
            
            while( ( ich = reader.read() ) >= 0 )
            {
               char ch = (char) ich;
               writer.append( ch );
            }
         }
         finally
         {
            if( reader != null )
            {
               reader.close();
            }
            
            writer.close();
         }
         
         return writer.toString();
         
      }
      catch( IOException e )
      {
         throw new CoreException( 
            WebServicesCorePlugin.createStatus( "", e ) );
      }
   }
   
   /**
    * Maps workspace files to local file system Files by location, keeping the order of the input;
    * the result is sized to the input.
    */
   private static Collection<File> ifilesToFiles( Collection<IFile> ifiles )
   {
      Collection<File> files 
         = new ArrayList<File>( ifiles.size() );
      
      for( IFile ifile : ifiles )
      {
         files.add( ifile.getLocation().toFile() );  
      }
      
      return files;
   }
}
