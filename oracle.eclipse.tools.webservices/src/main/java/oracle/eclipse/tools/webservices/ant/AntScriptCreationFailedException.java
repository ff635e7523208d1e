package oracle.eclipse.tools.webservices.ant;

/**
 * AntScriptCreationFailedException is an unqualified exception thrown when
 * the generated Ant script fails to be created in the workspace.
 * 
 */
public final class AntScriptCreationFailedException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a AntScriptCreationFailedException object.
     * @param msg String
     */
    public AntScriptCreationFailedException(String msg) {
        super(msg);
    }
    
    /**
     * Wraps any exception as the cause, so the message comes from that cause.
     */
    public AntScriptCreationFailedException(Exception nfe) {
        super(nfe);
    }

}
