package oracle.eclipse.tools.webservices.validation.jws.annotation;

import org.eclipse.jdt.core.dom.ASTNode;

/**
 * Annotation lookup with an AST implementation and a Java model implementation. Getters return
 * null when the annotation or the member is absent.
 */
public interface IAnnotationContext
{
    /**
     * Check if the annotation exists
     * 
     * @return boolean
     */
    public boolean exists();

    /**
     * Returns the member value for a given annotation member value pair name.
     * 
     * @param name
     * @return member value
     */
    public String getMemberValue( String name );

    /**
     * Returns the member value for a given annotation member value pair name,
     * resolved through bindings where possible.
     * 
     * @param name
     * @return member value
     */
    public String getBindingMemberValue( String name );

    /**
     * Get the AST node for this annotation. If AST is not used, returns null.
     * 
     * @return ASTNode
     */
    public ASTNode getASTNode();
}
