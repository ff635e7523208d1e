package oracle.eclipse.tools.webservices.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class URIUtil { 
    private URIUtil(){}

    /**
     * Returns the URL for the given uri, or null if it cannot be created.
     */
    public static URL getURL(URI uri)
    {
        try 
        {
            // A relative uri throws IllegalArgumentException here, and null is returned.
            return uri.toURL();
        }
        catch (IllegalArgumentException iae)
        {
            // not absolute, so no URL can be created
        }
        catch (MalformedURLException murle) 
        { 
            LoggingService.logException(WebServicesCorePlugin.getDefault(), 
                                        murle); 
        }

        return null;
    }
    
    /**
     * Get the workspace IFile whose location is the given uri.
     * @return The first matching workspace file, or null if the uri is
     *  absolute with a non-file scheme or no workspace file matches.
     */
    public static IFile getIFile(URI uri)
    {
        // A relative uri has no scheme and falls through to the workspace lookup; any scheme
        // containing "file" is accepted, so non-file schemes never reach the workspace search.
        if (uri.isAbsolute() && !uri.getScheme().contains("file"))
        {
            return null;
        }
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        IFile[] files = wsRoot.findFilesForLocationURI(uri);

        // A location can map to several workspace files, for example through linked resources;
        // only the first is returned.
        return (files != null && files.length >= 1) ? files[0] : null;
    }

    /**
     * Returns a string version of the relative path of the supplied URI such
     * that it is relative to <code>baseResource</code> if <code>uri</code> 
     * has a workspace file counterpart.
     * 
     * <p>Otherwise returns the external form of the URL for <code>uri</code>,
     * or null if <code>uri</code> is null or no URL can be created.</p>
     */
    public static String getRelativePathAsString(final URI uri,
                                                 final IResource baseResource)
    {
        if (uri == null)
        {
            return null;
        }
        // Workspace files take precedence, giving a path relative to baseResource; otherwise the
        // absolute URL form is used.
        IFile file = getIFile(uri);
        if (file != null)
        {
            return EclipseFileUtil.computeRelativeReferencePath(baseResource,
                                                                file);
        }
        else
        {
            URL url = getURL(uri);
            if( url != null)
            {
                return url.toExternalForm();
            }
        }

        return null;
    }
}
