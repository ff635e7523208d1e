/*
 * Holds the settings for one jwsc Ant task run against a project. These are the source,
 * destination and WSDL working locations, the WSDL, schema and implementation files, a WSDL-only
 * flag, and an optional project classpath. Most members are plain accessors.
 * setProjectClasspath(true) computes the classpath right away from the project's Java build path
 * and drops entries already on the tools runtime classpath, so it relies on the project the
 * constructor sets. getJwscPathEntry separately joins the project's resolved system library paths
 * into one string. Failures in either computation are logged, not thrown, leaving null or a
 * partial string.
 */
package oracle.eclipse.tools.webservices.jwsc;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.weblogic.syslib.ISystemLibrariesContainerDef;
import oracle.eclipse.tools.weblogic.syslib.ISystemLibrary;
import oracle.eclipse.tools.weblogic.syslib.SystemLibrariesContainer;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.util.ClassPathBuilder;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.modeling.ResourceStoreException;

public class JwscArguments extends CommonWebServiceAntTaskArguments
{
    private IContainer srcDir;

    private IPath destDir;

    private IPath wsdlWorkingDir;

    private IFile wsdlFile;

    private IFile schemaFile;

    private IPath projectDestDir;

    private IFile implFile;

    private boolean wsdlOnly = false;

    /**
     * Setting this back to false does not clear a classPath computed earlier.
     */
    private boolean shouldInsertClasspath = false;

    /**
     * Null until setProjectClasspath(true), and still null afterwards if initClasspathDir fails.
     */
    private Collection<String> classPath;

    public JwscArguments(final IProject project)
    {
        super();
        // Set here because initClasspathDir and getJwscPathEntry both read the project.
        this.setProject(project);
    }

    /**
     * @return The source directory
     */
    public IContainer getSrcDir()
    {
        return this.srcDir;
    }

    /**
     * @param srcDir
     *            The srcDirectory to set.
     */
    public void setSrcDir(final IContainer srcDir)
    {
        this.srcDir = srcDir;
    }

    /**
     * @return The dest directory
     */
    public IPath getDestDir()
    {
        return this.destDir;
    }

    /**
     * @param destDir
     *            The destDir to set.
     */
    public void setDestDir(final IPath destDir)
    {
        this.destDir = destDir;
    }

    public IPath getWsdlWorkingDir()
    {
        return this.wsdlWorkingDir;
    }

    public void setWsdlWorkingDir(final IPath wsdlWorkingDir)
    {
        this.wsdlWorkingDir = wsdlWorkingDir;
    }

    public IFile getImplFile()
    {
        return this.implFile;
    }

    public void setImplFile(final IFile implFile)
    {
        this.implFile = implFile;
    }

    public boolean isWsdlOnly()
    {
        return this.wsdlOnly;
    }

    public void setWsdlOnly(final boolean wsdlOnly)
    {
        this.wsdlOnly = wsdlOnly;
    }
    
    public IFile getWsdlFile()
    {
    	return wsdlFile;
    }

    public void setWsdlFile(final IFile dir)
    {
        wsdlFile = dir;
    }
    
    public IFile getSchemaFile()
    {
    	return schemaFile;
    }

    public void setSchemaFile(final IFile dir)
    {
        schemaFile = dir;
    }    
    
    public void setProjectClasspath(final boolean shouldInsertClasspath)
    {
        this.shouldInsertClasspath = shouldInsertClasspath;
        if (shouldInsertClasspath)
        {
            // Computed once at this call, so later build path changes are seen only if this is
            // called again.
            this.classPath = this.initClasspathDir();
        }
    }

    public boolean isProjectClasspath()
    {
        return this.shouldInsertClasspath;
    }

    public Collection<String> getClassPath()
    {
        return this.classPath;
    }

    /**
     * Sets the dirrectory for the generated artifacts
     * 
     * @param projectDestDir
     */
    public void setProjectDestDir(final IPath projectDestDir)
    {
        this.projectDestDir = projectDestDir;
    }

    public IPath getProjectDestDir()
    {
        return this.projectDestDir;
    }

    /**
     * Get the jwsc path entry
     * 
     * @return the jwsc path entry for the current project
     */
    public String getJwscPathEntry()
    {
        final StringBuilder buffer = new StringBuilder();
        try
        {
        	
        	// The set removes duplicate library paths, but its iteration order is unspecified, so
        	// entry order in the result can vary between runs.
        	HashSet<String> set = new HashSet<String>();
            
        	ISystemLibrariesContainerDef def = 
        	    SystemLibrariesContainer.getContainerDef( getProject() );
        	ElementList<ISystemLibrary> syslibs = def.getSystemLibraries();
        	
            for ( ISystemLibrary sis : syslibs )
            {
            	set.add(sis.getResolvedPath().toString());
            }
              
            for (String path : set)
            {
            	// Paths containing the literal text "<null>" are left out of the result.
            	if(!path.contains("<null>"))
            	{
	        	    File file = new File(path);    
	                // Every kept entry is followed by the separator, so two libraries give
	                // "/a.jar:/b.jar:" on Unix, with a trailing separator.
	                buffer.append(file.getCanonicalPath());
	                buffer.append(File.pathSeparator);
            	}
            }           
            
        }
        catch ( ResourceStoreException e )
        {
        	// On any of these failures the method returns whatever was appended before it,
        	// possibly an empty string.
        	LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
		}
        catch ( UnsupportedEncodingException e )
        {
        	LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
		}
        catch ( IOException e )
        {
        	LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
		}
        return buffer.toString();
    }
        
    /**
     * Builds the classpath entries for the jwsc ANT task from the current project.
     * 
     * @return a Collection of paths, or null if there is no project or
     *         the classpath could not be built.
     */
    public Collection<String> initClasspathDir()
    {
        final IProject project = this.getProject();

        if (project == null)
        {
            return null;
        }

        IJavaProject jp;
        try
        {
            jp = JavaCore.create(project);

            return buildClassPath(jp);
        }
        catch (WebServicesException wEx)
        {
			LoggingService.logException("oracle.eclipse.tools.webservices", wEx);//$NON-NLS-1$
        }
        catch (IOException e)
        {
        	LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
        }
        // Reached only after a logged failure, so callers get null just as when no project is set.
        return null;
    }

    /**
     * Builds the classpath for the given project, includes the source
     * folders!
     * 
     * @param jp
     *            <code>IJavaProject</code> from which the classpath is built
     * @return the class path entries, without those already present on the
     *         tools runtime classpath
     * @throws WebServicesException
     * @throws IOException
     */
    private Collection<String> buildClassPath(final IJavaProject jp) throws WebServicesException, IOException
    {
    	 /*
         * Ask the ClassPathBuilder for the paths and drop the
         * entries that are already on the tools runtime classpath.
         */
        Collection<String> cpCollection = Collections.<String>emptyList();
        try
        {
        	Collection<String> paths = ClassPathBuilder.buildClassPath(jp);
        	Iterator<String> iter = paths.iterator();
        	// Inherited from the base arguments; when it is null no filtering happens and the full
        	// project list is returned.
        	URL[] runtimeURLS = getToolsRuntimeClasspath();
            
        	// The runtime URLs may be null.
            if (runtimeURLS != null)
            {
	        	Collection<String> urlCol = convertPaths(runtimeURLS);
	        	cpCollection = new ArrayList<String>();
            	while (iter.hasNext()) 
            	{
            		String path = iter.next();
            		// Project entries are canonicalized because convertPaths canonicalizes the
            		// runtime entries, so both sides compare in the same form.
            		File file = new File(path);
	        		
            		// The test is a substring match through isPresent, so a project entry
            		// "/opt/lib" is dropped when a runtime path is "/opt/lib/a.jar".
            		if (!isPresent(urlCol, file.getCanonicalPath()))
					{
            			// The original, non-canonical path is what goes into the result.
            			cpCollection.add(path);
					}
            	}
            	return cpCollection;
            }
            else
            {
            	return paths;
            }
        }
        catch (JavaModelException e)
        {
            // Wrapping keeps the checked exceptions callers see down to WebServicesException and
            // IOException.
            throw new WebServicesException(e);
        }
    }
    
    /**
     * Returns true if any entry contains path as a substring; an empty collection yields false.
     */
    private boolean isPresent(Collection<String> urls, String path)
    {
		for (String url : urls)
		{
			if(url.contains(path))
			{
				return true;
			}
		}		
        return false;    	
    }
    
    private Collection<String> convertPaths( final URL[] urls ) throws IOException
    {
		Collection<String> cP = new ArrayList<String>();
		for (URL url : urls)
		{
			try {
				// URL.getFile keeps percent escapes such as "%20", so it is decoded before being
				// used as a file system path.
				String decode = URLDecoder.decode( url.getFile(), "UTF-8" );
				File file = new File(decode);
				String canPath = file.getCanonicalPath();
				cP.add(canPath);		
			} catch (UnsupportedEncodingException e) {
				// A URL that fails to decode is logged and left out, so its entries are not
				// filtered from the project classpath.
				LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
			}		
		}		
        return cP;
    }
    
}
