/*
 * Finds one named annotation on a Java model element and reads its members without a DOM tree. The
 * constructor stores the primary type and validation context before resolving the annotation,
 * because member reads later use both to resolve constant references. Plain reads return the
 * value's string form. Binding reads also follow a qualified name to a field and return that
 * field's String constant with its quotes removed. Model exceptions are logged and turned into
 * null, so callers see a failure the same way as an absent value, and there is never an AST node.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMemberValuePair;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;

/**
 * The JDTAnnotationContext is for scanning annotations through JDT.
 * 
 */
@SuppressWarnings
("nls")
public final class JDTAnnotationContext implements IAnnotationContext
{

    // Type against which short type names in qualified member values are resolved.
    private IType primaryType;

    private IAnnotation annotation = null;

    private JWSValidationContext context;

    /**
     * JDTAnnotationContext
     * 
     * @param anno
     * @param primaryType
     * @param ia
     * @param context
     */
    public JDTAnnotationContext( String anno, IType primaryType, IAnnotatable ia, JWSValidationContext context )
    {
        this.primaryType = primaryType;
        this.context = context;
        this.annotation = getIAnnotation( anno, ia );
    }

    /**
     * Check for annotation
     * 
     * @return exist flag
     */
    public boolean exists()
    {
        if( this.annotation != null )
        {
            return true;
        }
        return false;

    }

    /**
     * get member value
     * 
     * @param anno
     * @param memberValueName
     * @param resolveEnum
     * @return String
     * @throws JavaModelException
     */
    private String getMemberValue( IAnnotation anno, String memberValueName, boolean resolveEnum )
            throws JavaModelException
    {
        if( anno != null )
        {
            // The first pair whose name matches wins; if no pair matches, null is returned.
            for( IMemberValuePair memberValuePair : anno.getMemberValuePairs() )
            {
                if( memberValuePair.getMemberName().equals( memberValueName ) )
                {
                    int kind = memberValuePair.getValueKind();
                    if( kind == IMemberValuePair.K_QUALIFIED_NAME )
                    {
                        // Example: the value "Style.RPC" splits at the last dot into the field
                        // name "RPC" and the type name "Style". The type is resolved relative to
                        // the primary type and looked up in the project, then its fields are
                        // searched. A field whose constant is a String returns that text unquoted.
                        // A name without a dot keeps the whole text as both parts.
                        if( resolveEnum )
                        {
                            String enumValue = memberValuePair.getValue().toString();
                            String baseType = memberValuePair.getValue().toString();

                            int index = enumValue.lastIndexOf( '.' );
                            if( index > 0 )
                            {
                                enumValue = enumValue.substring( index + 1 );
                                baseType = baseType.substring( 0, index );
                            }

                            String fullyQualifiedType = ClassUtil.resolveType( baseType, this.primaryType );

                            IType type = ClassUtil.getType( fullyQualifiedType, this.context.getProject() );

                            IField[] fields = type.getFields();
                            if( fields.length > 0 )
                            {
                                for( IField field : fields )
                                {
                                    if( field.getElementName().equals( enumValue ) )
                                    {
                                        Object value = field.getConstant();
                                        if( value instanceof String )
                                        {
                                            return unquote( (String) value );
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached for non-qualified kinds, for plain reads, and when no field with a
                    // String constant matched; returns the value's string form.
                    return memberValuePair.getValue().toString();
                }
            }
            return null;
        }
        return null;
    }

    public String getMemberValue( String memberValueName )
    {
        try
        {
            // No enum resolution, so a qualified value comes back as written, e.g. "Style.RPC".
            return getMemberValue( this.annotation, memberValueName, false );
        }
        catch( JavaModelException e )
        {
            LoggingService.logException( "oracle.eclipse.tools.webservices", e );
            return null;
        }
    }

    public String getBindingMemberValue( String memberValueName )
    {
        try
        {
            return getMemberValue( this.annotation, memberValueName, true );
        }
        catch( JavaModelException e )
        {
            LoggingService.logException( "oracle.eclipse.tools.webservices", e );
            return null;
        }
    }

    /**
     * Get the annoation.
     * 
     * @param anno
     * @param type
     * @return the annoataion
     */
    public static IAnnotation getIAnnotation( String anno, IAnnotatable type )
    {
        // All annotations are checked for an exact name before any simple-name check, so an exact
        // match wins even when a simple-name match appears earlier. For example,
        // "javax.jws.WebMethod" falls back to an element named "WebMethod".
        try
        {
            IAnnotation[] annotations = type.getAnnotations();

            for( IAnnotation a : annotations )
            {
                if( a.getElementName().equals( anno ) )
                {
                    return a;
                }
            }

            int dot = anno.lastIndexOf( '.' );
            if( dot > -1 )
            {
                String dotAnnotation = anno.substring( dot + 1 );

                for( IAnnotation a : annotations )
                {
                    String name = a.getElementName();
                    if( name.equals( dotAnnotation ) )
                    {
                        return a;
                    }
                }

                return null;
            }
            return null;
        }
        catch( JavaModelException e )
        {
            LoggingService.logException( "oracle.eclipse.tools.webservices", e );
            return null;
        }
    }

    public ASTNode getASTNode()
    {
        // Java model elements carry no DOM node, so this always returns null.
        return null;
    }

    /**
     * Strip quotes from the given string.
     * 
     * @param quoted
     * @return Unquoted string
     */
    private String unquote( String quoted )
    {
        // Strips one pair of matching single or double quotes: "\"abc\"" becomes abc, while a
        // string of one character or with mismatched quotes is returned unchanged.
        if( (quoted == null) || (quoted.length() < 2) )
        {
            return quoted;
        }

        int len = quoted.length();
        char firstChar = quoted.charAt( 0 );
        char lastChar = quoted.charAt( len - 1 );
        if( (firstChar == lastChar) && ((firstChar == '\'') || (firstChar == '\"')) )
        {
            return quoted.substring( 1, (len - 1) );
        }
        return quoted;
    }
}
