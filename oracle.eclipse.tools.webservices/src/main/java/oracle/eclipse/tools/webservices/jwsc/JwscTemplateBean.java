/*
 * Adapts JwscArguments into the getters a template reads. Each getter converts a workspace
 * container, file or path from the arguments into its portable form with '/' separators, or passes
 * a flag or classpath through unchanged.
 */
package oracle.eclipse.tools.webservices.jwsc;

import java.util.Collection;

import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskTemplateBean;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

public class JwscTemplateBean extends CommonWebServiceAntTaskTemplateBean {

  /**
   * Typed copy of the arguments, kept next to the one given to super so these getters can call the
   * jwsc-specific accessors.
   */
  JwscArguments args;

  public JwscTemplateBean(JwscArguments args) {
    super(args);
    this.args = args;
  }

  /**
   * The source dir and the implementation file are rendered relative to their project. The
   * destination, WSDL working and project destination dirs are rendered as the IPath is held. A
   * getter throws NullPointerException if its argument is unset.
   */
  public String getSrcDir() {
    IContainer srcDir = args.getSrcDir();
    return srcDir.getProjectRelativePath().toPortableString();
  }

  public String getDestDir() {
    IPath destDir = args.getDestDir();
    return destDir.toPortableString();
  }

  public String getWsdlWorkingDir() {
    IPath wsdlWorkingDir = args.getWsdlWorkingDir();
    return wsdlWorkingDir.toPortableString();
  }

  public String getImplFile() {
    IFile implFile = args.getImplFile();
    return implFile.getProjectRelativePath().toPortableString();
  }

  public String getProjectDestDir() {
    IPath projectDestDir = args.getProjectDestDir();
    return projectDestDir.toPortableString();
  }

  public boolean getProjectClasspath() {
    return args.isProjectClasspath();
  }
  
  public boolean getWsdlOnly() {
    return args.isWsdlOnly();
  }

  public Collection<String> getClasspath() {
    return args.getClassPath();
  }

  public String getJwscPathEntry() {
    return args.getJwscPathEntry();
  }

}
