package oracle.eclipse.tools.common.util.ast;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Reads Java sources through the JDT DOM.
 */
public final class ReaderUtil {

    private ReaderUtil() {
    }

    /**
     * Parses the compilation unit with the latest language level, resolving bindings if asked.
     */
    public static CompilationUnit parse(ICompilationUnit unit, boolean resolveBindings) {
        // The latest language level lets newer syntax parse.
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        parser.setSource(unit);
        // When resolution is off, resolveBinding calls on the tree return null.
        parser.setResolveBindings(resolveBindings);
        // With a null monitor there is no progress reporting or cancelling.
        return (CompilationUnit) parser.createAST(null);
    }

    /**
     * The top-level class or interface named like its file, else the first one; null when there
     * is none.
     */
    public static TypeDeclaration getPrimaryType(CompilationUnit unit) {
        if (unit == null) {
            return null;
        }
        // A unit parsed from text has no Java element. The name is then null, nothing equals it,
        // and the first type is returned.
        String name = unit.getJavaElement() == null ? null
            : unit.getJavaElement().getElementName().replaceFirst("\\.java$", ""); //$NON-NLS-1$ //$NON-NLS-2$
        TypeDeclaration first = null;
        for (Object type : unit.types()) {
            // Enums, records and annotation types are not TypeDeclarations, so they are never
            // returned.
            if (type instanceof TypeDeclaration) {
                TypeDeclaration declaration = (TypeDeclaration) type;
                // "Foo.java" gives "Foo".
                if (declaration.getName().getIdentifier().equals(name)) {
                    return declaration;
                }
                if (first == null) {
                    first = declaration;
                }
            }
        }
        return first;
    }

    /**
     * The value of the given member, or null when the annotation does not set it.
     */
    public static String getExpressionValue(NormalAnnotation annotation, String member) {
        for (Object value : annotation.values()) {
            MemberValuePair pair = (MemberValuePair) value;
            if (pair.getName().getIdentifier().equals(member)) {
                // The first pair with that member name decides.
                return getExpressionValue(pair.getValue());
            }
        }
        return null;
    }

    /**
     * A string literal gives its unquoted value, a boolean "true" or "false", anything else (a
     * name such as "SOAPBinding.Style.RPC") its source text.
     */
    public static String getExpressionValue(Expression expression) {
        if (expression instanceof StringLiteral) {
            // The literal is unescaped: source "a\"b" gives a"b.
            return ((StringLiteral) expression).getLiteralValue();
        }
        if (expression instanceof BooleanLiteral) {
            return String.valueOf(((BooleanLiteral) expression).booleanValue());
        }
        // Source text keeps quotes inside arrays, so {"a", "b"} comes back with them.
        return expression == null ? null : expression.toString();
    }
}
