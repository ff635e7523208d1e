/*
 * Exposes xjc task settings to an Ant template by wrapping a JaxbXJCArguments and turning its
 * files and folders into strings. Most getters delegate to the arguments, and a few return fixed
 * values.
 */
package oracle.eclipse.tools.webservices.jaxb;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskTemplateBean;

/**
 * Template bean for running the JAXB xjc task
 */
public final class JaxbXJCTemplateBean extends CommonWebServiceAntTaskTemplateBean
{
  /**
   * Also handed to the superclass constructor, and later changes to this object are seen by these
   * getters.
   */
  private final JaxbXJCArguments arguments;
  
  public JaxbXJCTemplateBean( final JaxbXJCArguments args )
  {
    super( args );
    this.arguments = args;

  }

  public Boolean getLooseValidation() {
    return this.arguments.getLooseValidation();
  }

  public String getDestFile()
  {
    // Needs a dest file to be set, and returns its project-relative path in portable form.
    return this.arguments.getDestFile().getProjectRelativePath().toPortableString();
  }

  public String getTargetDirAsString() {

    // Needs a target directory to be set, and returns its absolute file-system path.
    return this.arguments.getTargetDir().getAbsolutePath();
  }

  /**
   * True if the dest file has an extension other than jar.
   */
  public boolean isGenSrc()
  {
    final boolean result = this.arguments.isGenSrc();
    
    return result;
  }

  /**
   * Always false.
   */
  public Boolean getReadOnly() {
    return false;
  }

  public String getCatalog() {
    // Null when no catalog is set, otherwise the catalog's project-relative portable path.
    return this.arguments.getCatalogAsString();
  }

  /**
   * Always true.
   */
  public Boolean getExtension() {
    return true;
  }

  public Boolean getHeader() {
    return this.arguments.getHeader();
  }

  public Boolean getIncludeSourceInJar() {

    return this.arguments.getIncludeSourceInJar();
  }

  public boolean getGenSrc() {
    return isGenSrc();
  }

  public String[] getSchemasRelativeToProject() {
    return this.arguments.getSchemasRelativeToProject();
  }

  public String[] getXsdFoldersRelativeToProject() {
    return this.arguments.getXsdFoldersRelativeToProject();
  }

  public String[] getBindingsRelativeToProject() {

    // Bindings come from the base arguments class's getBindings, unlike the schema and folder
    // lists held by JaxbXJCArguments.
    return this.arguments.getBindingsRelativeToProject();
  }

  public String[] getXjbFoldersRelativeToProject() {

    return this.arguments.getXjbFoldersRelativeToProject();
  }

  /**
   * Always false.
   */
  public boolean shouldWriteXmlCatalogs()
  {
    return false;
  }

  /**
   * Always empty.
   */
  public String [] getXmlCatalogsRelativeToProject()
  {
    return new String [ 0 ];
  }

}
