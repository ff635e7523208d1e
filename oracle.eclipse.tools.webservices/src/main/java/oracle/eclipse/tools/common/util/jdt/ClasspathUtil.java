package oracle.eclipse.tools.common.util.jdt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.util.ClassPathBuilder;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;

/**
 * The class path of a Java project in the file system, as a compiler outside the workspace takes
 * it.
 */
public final class ClasspathUtil {

    private ClasspathUtil() {
    }

    /**
     * The resolved class path's locations, output folders for sources and projects; see
     * {@link ClassPathBuilder#buildClassPath}.
     */
    public static List<IPath> createClasspath(IJavaProject javaProject) throws CoreException {
        List<IPath> classpath = new ArrayList<IPath>();
        for (String entry : ClassPathBuilder.buildClassPath(javaProject)) {
            // The builder's entries are file-system paths in the platform's form.
            classpath.add(IPath.fromOSString(entry));
        }
        return classpath;
    }

    /**
     * The entries joined with the path separator.
     */
    public static String createClasspathString(List<IPath> classpath) {
        StringBuilder result = new StringBuilder();
        for (IPath entry : classpath) {
            // The separator goes only between entries, so an empty list gives "". Example:
            // "/a.jar:/b" on Unix, ';' on Windows.
            if (result.length() > 0) {
                result.append(File.pathSeparatorChar);
            }
            result.append(entry.toOSString());
        }
        return result.toString();
    }
}
