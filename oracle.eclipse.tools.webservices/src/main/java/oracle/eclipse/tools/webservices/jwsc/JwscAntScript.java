/*
 * Drives the jwsc Ant script template from a JwscArguments object. The constructor passes the
 * arguments and TEMPLATE_ID to WlsAntScript. createTemplateBean wraps the same arguments in a
 * JwscTemplateBean for the template to read. refreshList chooses which workspace resources to
 * refresh, and validateFileState removes an existing destination directory before generation.
 */
package oracle.eclipse.tools.webservices.jwsc;

import com.bea.wlw.template.ITemplateBean;

import java.io.File;
import java.io.IOException;

import oracle.eclipse.tools.common.util.fileio.FileUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.ant.UnexpectedFileStateException;
import oracle.eclipse.tools.webservices.ant.WlsAntScript;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class JwscAntScript extends WlsAntScript<JwscArguments> {

  public final static String TEMPLATE_ID = "oracle.eclipse.tools.webservices.jwsc";

  public JwscAntScript(JwscArguments args) {
    super(args, TEMPLATE_ID);
  }

  @Override
  protected ITemplateBean createTemplateBean() {
    return new JwscTemplateBean(getArguments());
  }

  @Override
  protected IResource[] refreshList() {
    // When a WSDL file is set, its parent container is refreshed rather than the file alone.
    // Otherwise the list holds the schema file and the WSDL file entry.
    IFile wsdlFile = getArguments().getWsdlFile();
    if (wsdlFile != null) {
      return new IResource[] { wsdlFile.getParent() };
    }
    return new IResource[] { getArguments().getSchemaFile(), getArguments().getWsdlFile() };
  }

  @Override
  protected boolean validateFileState(IProgressMonitor monitor) throws UnexpectedFileStateException {
    IPath destPath = getArguments().getDestDir();
    // if it exists, we delete it before generation
    File destDir = destPath.toFile();
    // deleting is only necessary if the destination dir already exists
    if (destDir != null && destDir.exists()) {
      // A failed delete is logged to the plugin log and does not stop generation.
      try {
        FileUtil.delete(destDir);
      } catch (IOException e) {
        LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
      }
    }
    // Every path through this method returns true, and the declared UnexpectedFileStateException
    // is never thrown here.
    return true;
  }

}
