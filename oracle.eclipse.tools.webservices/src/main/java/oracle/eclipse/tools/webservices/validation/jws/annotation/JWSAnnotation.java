package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

/**
 * Base for the annotation wrappers. The constructor overload picks the source: DOM declarations
 * use ASTAnnotationContext and an IAnnotatable uses JDTAnnotationContext. Member getters return
 * null when the annotation is absent.
 */
@SuppressWarnings("nls")
public abstract class JWSAnnotation
{
    /**
     * Useful annotation key object
     */
    protected IAnnotationContext jwsAnnotation;

    protected JWSValidationContext context;

    /**
     * Constructor
     * 
     * @param anno
     * @param methodDeclaration
     * @param context
     */
    public JWSAnnotation( String anno, BodyDeclaration methodDeclaration, JWSValidationContext context )
    {
        this.jwsAnnotation = new ASTAnnotationContext( anno, methodDeclaration, context );
        this.context = context;
    }

    /**
     * Constructor
     * 
     * @param anno
     * @param singleVariableDeclaration
     * @param context
     */
    public JWSAnnotation( String anno, SingleVariableDeclaration singleVariableDeclaration, JWSValidationContext context )
    {
        this.jwsAnnotation = new ASTAnnotationContext( anno, singleVariableDeclaration, context );
        this.context = context;
    }

    /**
     * Constructor
     * 
     * @param anno
     * @param primaryType
     * @param ia
     * @param context
     */
    public JWSAnnotation( String anno, IType primaryType, IAnnotatable ia, JWSValidationContext context )
    {
        this.jwsAnnotation = new JDTAnnotationContext( anno, primaryType, ia, context );
        this.context = context;
    }

    /**
     * JWS Annotation existence
     * 
     * @return exists flag
     */
    public boolean exists()
    {
        return this.jwsAnnotation.exists();
    }

    /**
     * Returns the AST Node for the annotation (if exists)
     * 
     * @return ASTNode
     */
    public ASTNode getASTNode()
    {
        return this.jwsAnnotation.getASTNode();
    }

    /**
     * Determines if the given resolved annotation key is a matching attribute.
     * 
     * @throws JavaModelException
     */
    public boolean isMatchingAttribute( String resolvedAnnotationKey, String fullyQualifiedReference )
            throws JavaModelException
    {
        // An exact full-name match wins. Otherwise the last segments must agree, and the key's
        // prefix, resolved in the compilation unit, must be assignable to the reference's prefix.
        // For example, key Style.RPC against javax.jws.soap.SOAPBinding.Style.RPC compares .RPC
        // with .RPC, then checks Style against javax.jws.soap.SOAPBinding.Style.
        if( fullyQualifiedReference.equals( resolvedAnnotationKey ) )
        {
            return true;
        }

        int dot = fullyQualifiedReference.lastIndexOf( '.' );
        String binding = fullyQualifiedReference.substring( dot );

        // A null key never matches, and a key without a dot matches only by exact equality.
        if( resolvedAnnotationKey != null )
        {
            int dot2 = resolvedAnnotationKey.lastIndexOf( '.' );

            if( dot2 > -1 )
            {
                String binding2 = resolvedAnnotationKey.substring( dot2 );

                if( binding.equals( binding2 ) )
                {
                    String fullyQualified = ClassUtil.resolveType( resolvedAnnotationKey.substring( 0, dot2 ), this.context.getIcompilationUnit() );

                    return ClassUtil.isAssignableFrom( fullyQualified, fullyQualifiedReference.substring( 0, dot ), this.context.getProject() );
                }
            }
        }
        return false;
    }

    /**
     * Determines an annotation enum value
     * 
     * @param annotationAttr
     * @param enumClass
     * @param defaultEnum
     * @return enumValue
     */
    public <T extends Enum<T>>
    T getAnnotationEnumValue( String annotationAttr, Class<T> enumClass, T defaultEnum )
    {
        // An absent or empty member, or an empty name after stripping, gives defaultEnum.
        String val = jwsAnnotation.getMemberValue( annotationAttr );
        if( !StringUtil.isEmpty( val ) )
        {
            // Strip the type if it's there, e.g., "Style.RPC" -> "RPC"
            val = StringUtil.stripPackage( val );
            if( StringUtil.isEmpty( val ) )
            {
                return defaultEnum;
            }
            // Enum.valueOf throws IllegalArgumentException when the stripped name is not a
            // constant of enumClass; the exception is not caught here.
            return Enum.valueOf( enumClass, val );
        }
        else
        {
            return defaultEnum;
        }
    }
}
