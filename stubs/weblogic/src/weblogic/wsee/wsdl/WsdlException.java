/*
 * Stand-in for WebLogic's WSDL failure.
 */
package weblogic.wsee.wsdl;

public class WsdlException extends Exception {

    private static final long serialVersionUID = 1L;

    public WsdlException(String message, Throwable cause) {
        super(message, cause);
    }
}
