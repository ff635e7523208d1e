/*
 * Looks up one named annotation on a DOM declaration (a body declaration or a single parameter)
 * and answers questions about it for validation. Each constructor resolves two views of the same
 * annotation once and keeps them. The syntax node is used for existence, raw member text, the AST
 * node and the line position. The annotation binding is used for String member values taken from
 * the resolved annotation. Both lookups first try the name as given and then retry with a
 * shortened name, so an annotation written by its simple name after an import is still found by
 * the node lookup. The validation context is used only for line positions.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.common.util.ast.JDTUtil;
import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

@SuppressWarnings("nls")
public final class ASTAnnotationContext implements IAnnotationContext
{
    
    /**
     * Resolved binding of the annotation; when the lookup failed it is null and
     * getBindingMemberValue returns null.
     */
    private IAnnotationBinding annotationBinding;

    /**
     * Source node of the annotation; null means the annotation is absent, which exists,
     * getMemberValue and getASTNode all reflect.
     */
    private Annotation annotation;

    private JWSValidationContext context;

    /**
     * Constructor
     * 
     * @param anno
     * @param bodyDeclaration
     * @param context
     */
    public ASTAnnotationContext( String anno, BodyDeclaration bodyDeclaration, JWSValidationContext context )
    {
        this.annotationBinding = getAnnotationBinding( anno, bodyDeclaration );
        this.annotation = getAnnotation( anno, bodyDeclaration );
        this.context = context;
    }

    /**
     * Constructor
     * 
     * @param anno
     * @param singleVariableDeclaration
     * @param context
     */
    public ASTAnnotationContext( String anno, SingleVariableDeclaration singleVariableDeclaration,
            JWSValidationContext context )
    {
        this.annotationBinding = getAnnotationBinding( anno, singleVariableDeclaration );
        this.annotation = getAnnotation( anno, singleVariableDeclaration );
        this.context = context;
    }

    /**
     * Annotation exists flag
     * 
     * @return exist
     */
    public boolean exists()
    {
        if( this.annotation != null )
        {
            return true;
        }
        return false;
    }

    public String getMemberValue( String memberValuePairName )
    {
        if( this.annotation != null )
        {
            if( this.annotation.isNormalAnnotation() )
            {
                return

                ReaderUtil.getExpressionValue(
                        (NormalAnnotation) this.annotation,
                        memberValuePairName );

            }
            else if( this.annotation.isSingleMemberAnnotation() )
            {
                return

                ReaderUtil.getExpressionValue(

                ( (SingleMemberAnnotation) this.annotation ).getValue() );

            }
        }
        return null;
    }

    /**
     * Scans the binding's pairs and stops at the first name match. Only a String value is
     * returned, so a member holding an enum, boolean or array gives null, just as an absent member
     * does.
     */
    public String getBindingMemberValue( String memberValuePairName )
    {
        if( this.annotationBinding != null )
        {
            
            IMemberValuePairBinding[] mvpBindSet = this.annotationBinding.getAllMemberValuePairs();
            for( IMemberValuePairBinding mvp : mvpBindSet )
            {
                if( mvp.getName().equals( memberValuePairName ) )
                {
                    if( mvp.getValue() instanceof String )
                    {
                        return (String) mvp.getValue();
                    }
                }
            }
            return null;
            
        }
        return null;
    }

    /**
     * Return annotation
     * 
     * @param anno
     * @param fd
     * @return annotation
     */
    private Annotation getAnnotation( String anno, BodyDeclaration fd )
    {
        Annotation node = JDTUtil.getAnnotation( anno, fd );
        
        // When the qualified name finds nothing, retries with the text after the last dot, e.g.
        // "javax.jws.WebParam" becomes "WebParam"; a name without a dot gets no second try.
        if( node == null )
        {
            
            int dot = anno.lastIndexOf( '.' );
            if( dot > -1 )
            {
                node = JDTUtil.getAnnotation( anno.substring( dot + 1 ), fd );
                
            }
            
        }

        return node;
    }

    /**
     * Return the annotation binding
     * 
     * @param anno
     * @param fd
     * @return annotation binding
     */
    private IAnnotationBinding getAnnotationBinding( String anno, BodyDeclaration fd )
    {
        IAnnotationBinding node = JDTUtil.getAnnotationBinding( anno, fd );
        
        // A failed lookup is retried once with the name cut at its last dot (here the cut text
        // keeps the dot); an undotted name gets no retry.
        if( node == null )
        {
            
            int dot = anno.lastIndexOf( '.' );
            if( dot > -1 )
            {
                node = JDTUtil.getAnnotationBinding( anno.substring( dot ), fd );
                
            }
            
        }

        return node;
    }

    /**
     * Return annotation
     * 
     * @param anno
     * @param fd
     * @return annotation
     */
    private Annotation getAnnotation( String anno, SingleVariableDeclaration fd )
    {
        Annotation node = JDTUtil.getAnnotation( anno, fd );
        
        // Same fallback as for body declarations: "javax.jws.WebParam" is retried as "WebParam" on
        // the parameter.
        if( node == null )
        {
            
            int dot = anno.lastIndexOf( '.' );
            if( dot > -1 )
            {
                node = JDTUtil.getAnnotation( anno.substring( dot + 1 ), fd );
                
            }
            
        }

        return node;
    }

    /**
     * Return the annotation binding
     * 
     * @param anno
     * @param fd
     * @return annotation binding
     */
    private IAnnotationBinding getAnnotationBinding( String anno, SingleVariableDeclaration fd )
    {
        IAnnotationBinding node = JDTUtil.getAnnotationBinding( anno, fd );
        
        // A failed lookup on the parameter is retried once with the name cut at its last dot; an
        // undotted name gets no retry.
        if( node == null )
        {
            
            int dot = anno.lastIndexOf( '.' );
            if( dot > -1 )
            {
                node = JDTUtil.getAnnotationBinding( anno.substring( dot ), fd );
                
            }
            
        }

        return node;
    }

    public int getLinePosition()
    {
        // Delegates to the validation context with the stored node, which is null when the
        // annotation is absent.
        return this.context.getLinePosition( this.annotation );
    }

    public ASTNode getASTNode()
    {
        // Null when the annotation was not found.
        return this.annotation;
    }
}
