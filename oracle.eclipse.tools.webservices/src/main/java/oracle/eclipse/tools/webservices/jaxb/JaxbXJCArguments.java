package oracle.eclipse.tools.webservices.jaxb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

/**
 * Arguments for the JAXB xjc ant task
 */
public class JaxbXJCArguments extends CommonWebServiceAntTaskArguments
{
  private IFile              destFile;
  private File               targetDir;
  private final List<IFile>  schemas = new ArrayList<IFile>();
  private final List<IFolder> xsdFolders = new ArrayList<IFolder>();
  private final List<IFolder> xjbFolders = new ArrayList<IFolder>();
  private IFile              catalog;
  private Boolean            looseValidation;
  /**
   * header defaults to true and includeSourceInJar to false. looseValidation stays null until it
   * is set.
   */
  private Boolean            header = true;
  private Boolean            includeSourceInJar = false;

  public File getTargetDir()
  {
    return this.targetDir;
  }

  public void setTargetDir( final File dir )
  {
    this.targetDir = dir;
  }

  public boolean getGenSrc()
  {
    return isGenSrc();
  }

  /**
   * True if the dest file has an extension other than jar.
   */
  public boolean isGenSrc()
  {
    // The extension is compared ignoring case. For example, "out.zip" gives true, "out.JAR" gives
    // false, and a null file or a file with no extension such as "out" gives false.
    final boolean result = ( this.destFile != null &&
                             this.destFile.getFileExtension() != null &&
                             this.destFile.getFileExtension().compareToIgnoreCase( "jar" ) != 0 ); //$NON-NLS-1$
    
    return result;
  }

  /**
   * True to enable loose validation
   */
  public Boolean getLooseValidation() 
  {
    return this.looseValidation;
  }

  public void setLooseValidation( final Boolean looseValidation ) 
  {
    this.looseValidation = looseValidation;
  }

  /**
   * True to add headers.
   */
  public Boolean getHeader() 
  {
    return this.header;
  }

  public void setHeader( final Boolean header ) 
  {
    this.header = header;
  }

  /**
   * True to include source in jar
   */
  public Boolean getIncludeSourceInJar() 
  {
    return this.includeSourceInJar;
  }

  public void setIncludeSourceInJar( final Boolean includeSourceInJar ) 
  {
    this.includeSourceInJar = includeSourceInJar;
  }

  public IFile getDestFile()
  {
    return this.destFile;
  }

  public void setDestFile( final IFile destFile )
  {
    this.destFile = destFile;
  }

  /**
   * List of files that will serve as the seed for the JAXB xjc task
   */
  public List<IFile> getSchemas()
  {
    // This returns the live list. Changes made through it skip the null and duplicate checks in
    // addSchema.
    return this.schemas;
  }

  /**
   * Retrieves the first schema element
   */
  public IFile getFirstSchema()
  {
    // Returns null when no schema has been added.
    return this.schemas.size() > 0 ? this.schemas.get( 0 ) : null;
  }

  public void clearSchemas()
  {
    this.schemas.clear();
  }

  public final void addSchema( final IFile schema )
  {
    // Null and duplicate schemas are ignored. Insertion order is kept, so the first added is the
    // first schema.
    if( schema != null && !this.schemas.contains( schema ) )
    {
      this.schemas.add( schema );
    }
  }

  public final void setSchemas( final List<IFile> schemaList )
  {
    // The list is cleared before copying and is not filtered for nulls or duplicates. A null list
    // throws NullPointerException after the clear, leaving schemas empty.
    this.schemas.clear();
    this.schemas.addAll( schemaList );
  }

  public void removeSchema( final IFile item )
  {
    // Removes the first equal entry. An absent item changes nothing.
    this.schemas.remove( item );
  }

  /**
   * List of folders that will also have a xsd scope of the xjc ANT task
   */
  public List<IFolder> getXsdFolders()
  {
    return this.xsdFolders;
  }

  /**
   * Retrieves the first xsd folder
   */
  public IFolder getXsdFirstFolder()
  {
    return this.xsdFolders.size() > 0 ? this.xsdFolders.get( 0 ) : null;
  }

  public void clearXsdFolders()
  {
    this.xsdFolders.clear();
  }

  public final void addXsdFolder( final IFolder folder )
  {
    // Null and duplicate folders are ignored, as in addSchema.
    if( folder != null && !this.xsdFolders.contains( folder ) )
    {
      this.xsdFolders.add( folder );
    }
  }

  public void removeXsdFolder( final IFolder item )
  {
    this.xsdFolders.remove( item );
  }

    /**
   * List of folders that will also have a xjb scope of the xjc ANT task
   */
  public List<IFolder> getXjbFolders()
  {
    return this.xjbFolders;
  }

  /**
   * Retrieves the first xjb folder
   */
  public IFolder getXjbFirstFolder()
  {
    return this.xjbFolders.size() > 0 ? this.xjbFolders.get( 0 ) : null;
  }

  public void clearXjbFolders()
  {
    this.xjbFolders.clear();
  }

  public final void addXjbFolder( final IFolder folder )
  {
    // Null and duplicate folders are ignored. Any folder here also makes shouldInsertClasspath
    // return true.
    if( folder != null && !this.xjbFolders.contains( folder ) )
    {
      this.xjbFolders.add( folder );
    }
  }

  public void removeXjbFolder( final IFolder item )
  {
    this.xjbFolders.remove( item );
  }

  /**
   * Catalog file for the xjc task.
   */
  public IFile getCatalog()
  {
    return this.catalog;
  }

  public void setCatalog( final IFile catalog )
  {
    this.catalog = catalog;
  }

  public String getCatalogAsString()
  {
    // Returns null when no catalog is set. Otherwise it is a project-relative path with forward
    // slashes.
    return this.catalog == null ? null : this.catalog.getProjectRelativePath().toPortableString();
  }

  @Override
  public void setProject( final IProject project )
  {
    super.setProject( project );
  }
  
  @Override
  public boolean shouldInsertClasspath()
  {
      // Insert the classpath when there are binding folders or the base class asks for it.
      final boolean result = getXjbFolders().size() > 0 || super.shouldInsertClasspath();
      return result;
  }

  /**
   * Accepts files or folders. The output keeps the collection's order, and an empty collection
   * gives an empty array.
   */
  public String [] iFilesToProjectRelativeStringArray( final Collection<? extends IResource> files )
  {
    Collection<String> strings = new ArrayList<String>();
    for( IResource file : files )
    {
      strings.add( file.getProjectRelativePath().toPortableString() );
    }
    
    return strings.toArray( new String [ strings.size() ] );
  }

  public String [] getSchemasRelativeToProject()
  {
    return iFilesToProjectRelativeStringArray( this.schemas );
  }

  public String [] getXsdFoldersRelativeToProject()
  {
    return iFilesToProjectRelativeStringArray( this.xsdFolders );
  }

  public String [] getBindingsRelativeToProject()
  {
    return iFilesToProjectRelativeStringArray( getBindings() );
  }

  public String [] getXjbFoldersRelativeToProject()
  {
    return iFilesToProjectRelativeStringArray( this.xjbFolders );
  }
}
