package oracle.eclipse.tools.webservices.validation.jws.declaration;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

/**
 * Class wraps the JWSValidation declaration of a web method parameter, together with its position
 * in the parameter list.
 * 
 */
public class JWSParamDeclaration extends BaseDeclaration {

    /**
     * Type in readable source form, converted from a signature, not the raw signature.
     */
    private String paramDeclaration;
    /**
     * Zero-based position of the parameter in the interface method's parameter list.
     */
    private int position;
    
    /**
     * Constructor
     */
    public JWSParamDeclaration( JWSValidationContext context, String paramDeclaration, int position ) {
        super( context );   
        this.paramDeclaration = paramDeclaration;
        this.position = position;
    }

    /**
     * @return the paramDeclaration
     */
    public String getParamDeclaration() {
        return paramDeclaration;
    }
    
    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }
}
