package oracle.eclipse.tools.webservices.validation.jws.declaration;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;
import oracle.eclipse.tools.webservices.validation.jws.annotation.BindingType;
import oracle.eclipse.tools.webservices.validation.jws.annotation.WebServiceProvider;

/**
 * Class wraps the JWSValidation model of a @WebServiceProvider java file.
 * It extends the base class as it takes care of the difference between 
 * the two options: an implementation @Webservice class, or a @Webservice
 * class with a service end point interface.
 * 
 *
 */
public class JWSProviderDeclaration extends JWSDeclaration {

    private WebServiceProvider providerAnnotation;
    private BindingType bindingType;
    
    /**
     * Constructor
     * 
     * @param context
     *            the context for the JavaWebService instance
     */
    public JWSProviderDeclaration ( JWSValidationContext context ) {
        // The base constructor runs first and so resolves the endpoint interface before the
        // provider annotation is read.
        super( context );
        
        // Reads javax.xml.ws.WebServiceProvider from the primary type of the same context.
        providerAnnotation = new WebServiceProvider( context );
   
        // S&B
        bindingType = new BindingType( context );
    }

    public WebServiceProvider getProviderAnnotation() {
        return providerAnnotation;
    }

  public BindingType getBindingType() {
    return bindingType;
  }

}
