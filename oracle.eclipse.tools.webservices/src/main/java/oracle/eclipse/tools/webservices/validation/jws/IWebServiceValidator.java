package oracle.eclipse.tools.webservices.validation.jws;

import org.eclipse.wst.validation.ValidationResult;

/**
 * Interface for web service validation actions.
 * 
 * @see WebServiceBaseValidator
 * @see WebServiceValidatorFactory
 * @see WebServicesValidator
 */
public interface IWebServiceValidator
{
    /**
     * Performs validation for a current resource.
     * 
     * @return the result of the validation
     */
    ValidationResult validate();
}
