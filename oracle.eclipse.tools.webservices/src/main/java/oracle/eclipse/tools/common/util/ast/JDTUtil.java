/*
 * Looks up annotations and modifier keywords among the modifiers of JDT DOM declarations, and
 * returns null for a null declaration. Both getAnnotation overloads pass the modifier list to
 * find, which matches either the type name as written or the resolved qualified name. The binding
 * variants then resolve the binding of whatever was found, which is null when the AST was parsed
 * without bindings.
 */
package oracle.eclipse.tools.common.util.ast;

import java.util.List;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Finds annotations and modifiers on JDT DOM declarations.
 */
public final class JDTUtil {

    private JDTUtil() {
    }

    /**
     * The annotation of the declaration whose resolved type or whose name as written is the given
     * name, or null.
     */
    public static Annotation getAnnotation(String name, BodyDeclaration declaration) {
        return declaration == null ? null : find(name, declaration.modifiers());
    }

    public static Annotation getAnnotation(String name, SingleVariableDeclaration declaration) {
        return declaration == null ? null : find(name, declaration.modifiers());
    }

    public static IAnnotationBinding getAnnotationBinding(String name, BodyDeclaration declaration) {
        // Null means either that no annotation matched or that the match has no resolved binding.
        return binding(getAnnotation(name, declaration));
    }

    public static IAnnotationBinding getAnnotationBinding(String name, SingleVariableDeclaration declaration) {
        return binding(getAnnotation(name, declaration));
    }

    /**
     * The modifier keyword node of the type whose flag is the given one (e.g. Modifier.ABSTRACT),
     * or null.
     */
    public static ASTNode getModifier(int flag, TypeDeclaration declaration) {
        if (declaration != null) {
            for (Object modifier : declaration.modifiers()) {
                // Keyword modifiers are compared by flag value and annotations in the same list
                // are skipped; the first match is returned.
                if (modifier instanceof Modifier && ((Modifier) modifier).getKeyword().toFlagValue() == flag) {
                    return (ASTNode) modifier;
                }
            }
        }
        return null;
    }

    private static Annotation find(String name, List<?> modifiers) {
        for (Object modifier : modifiers) {
            if (modifier instanceof Annotation) {
                Annotation annotation = (Annotation) modifier;
                // The binding is null when the AST was parsed without bindings, and then only the
                // written name can match.
                IAnnotationBinding binding = annotation.resolveAnnotationBinding();
                // The written name matches only when the source spells it in full, e.g.
                // "javax.jws.WebService" but not "@WebService"; the resolved qualified name covers
                // imported simple spellings.
                if (annotation.getTypeName().getFullyQualifiedName().equals(name)
                    || (binding != null && binding.getAnnotationType() != null
                        && binding.getAnnotationType().getQualifiedName().equals(name))) {
                    return annotation;
                }
            }
        }
        return null;
    }

    private static IAnnotationBinding binding(Annotation annotation) {
        return annotation == null ? null : annotation.resolveAnnotationBinding();
    }
}
