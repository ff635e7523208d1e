/*
 * Wraps the web method annotation found on a method declaration or Java element. It returns the
 * operation name, action and exclude members as raw text, with exclude turned into a boolean.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * WebMethodAnnotation
 * 
 */
@SuppressWarnings("nls")
public final class WebMethod extends JWSAnnotation
{
    public static final String WEBMETHOD_ANNOTATION = "javax.jws.WebMethod";

    private String operationName = "operationName";

    private String action = "action";

    private String exclude = "exclude";

    /**
     * WebMethod constructor.
     * 
     * @param md
     * @param context
     */
    public WebMethod( MethodDeclaration md, JWSValidationContext context )
    {
        super( WEBMETHOD_ANNOTATION, md, context );
    }

    /**
     * WebMethod constructor.
     * 
     * @param viewerClass
     * @param type
     * @param context
     */
    public WebMethod( IType viewerClass, IAnnotatable type, JWSValidationContext context )
    {
        super( WEBMETHOD_ANNOTATION, viewerClass, type, context );
    }

    public String getOperationName()
    {
        // Raw text; null when the annotation or member is absent.
        return this.jwsAnnotation.getMemberValue( this.operationName );
    }

    public String getAction()
    {
        return this.jwsAnnotation.getMemberValue( this.action );
    }

    public boolean getExclude()
    {
        // True only for exactly "true"; an absent annotation or member gives false.
        String value = this.jwsAnnotation.getMemberValue( this.exclude );
        return ("true".equals( value ));
    }

}
