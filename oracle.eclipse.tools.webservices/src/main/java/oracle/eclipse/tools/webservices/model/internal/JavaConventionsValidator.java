package oracle.eclipse.tools.webservices.model.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;

/**
 * A formatter validator for java names.
 *
 */
public abstract class JavaConventionsValidator extends ValidationService
{
    /**
     * Both levels are passed to every JDT check in the subclasses, so raising them changes which
     * names count as keywords in all validators at once.
     */
    public static final String SOURCE_LEVEL = "1.5";
    public static final String COMPLIANCE_LEVEL = "1.5";

    /**
     * Validation entry point. Delegates to {@link #validateJavaConvention(String)} for
     * the actual validation.
     */
    @Override
    protected org.eclipse.sapphire.modeling.Status compute()
    {
        // The service is bound to a value property, so the context is always a Value.
        final Value<?> target = context( Value.class );
        final String text = target.text();
        // An unset value is checked through its default text, so a computed default that is not a
        // legal name still shows a problem.
        final String convention = ( text == null ? target.getDefaultText() : text );
        final IStatus status = this.validateJavaConvention( convention );

        // The message is prefixed with the element's simple class name and the property name, so a
        // problem can be traced back to its field.
        return getSapphireStatus( status, (target.element().getClass().getSimpleName() + "." + target.name() + ": " + status.getMessage()) );
    }

    /**
     * Implement the JAX-WS convention checks.
     *
     * @param the convention to be validated
     * @return a status object describing the outcome of the
     * validation.  See {@link IStatus}.
     */
    public abstract IStatus validateJavaConvention( final String convention );

    /**
     * Converts an Eclipse status object to the Sapphire status object.
     *
     * @param status
     *        an Eclipse status object
     * @param the message to pass to the Sapphire status object
     * @return a corresponding instance of Sapphire status object
     */
    private static Status getSapphireStatus( final IStatus status, final String message )
    {
        // Only WARNING and ERROR carry over; INFO, CANCEL and OK all become an OK status, and
        // their message is dropped.
        switch( status.getSeverity() )
        {
            case IStatus.WARNING:
                return Status.createWarningStatus( message );

            case IStatus.ERROR:
                return Status.createErrorStatus( message );

            default:
                return Status.createOkStatus();
        }
    }

}
