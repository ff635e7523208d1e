/*
 * Contract for checking generated files against a progress monitor, a list of files and a list of
 * resources, reporting an unexpected file state by exception.
 */
package oracle.eclipse.tools.webservices.ant;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IGeneratedFilesValidator {
    boolean validateFiles( final IProgressMonitor progressMonitor, final List<IFile> beforeAndAfter,
                    final List<IResource> readOnly )
                        throws UnexpectedFileStateException;
}
