/*
 * Runs the wsdlc Ant task through the shared WlsAntScript base. It names the template by
 * TEMPLATE_ID, gives the arguments to a WsdlcTemplateBean that fills that template, and lists the
 * workspace resources to refresh after the run. Before the run, validateFileState asks the base
 * class whether the output files are writable. Only then does it delete the old implementation
 * source, the generated jar and, when javadoc is requested, the javadoc folder, so fresh copies
 * are generated.
 */
package oracle.eclipse.tools.webservices.wsdlc;

import com.bea.wlw.template.ITemplateBean;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.ant.UnexpectedFileStateException;
import oracle.eclipse.tools.webservices.ant.WlsAntScript;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

@SuppressWarnings("restriction")
public final class WsdlcAntScript extends WlsAntScript<WsdlcArguments> {
	public static final String TEMPLATE_ID = "oracle.eclipse.tools.webservices.wsdlc";

	public WsdlcAntScript(WsdlcArguments args) {
		super(args, TEMPLATE_ID);
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected IResource[] refreshList() {
		// Every getter here is called when the array is built, so the jws and implementation
		// destinations must already be set.
		return new IResource[] { getArguments().getGeneratedJarIFile(),
				getArguments().getServiceImplementationIFile(),
				getArguments().getJwsDestination(),
				getArguments().getJavadocDestination(),
				getArguments().getImplDestination().getResource() };
	}

	@Override
	protected ITemplateBean createTemplateBean() {
		return new WsdlcTemplateBean(getArguments());
	}

	@Override
	protected boolean validateFileState(IProgressMonitor monitor)
			throws UnexpectedFileStateException {
		// When the files are writable, delete the previously generated
		// implementation file, jar and javadoc so that they are regenerated
		boolean writable = super.validateFileState(monitor);

		IFile ifile = getArguments().getServiceImplementationIFile();
		// Deletion happens only when the base check reports the files writable. A failed delete is
		// logged and does not change the returned result.
		if (writable && ifile != null) {
			if (ifile.exists()) {
				try {
					getArguments().getServiceImplementationIFile().delete(true,
							monitor);
				} catch (CoreException e) {
					LoggingService
							.logException(WebServicesCorePlugin.getDefault(), e);
				}
			}
		}

		ifile = getArguments().getGeneratedJarIFile();
		if (writable && ifile != null) {
			if (ifile.exists()) {
				try {
					ifile.delete(true, monitor);
				} catch (CoreException e) {
					LoggingService
							.logException(WebServicesCorePlugin.getDefault(), e);
				}
			}
		}

		// The javadoc folder is deleted as a whole, and only when javadoc generation is on;
		// otherwise an existing folder is kept.
		if (writable && getArguments().getGenerateJavadoc()) {
			IContainer icontainer = getArguments().getJavadocDestination();
			if (icontainer != null && icontainer.exists()) {
				try {
					icontainer.delete(true, monitor);
				} catch (CoreException e) {
					LoggingService
							.logException(WebServicesCorePlugin.getDefault(), e);
				}
			}
		}

		return writable;
	}
}
