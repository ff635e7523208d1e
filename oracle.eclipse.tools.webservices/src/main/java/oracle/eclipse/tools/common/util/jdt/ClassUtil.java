package oracle.eclipse.tools.common.util.jdt;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Resolves type names, as written in source, through the Java model.
 */
public final class ClassUtil {

    /**
     * "void" is listed too, so it never goes to type resolution.
     */
    private static final List<String> PRIMITIVES = Arrays.asList("boolean", "byte", "char", "short", "int", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "long", "float", "double", "void"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    private ClassUtil() {
    }

    /**
     * True for the primitive type names and "void".
     */
    public static boolean isPrimitiveType(String type) {
        // The name is trimmed, so " int " counts.
        return type != null && PRIMITIVES.contains(type.trim());
    }

    /**
     * "Foo[][]" gives "Foo".
     */
    public static String stripArrayDimensions(String type) {
        if (type == null) {
            return null;
        }
        // Everything from the first bracket on is dropped, so "int []" gives "int".
        int bracket = type.indexOf('[');
        return (bracket < 0 ? type : type.substring(0, bracket)).trim();
    }

    /**
     * The fully qualified name of a type name as written in the compilation unit, or null.
     */
    public static String resolveType(String type, ICompilationUnit unit) throws JavaModelException {
        if (unit == null) {
            return null;
        }
        // The primary type is the one named like the file. Failing that, the first type gives the
        // scope.
        IType primary = unit.findPrimaryType();
        if (primary == null && unit.getTypes().length > 0) {
            primary = unit.getTypes()[0];
        }
        return resolveType(type, primary);
    }

    /**
     * The fully qualified name of a type name as written in the scope of the given type, or null.
     * Type arguments are dropped ("List<String>" gives "java.util.List"), nested types are joined
     * with '.', and primitive names are returned as they are.
     */
    public static String resolveType(String type, IType scope) throws JavaModelException {
        if (type == null || scope == null) {
            return null;
        }
        int typeArguments = type.indexOf('<');
        // "List<String>" gives "List".
        String name = (typeArguments < 0 ? type : type.substring(0, typeArguments)).trim();
        if (isPrimitiveType(name)) {
            return name;
        }
        // Null means unresolved; an ambiguous name gives several results, and the first is taken.
        // Each result is {package, type}: {"java.util", "Map.Entry"} gives "java.util.Map.Entry",
        // and the default package gives the type name alone.
        String[][] resolved = scope.resolveType(name);
        if (resolved != null && resolved.length > 0) {
            return resolved[0][0].length() == 0 ? resolved[0][1] : resolved[0][0] + '.' + resolved[0][1];
        }
        // Otherwise the name is tried as a fully qualified name on the project's build path.
        IType found = getType(name, scope.getJavaProject().getProject());
        return found == null ? null : found.getFullyQualifiedName('.');
    }

    /**
     * The type of the given fully qualified name on the project's build path, or null.
     */
    public static IType getType(String fullyQualifiedName, IProject project) {
        if (fullyQualifiedName == null || project == null) {
            return null;
        }
        try {
            IJavaProject javaProject = JavaCore.create(project);
            IType type = javaProject == null ? null : javaProject.findType(fullyQualifiedName);
            // Only an existing type is returned.
            return type != null && type.exists() ? type : null;
        } catch (JavaModelException e) {
            return null;
        }
    }

    /**
     * True when the type named sub is the type named sup or one of its subtypes (classes and
     * interfaces); false when either is null or sub is not found in the project.
     */
    public static boolean isAssignableFrom(String sub, String sup, IProject project) {
        if (sub == null || sup == null) {
            return false;
        }
        // Equal names are true without a lookup, even when the type is absent.
        if (sub.equals(sup)) {
            return true;
        }
        IType type = getType(sub, project);
        if (type == null) {
            return false;
        }
        try {
            // The hierarchy includes interfaces and Object. With a null monitor it cannot be
            // cancelled.
            for (IType supertype : type.newSupertypeHierarchy(null).getAllSupertypes(type)) {
                if (supertype.getFullyQualifiedName('.').equals(sup)) {
                    return true;
                }
            }
        } catch (JavaModelException e) {
            return false;
        }
        return false;
    }
}
