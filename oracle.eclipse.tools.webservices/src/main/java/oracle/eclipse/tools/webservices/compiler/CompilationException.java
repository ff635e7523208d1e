package oracle.eclipse.tools.webservices.compiler;

/**
 * The web-service compiler found errors in the services it compiles.
 */
public class CompilationException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries only a message; getCause() stays null for this form.
     */
    public CompilationException(String message) {
        super(message);
    }

    public CompilationException(Throwable cause) {
        super(cause);
    }
}
