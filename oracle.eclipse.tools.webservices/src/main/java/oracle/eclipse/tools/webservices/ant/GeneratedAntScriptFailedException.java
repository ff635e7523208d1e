package oracle.eclipse.tools.webservices.ant;

import java.io.File;

import oracle.eclipse.tools.webservices.Messages;

import org.eclipse.core.runtime.CoreException;

/**
 * 
 *         GeneratedAntScriptFailedException is an exception thrown when the
 *         generated Ant script fails during execution.
 */
public final class GeneratedAntScriptFailedException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an GeneratedAntScriptFailedException object.
     * @param antFile File
     * @param antLogFile File
     * @param antLogContents String
     * @param cause CoreException
     */
    public GeneratedAntScriptFailedException(File antFile, File antLogFile,
            String antLogContents, CoreException cause) {
        // The message arguments are the script path, its log path, then the log contents, in that
        // order.
        super(Messages.bind(Messages.generated_ant_script_failure_msg,
                new Object[] { antFile.getAbsolutePath(),
                        antLogFile.getAbsolutePath(), antLogContents }), cause);
    }

}
