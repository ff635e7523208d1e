/*
 * Wraps the web service annotation on the service's primary type and adds the name and endpoint
 * interface members to those shared with the base class.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IType;

/**
 * Web Service annotation
 * 
 */
@SuppressWarnings("nls")
public final class WebService extends CommonWebService
{
    
    public static final String WEBSERVICE_ANNOTATION = "javax.jws.WebService";

    private String name = "name";

    private String endpointInterface = "endpointInterface";

    /**
     * Constructor
     * 
     * @param context
     */
    public WebService( JWSValidationContext context )
    {

        super( WEBSERVICE_ANNOTATION, context.getPrimaryType(), context );

    }

    /**
     * Constructor
     * 
     * @param primaryType
     * @param context
     */
    public WebService( IType primaryType, JWSValidationContext context )
    {
        
        super( WEBSERVICE_ANNOTATION, primaryType, primaryType, context );
        
    }

    public String getName()
    {
        
        // Unlike the inherited getters, these use the plain member read, so in the Java model path
        // a constant reference is returned as written rather than resolved.
        return this.jwsAnnotation.getMemberValue( this.name );

    }

    public String getEndpointInterface()
    {
        
        return this.jwsAnnotation.getMemberValue( this.endpointInterface );
        
    }

    @Override
    public String getWsdlLocation()
    {
        // Delegates unchanged to the inherited binding-based lookup.
        return super.getWsdlLocation();
    }

}
