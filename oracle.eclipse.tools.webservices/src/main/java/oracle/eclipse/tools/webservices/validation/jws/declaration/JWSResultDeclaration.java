package oracle.eclipse.tools.webservices.validation.jws.declaration;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

/**
 * Class wraps the JWSValidation declaration of a web method result type.
 * 
 */
public class JWSResultDeclaration extends BaseDeclaration {

  private String resultDeclaration;

  /**
   * Constructor
   */
  public JWSResultDeclaration( JWSValidationContext context, String paramDeclaration ) {
    super( context );
    // The constructor parameter is named paramDeclaration, but it holds the result type in
    // readable source form.
    this.resultDeclaration = paramDeclaration;
  }

  /**
   * @return the resultDeclaration
   */
  public String getResultDeclaration() {
    return resultDeclaration;
  }

}
