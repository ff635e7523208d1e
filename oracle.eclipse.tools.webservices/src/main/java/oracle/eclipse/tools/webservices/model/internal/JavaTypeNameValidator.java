package oracle.eclipse.tools.webservices.model.internal;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;

/**
 * A formatter validator for java type name.
 *
 */
public class JavaTypeNameValidator extends JavaConventionsValidator
{

    /**
     * Implement JAX-WS type name conventions validation. It performs the following validations:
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
        // Qualified names with dots pass this check; JavaClassNameValidator adds the dot rule on
        // top of it.
        return JavaConventions.validateJavaTypeName( convention, JavaConventionsValidator.SOURCE_LEVEL,
                JavaConventionsValidator.COMPLIANCE_LEVEL );
    }

}
