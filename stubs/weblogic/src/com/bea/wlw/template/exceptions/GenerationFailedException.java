/*
 * Stand-in for WebLogic Workshop's failure of a template generation.
 */
package com.bea.wlw.template.exceptions;

public class GenerationFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public GenerationFailedException(Throwable cause) {
        super(cause);
    }
}
