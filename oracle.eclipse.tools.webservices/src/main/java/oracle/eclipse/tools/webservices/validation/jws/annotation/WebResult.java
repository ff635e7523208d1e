/*
 * Wraps the web result annotation on a method declaration, read through the DOM path, and returns
 * its name, namespace, header and part name members as raw source text.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * WebResultAnnotation
 * 
 */
@SuppressWarnings("nls")
public final class WebResult extends JWSAnnotation
{
    public static final String WEBRESULT_ANNOTATION = "javax.jws.WebResult";

    private String name = "name";

    private String targetNamespace = "targetNamespace";

    private String header = "header";

    private String partName = "partName";
    
    /**
     * WebResult constructor.
     * 
     * @param md
     * @param context
     */
    public WebResult( MethodDeclaration md, JWSValidationContext context )
    {
        super( WEBRESULT_ANNOTATION, md, context );
    }

    public String getName()
    {
        // Null when the annotation or member is absent; header likewise comes back as text such as
        // "true", not as a boolean.
        return this.jwsAnnotation.getMemberValue( this.name );
    }

    public String getTargetNamespace()
    {
        return this.jwsAnnotation.getMemberValue( this.targetNamespace );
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
