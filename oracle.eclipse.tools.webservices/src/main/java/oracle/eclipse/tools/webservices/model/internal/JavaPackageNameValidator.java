package oracle.eclipse.tools.webservices.model.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;

/**
 * A formatter validator for java package name.
 *
 */
public class JavaPackageNameValidator extends JavaConventionsValidator
{

    /**
     * Implement JAX-WS package name conventions validation. It performs the following validations:
     * <ol>
     * <li>not a keyword;</li>
     * <li>not a forbidden name;</li>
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
        // Unlike the identifier check, dotted package names such as "a.b.c" are accepted, with
        // each segment checked on its own.
        return JavaConventions.validatePackageName( convention, JavaConventionsValidator.SOURCE_LEVEL,
                JavaConventionsValidator.COMPLIANCE_LEVEL );
    }
}
