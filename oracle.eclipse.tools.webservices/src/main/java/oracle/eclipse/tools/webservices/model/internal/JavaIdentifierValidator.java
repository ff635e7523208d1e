package oracle.eclipse.tools.webservices.model.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;

/**
 * A formatter validator for java identifiers names.
 *
 */
public class JavaIdentifierValidator extends JavaConventionsValidator
{
    /**
     * Implement JAX-WS java identifier conventions validation. It performs the following validations:
     * <ol>
     * <li>not a keyword;</li>
     * <li>not a forbidden name;</li>
     * <li>does not include dots;</li>
     * </ol>
     *
     * @see oracle.eclipse.tools.webservices.model.internal.JavaConventionsValidator#validateJavaConvention(String)
     *
     * @param the convention to be validated
     * @return a status object describing the outcome of the
     * validation.  See {@link IStatus}.
     */
    @Override
    public IStatus validateJavaConvention( String convention )
    {
        // The whole name must be a single identifier, so a dotted name is rejected here.
        return JavaConventions.validateIdentifier( convention, JavaConventionsValidator.SOURCE_LEVEL,
                JavaConventionsValidator.COMPLIANCE_LEVEL );
    }
}
