/*
 * Stand-in for WebLogic's web-service build failure.
 */
package weblogic.wsee.tools;

public class WsBuildException extends Exception {

    private static final long serialVersionUID = 1L;

    public WsBuildException(String message) {
        super(message);
    }
}
