package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

/**
 * Represents the instance of an {@link WebServiceProvider} annotated class.
 */
public final class WebServiceProvider extends CommonWebService {

    /**
     * Fully qualified name, used to look the annotation up on the type.
     */
    public static final String WEBSERVICEPROVIDER_ANNOTATION = "javax.xml.ws.WebServiceProvider";

    /**
     * Constructor
     * 
     * @param context
     *            the validation context whose primary type carries the javax.xml.ws.WebServiceProvider annotation
     */
    public WebServiceProvider( JWSValidationContext context ) {
        // The annotation is read from the compilation unit's primary type, so a provider declared
        // on a nested or secondary type is not seen here.
        super( WEBSERVICEPROVIDER_ANNOTATION, context.getPrimaryType(), context );
    }

}
