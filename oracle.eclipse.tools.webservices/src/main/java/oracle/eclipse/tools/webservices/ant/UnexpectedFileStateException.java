package oracle.eclipse.tools.webservices.ant;

import oracle.eclipse.tools.webservices.Messages;

import org.eclipse.core.resources.IResource;

/**
 * UnexpectedFileStateException is the exception thrown when a given file
 * resource does not match an expected file state, namely READ_ONLY or WRITABLE.
 *
 */
public final class UnexpectedFileStateException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * FileState is an enumeration that defines READ_ONLY and WRITABLE file states which are used by
     * UnexpectedFileStateException to describe the expected state of a file.
     * 
     */
    public static enum FileState {
        READ_ONLY, WRITABLE;
    }
    
    /**
     * Constructs an UnexpectedFileStateException object.
     * @param file IResource
     * @param expected FileState
     * @param found FileState
     */
    public UnexpectedFileStateException(
            final IResource file,
            final FileState expected,
            final FileState found ) {
        
        // The argument order is file name, found state, then expected state, matching the message
        // placeholders.
        super( Messages.bind( Messages.unexpected_file_state_failure_msg, new Object[]{ file.getName(), found, expected } ) );
    }
    
}
