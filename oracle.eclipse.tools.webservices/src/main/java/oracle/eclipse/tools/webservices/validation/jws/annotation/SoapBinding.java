/*
 * Reads the SOAP binding annotation's style, use and parameter style members as raw text. It
 * classifies each one by comparing it with the fully qualified enum constant through
 * isMatchingAttribute. The combined checks build on the single ones. Document literal wrapped
 * needs all three to match. Document literal bare needs the first two to match and the wrapped
 * check to fail.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * SoapBinding Annotation
 * 
 */
@SuppressWarnings("nls")
public final class SoapBinding extends JWSAnnotation
{
    public static final String SOAPBINDING_ANNOTATION = "javax.jws.soap.SOAPBinding";

    private String style = "style";

    private String use = "use";

    private String parameterStyle = "parameterStyle";

    /**
     * Constructor
     * 
     * @param context
     */
    public SoapBinding( JWSValidationContext context )
    {
        // Reads from the primary type's declaration in the AST; the other constructor uses the
        // given type both to resolve names and as the annotated element.
        super( SOAPBINDING_ANNOTATION, context.getPrimaryType(), context );
    }

    /**
     * Constructor
     * 
     * @param primaryType
     * @param context
     */
    public SoapBinding( IType primaryType, JWSValidationContext context )
    {
        super( SOAPBINDING_ANNOTATION, primaryType, primaryType, context );
    }

    public String getStyle()
    {
        return this.jwsAnnotation.getMemberValue( this.style );
    }

    public String getUse()
    {
        return this.jwsAnnotation.getMemberValue( this.use );
    }

    public String getParameterStyle()
    {
        return this.jwsAnnotation.getMemberValue( this.parameterStyle );
    }

    public boolean isDocumentStyle()
            throws JavaModelException
    {
        // Example: a style written as "Style.DOCUMENT" fails the exact comparison but matches on
        // ".DOCUMENT". It then succeeds when "Style" resolves to a type assignable to the
        // SOAPBinding Style type. An absent style gives false.
        return isMatchingAttribute( getStyle(), "javax.jws.soap.SOAPBinding.Style.DOCUMENT" );
    }

    public boolean isRPCStyle()
            throws JavaModelException
    {
        return isMatchingAttribute( getStyle(), "javax.jws.soap.SOAPBinding.Style.RPC" );
    }

    public boolean isLiteral()
            throws JavaModelException
    {
        return isMatchingAttribute( getUse(), "javax.jws.soap.SOAPBinding.Use.LITERAL" );
    }

    public boolean isEncoded()
            throws JavaModelException
    {
        return isMatchingAttribute( getUse(), "javax.jws.soap.SOAPBinding.Use.ENCODED" );
    }

    public boolean isWrapped()
            throws JavaModelException
    {
        return isMatchingAttribute( getParameterStyle(), "javax.jws.soap.SOAPBinding.ParameterStyle.WRAPPED" );
    }

    public boolean isDocLiteralWrapped()
            throws JavaModelException
    {
        if( isDocumentStyle() && isLiteral() && isWrapped() )
        {
            return true;
        }
        return false;
    }

    /**
     * An absent parameterStyle makes isWrapped false, so document literal with no parameter style
     * counts as bare.
     */
    public boolean isDocLiteralBare()
            throws JavaModelException
    {
        if( isDocumentStyle() && isLiteral() && (!isWrapped()) )
        {
            return true;
        }
        return false;
    }

}
