/*
 * Wraps the exclude annotation on a declaration or Java element and reports whether its exclude
 * member is set to true.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.BodyDeclaration;

/**
 * Exclude Annotation
 * 
 */
@SuppressWarnings("nls")
public final class Exclude extends JWSAnnotation
{

    /**
     * Fully qualified name; the lookups also accept the simple name after the last dot.
     */
    public static final String EXCLUDE_ANNOTATION = "weblogic.jws.Exclude";

    private String exclude = "exclude";

    /**
     * Exclude constructor.
     * 
     * @param fieldDecl
     * @param context
     */
    public Exclude( BodyDeclaration fieldDecl, JWSValidationContext context )
    {
        super( EXCLUDE_ANNOTATION, fieldDecl, context );
    }

    /**
     * Exclude constructor.
     * 
     * @param viewerClass
     * @param type
     * @param context
     */
    public Exclude( IType viewerClass, IAnnotatable type, JWSValidationContext context )
    {
        super( EXCLUDE_ANNOTATION, viewerClass, type, context );
    }

    /**
     * Exclude specific JWS Annotation
     * 
     * @return exclude
     */
    public boolean getExclude()
    {
        // Raw member text; only the exact string "true" counts, so an absent annotation, an absent
        // member or other text such as "TRUE" yields false.
        String value = this.jwsAnnotation.getMemberValue( this.exclude );
        return ("true".equals( value ));
    }

}
