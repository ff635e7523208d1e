/*
 * Keeps a WSDL model and resolves its WSDL URI either to a workspace file or to a URL. Setting the
 * model also sets the project from the matching workspace file. The path string prefers the file's
 * project-relative path and falls back to the URL's external form.
 */
package oracle.eclipse.tools.webservices.ant;

import java.net.URI;
import java.net.URL;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.util.URIUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Contains the arguments for a Ant Tasks generating Web Service artifacts.
 * 
 */
public abstract class WsdlBasedAntTaskArguments extends CommonWebServiceAntTaskArguments
{
  private LightweightWsdlModel model;
  
  /**
   * The project is left unchanged when the model is null or its URI matches no workspace file.
   */
  public final void setWsdlModel( LightweightWsdlModel model )
  {
    this.model = model;
    
    IFile file = getWsdlIFile();
    
    if ( file != null )
    {
      setProject( file.getProject() );
    }
  }
  
  public final LightweightWsdlModel getWsdlModel ()
  {
    return model;
  }
  
  public final IFile getWsdlIFile()
  {
    if ( model == null)
      return null;
    
    return translateToIFile(model.getWsdlURI());
  }
  
  public final URL getWsdlURL()
  {
    if ( model == null )
      return null;
    
    return translateToURL(model.getWsdlURI());
  }
  
  public final String getWsdlPathAsString()
  {
    if ( model == null )
      return null;
    
    URI uri = model.getWsdlURI();
    
    IFile file = translateToIFile(uri);
    if ( file != null)
      return file.getProjectRelativePath().toPortableString();
    
    URL url = translateToURL( uri );
    if ( url != null )
      return url.toExternalForm();
    
    return null;
  }
  
  private IFile translateToIFile( URI uri )
  {
    if (  uri.isAbsolute() )
    {
      // Absolute URIs whose scheme does not contain "file" are rejected without a workspace
      // lookup. Relative URIs skip this check.
      if ( ! uri.getScheme().contains("file" )  )
      {
        return null;
      }
    }
    
    IFile [] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI( uri );
    
    // When several workspace files share the location, only the first is used.
    return files == null || files.length < 1 ? null : files[0];
  }
  
  private URL translateToURL( URI uri )
  {
    return URIUtil.getURL( uri );
  }
  
}
