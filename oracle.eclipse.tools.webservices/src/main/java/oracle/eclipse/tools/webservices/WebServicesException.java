package oracle.eclipse.tools.webservices;

/**
 * A failure of the web-service tools (the WebLogic compiler, the file system, the Java model)
 * wrapped as one checked exception.
 */
public class WebServicesException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message becomes cause.toString(), or null when the cause is null.
     */
    public WebServicesException(Throwable cause) {
        super(cause);
    }
}
