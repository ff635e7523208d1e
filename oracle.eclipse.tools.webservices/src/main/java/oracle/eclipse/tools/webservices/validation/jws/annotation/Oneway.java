package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * Oneway encapsulates access to the Oneway annotation.
 * 
 */
@SuppressWarnings("nls")
public final class Oneway extends JWSAnnotation
{
    /**
     * Marker annotation wrapper with no member getters; callers use only exists() and
     * getASTNode().
     */
    public static final String ONEWAY_ANNOTATION = "javax.jws.Oneway";

    /**
     * Oneway constructor.
     * 
     * @param md
     * @param context
     */
    public Oneway( MethodDeclaration md, JWSValidationContext context )
    {
        super( ONEWAY_ANNOTATION, md, context );
    }

    /**
     * Oneway constructor.
     * 
     * @param viewerClass
     * @param type
     * @param context
     */
    public Oneway( IType viewerClass, IAnnotatable type, JWSValidationContext context )
    {
        // Java model form: type is searched and viewerClass scopes name resolution.
        super( ONEWAY_ANNOTATION, viewerClass, type, context );
    }

}
