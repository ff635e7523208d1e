/*
 * Models one web method as a pair of methods, one from the endpoint interface and one from the
 * service bean. The constructor stores both, then builds the parameter and result declarations
 * from the interface method alone, turning each JDT type signature into readable source form. The
 * bean method is only kept for callers.
 */
package oracle.eclipse.tools.webservices.validation.jws.declaration;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

/**
 * Class wraps the JWSValidation model of a method declaration.
 * Method parameters are managed through a list, and the web result
 * type is managed separately.
 * 
 *
 */
public final class JWSMethodDeclaration extends BaseDeclaration {

    private JWSWebServiceDeclaration webService;
    private IMethod eiMethod;
    private IMethod sbMethod;
    private JWSResultDeclaration resultType;
    /**
     * Initialized at declaration so the list exists before the constructor calls initParams.
     */
    private List<JWSParamDeclaration> webParams = new ArrayList<JWSParamDeclaration>();
    
    public JWSMethodDeclaration( JWSValidationContext context, JWSWebServiceDeclaration webService, IMethod eiMethod, IMethod sbMethod) {
        super( context );

        this.webService = webService;
        this.eiMethod = eiMethod;
        this.sbMethod = sbMethod;
        
        // Both init steps read eiMethod, so the fields must be assigned first.
        initParams();
        initResult();
    }

    public boolean isVoidWebResult() {
    	// Uses the interface method's return signature, so the bean method's return type plays no
    	// part here.
    	return isVoidReturnType(eiMethod);
    }
    
    /**
     * @return the webService
     */
    public JWSWebServiceDeclaration getWebService() {
        return webService;
    }

    /**
     * @return the ei method
     */
    public IMethod getEiMethod() {
        return eiMethod;
    }

    /**
     * @return the sb method
     */
    public IMethod getSbMethod() {
        return sbMethod;
    }

    /**
     * @return the resultType (JWSResultDeclaration)
     */
    public JWSResultDeclaration getResultType() {
        return resultType;
    }

    /**
     * @return the parameters list (JWSparamDeclaration)
     */
    public List<JWSParamDeclaration> getWebParams() {
        // Returns the live list, so a caller's changes alter this declaration.
        return webParams;
    }

    private void initParams() {
        JWSParamDeclaration webParam;
        String[] params = eiMethod.getParameterTypes();
        String declaration = null;
        // No parameters leaves the list empty; a signature "I" becomes "int" at position 0, and
        // "QString;" becomes "String".
        for( int i = 0; i < params.length; i++ ) {
            declaration = Signature.toString(params[i]);
            webParam = new JWSParamDeclaration(context, declaration, i);
            webParams.add( webParam );
        } 
    }

    private void initResult() {
        
        // If the return type cannot be read or parsed, the error is logged and resultType stays
        // null.
        try {
            // Update the web result
            resultType = new JWSResultDeclaration( context, Signature.toString(eiMethod.getReturnType())  );
        } catch (IllegalArgumentException e) {
            LoggingService.logException("oracle.eclipse.tools.webservices", e);
        } catch (JavaModelException e) {
            LoggingService.logException("oracle.eclipse.tools.webservices", e);
        }
    }

}
