package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterInput;

import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ValueProperty;

/**
 * Generates a default value for a WSDL operation parameter name
 * 
 */
public final class PartNameDefaultValueProvider extends DefaultValueService {

    /**
     * {@inheritDoc}
     */
    @Override
    protected String compute() {
        ValueProperty property = context(ValueProperty.class);
        Element modelElement = context(Element.class);
        if (null != modelElement) {
            return getDefaultValue(modelElement, property);
        }
        return null;
    }

    /**
     * Returns the default value for a request or response parameter name.  The default is
     * "operation name"[Request|Response], or the operation name alone for a one-way operation.
     * 
     * @param element the element
     * @param property the property
     * @return the default name
     */
    private String getDefaultValue(Element element, ValueProperty property) {
        assert element instanceof IWsdlOperationParameter;
        assert property == IWsdlOperationParameter.PROP_NAME;

        IWsdlOperationParameter operationParam = (IWsdlOperationParameter) element;
        // The parameter is assumed to sit inside an operation; otherwise the operation is null and
        // the next line fails.
        IWsdlOperation operation = operationParam.nearest(IWsdlOperation.class);
        ElementList<IWsdlOperationParameter> params = operation.getOperationParams();

        boolean hasRequest = false;
        boolean hasResponse = false;

        // Every parameter that is not an input counts as a response, so faults or other kinds also
        // set hasResponse.
        for (IWsdlOperationParameter p : params) {
            if (p instanceof IWsdlOperationParameterInput) {
                hasRequest = true;
            }
            else {
                hasResponse = true;
            }
        }

        String operationName = operation.getOperationName().text();
        // An operation with only output parameters is rejected rather than given a name. An
        // operation with no parameters falls through to the last case, and an output parameter of
        // "getQuote" becomes "getQuoteResponse".
        if (!hasRequest && hasResponse) {
            throw new IllegalStateException( "JAX-WS doesn't support notification message");
        }
        else if (hasRequest && !hasResponse) {
            // One-way operation: the single input takes the bare operation name, e.g. "getQuote".
            return operationName;
        }
        else if (operationParam instanceof IWsdlOperationParameterInput) {
            return operationName + "Request";
        }

        return operationName + "Response";
    }
}
