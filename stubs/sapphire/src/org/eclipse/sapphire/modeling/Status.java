/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire.modeling;

/**
 * The outcome of a validation.
 */
public final class Status
{
    public enum Severity
    {
        OK, WARNING, ERROR
    }

    private final Severity severity;
    private final String message;

    private Status( final Severity severity, final String message )
    {
        this.severity = severity;
        this.message = message;
    }

    public static Status createOkStatus()
    {
        return new Status( Severity.OK, "" ); //$NON-NLS-1$
    }

    public static Status createWarningStatus( final String message )
    {
        return new Status( Severity.WARNING, message );
    }

    public static Status createErrorStatus( final String message )
    {
        return new Status( Severity.ERROR, message );
    }

    /**
     * This stub drops the exception, unlike Sapphire, whose status keeps it.
     */
    public static Status createErrorStatus( final String message, final Throwable exception )
    {
        return new Status( Severity.ERROR, message );
    }

    public static Status createStatus( final Severity severity, final String message )
    {
        return new Status( severity, message );
    }

    public Severity severity()
    {
        return this.severity;
    }

    public boolean ok()
    {
        return this.severity == Severity.OK;
    }

    @Override
    public String toString()
    {
        return this.severity + ": " + this.message; //$NON-NLS-1$
    }
}
