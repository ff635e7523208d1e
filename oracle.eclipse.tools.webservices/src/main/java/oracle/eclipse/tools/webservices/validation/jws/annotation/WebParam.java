/*
 * Wraps the web param annotation on a single method parameter, read only through the DOM path. It
 * returns member values as source text and the parameter mode as an enum.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

/**
 * WebParamAnnotation
 * 
 */
@SuppressWarnings("nls")
public final class WebParam extends JWSAnnotation
{

    public static final String WEBPARAM_ANNOTATION = "javax.jws.WebParam";

    private String name = "name";

    private String targetNamespace = "targetNamespace";

    private String mode = "mode";

    private String header = "header";

    private String partName = "partName";

    /**
     * WebParam constructor.
     * 
     * @param singleVariableDeclaration
     * @param context
     */
    public WebParam( SingleVariableDeclaration singleVariableDeclaration, JWSValidationContext context )
    {
        super( WEBPARAM_ANNOTATION, singleVariableDeclaration, context );
    }

    public String getName()
    {
        return this.jwsAnnotation.getMemberValue( this.name );
    }

    public String getTargetNamespace()
    {
        return this.jwsAnnotation.getMemberValue( this.targetNamespace );
    }

    public javax.jws.WebParam.Mode getMode()
    {
        // An absent or empty mode gives IN. A qualified value is first reduced to its constant
        // name, e.g. "Mode.INOUT" to "INOUT", before Enum.valueOf. Text that names no constant
        // makes valueOf throw IllegalArgumentException.
        return getAnnotationEnumValue( this.mode, javax.jws.WebParam.Mode.class, javax.jws.WebParam.Mode.IN );
    }

    public String getHeader()
    {
        return this.jwsAnnotation.getMemberValue( this.header );
    }

    public String getPartName()
    {
        return this.jwsAnnotation.getMemberValue( this.partName );
    }

}
