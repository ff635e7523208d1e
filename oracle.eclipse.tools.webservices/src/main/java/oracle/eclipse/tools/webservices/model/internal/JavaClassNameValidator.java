package oracle.eclipse.tools.webservices.model.internal;

import oracle.eclipse.tools.webservices.Messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A formatter validator for java class name.
 *
 */
public class JavaClassNameValidator extends JavaTypeNameValidator
{
    /**
     * Implement JAX-WS class name conventions validation. It performs the following validations:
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
        // A null convention skips the dot check and goes straight to the type name check, so null
        // is judged by the JDT rules alone.
        if( !( convention == null ) )
        {
            // A dot anywhere rejects the name, so a qualified name such as "a.B" fails here even
            // though the type name check would accept it.
            if( convention.indexOf( '.' ) != -1 )
            {
                return new Status( IStatus.ERROR, "oracle.eclipse.tools.webservices",
                        Messages.jaxws_class_name_validator_error );
            }
        }

        // Reached only when the name has no dot, so keyword and forbidden-name checks still apply
        // to every accepted class name.
        return super.validateJavaConvention( convention );
    }

}
