package oracle.eclipse.tools.common.util.jdt;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Java source helpers.
 */
public final class JavaUtil {

    private JavaUtil() {
    }

    /**
     * Parses Java source text that is not in the workspace, without bindings.
     */
    public static CompilationUnit parseCompilationUnit(String source, IProgressMonitor monitor) {
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        parser.setKind(ASTParser.K_COMPILATION_UNIT);
        // With no unit name or project, no binding can resolve. Source with syntax errors still
        // gives a unit, with recovered nodes.
        parser.setSource(source.toCharArray());
        return (CompilationUnit) parser.createAST(monitor);
    }

    /**
     * The declared package, "" for the default package.
     */
    public static String getPackageName(CompilationUnit unit) {
        // A unit with no package declaration is in the default package.
        return unit.getPackage() == null ? "" : unit.getPackage().getName().getFullyQualifiedName(); //$NON-NLS-1$
    }
}
