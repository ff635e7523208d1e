/*
 * Supplies an AST visitor that locates the MethodDeclaration node matching a given Java model
 * IMethod. It compares the node's start offset against the method's source range. It does not
 * descend into anonymous classes or local type declarations, so methods declared there are never
 * matched.
 */
package oracle.eclipse.tools.webservices.validation.jws;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclarationStatement;

/**
 * Provides AST Visitors that will return a single node
 */
public class ASTVisitorFactory
{
    /**
     * Visitor returns the Method declaration
     */
    public static class MethodVisitor extends ASTVisitor
    {
        /**
         * Stays null until a node matches, so callers must check for null after accepting the
         * visitor.
         */
        private MethodDeclaration matchNode;
        private IMethod method;

        public MethodVisitor(IMethod method)
        {
            this.method = method;
        }

        public MethodDeclaration getMatchNode()
        {
            return matchNode;
        }

        @Override
        public boolean visit(MethodDeclaration node)
        {
            ISourceRange sourceRange = null;
            try
            {
                sourceRange = method.getSourceRange();
                int endPos = sourceRange.getOffset() + sourceRange.getLength();
                // A node matches when its start offset lies in [offset, offset+length) of the
                // method's source range. For example, with offset 100 and length 50, a node
                // starting at 100 matches but one starting at 150 does not. If several nodes
                // match, the last one visited wins.
                if ((sourceRange.getOffset() <= node.getStartPosition()) && (endPos > node.getStartPosition()))
                {
                    matchNode = node;
                }
            }
            catch (JavaModelException e)
            {
                LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
            }
            // The visit continues into the method body after the check, so methods of classes
            // declared inside it could still be reached if the two overrides below did not stop
            // that.
            return super.visit(node);
        }

        /**
         * Don't visit inner anonymous classes
         */
        @Override
        public boolean visit(AnonymousClassDeclaration node)
        {
            // Returning false prunes this subtree, so methods declared in anonymous classes are
            // never compared.
            return false;
        }

        /**
         * Don't visit inner classes 
         */
        @Override
        public boolean visit(TypeDeclarationStatement node)
        {
            return false;
        }
    }    
}
