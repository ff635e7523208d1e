/*
 * Decides whether Java source text belongs to this content type by checking whether a top-level
 * type carries the configured annotation. Both describe overloads end in the reader version, which
 * reads the whole text and first makes a cheap text check. Only if that passes does it parse the
 * source without bindings, note whether a non-static import brings the annotation in, and scan
 * each top-level type's annotations. setInitializationData must set the annotation name before
 * describe runs. When the caller requests it, the element/value pairs of the matching annotation
 * are stored on the description.
 */
package oracle.eclipse.tools.common.content;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.jdt.JavaUtil;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.ITextContentDescriber;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;

/**
 * Content describer of Java sources whose top-level type carries a given annotation (the
 * describer's "annotation" parameter, a fully qualified name), written qualified or imported.
 */
public class TopLevelAnnotationContentDescriber implements ITextContentDescriber, IExecutableExtension {

    /**
     * The element/value pairs of the annotation found, as text.
     */
    public static final QualifiedName ELEMENT_VALUE_PAIRS_PROPERTY =
        new QualifiedName("oracle.eclipse.tools.common.content", "elementValuePairs"); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * The fully qualified annotation name to look for, set from the extension's configuration;
     * describe needs it to be non-null.
     */
    private String annotation;

    @SuppressWarnings("rawtypes")
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
        // A map parameter supplies its "annotation" key, and a plain string parameter is the name
        // itself; any other data leaves the field unchanged.
        if (data instanceof Map) {
            annotation = (String) ((Map) data).get("annotation"); //$NON-NLS-1$
        } else if (data instanceof String) {
            annotation = (String) data;
        }
    }

    public int describe(InputStream contents, IContentDescription description) throws IOException {
        // The bytes are always decoded as UTF-8, whatever charset the description may carry.
        return describe(new InputStreamReader(contents, StandardCharsets.UTF_8), description);
    }

    public int describe(Reader contents, IContentDescription description) throws IOException {
        StringWriter text = new StringWriter();
        // The whole content is held in memory, because it is searched as text and then parsed.
        contents.transferTo(text);
        String simpleName = StringUtil.stripPackage(annotation);
        // If the simple name (e.g. "WebService" for "javax.jws.WebService") appears nowhere,
        // neither spelling can match, so the parse is skipped.
        if (text.toString().indexOf(simpleName) < 0) {
            return INVALID;
        }
        // No bindings are resolved, so annotation names are compared only as they are written in
        // the source.
        CompilationUnit unit = JavaUtil.parseCompilationUnit(text.toString(), null);
        boolean imported = false;
        for (Object o : unit.imports()) {
            ImportDeclaration importDeclaration = (ImportDeclaration) o;
            String name = importDeclaration.getName().getFullyQualifiedName();
            // An on-demand import matches when its package plus the simple name gives the
            // annotation (e.g. "javax.jws.*" for "javax.jws.WebService"), and a single-type import
            // must equal it. Static imports never count, and |= keeps the result true once any
            // import matches.
            imported |= !importDeclaration.isStatic() && (importDeclaration.isOnDemand()
                ? annotation.equals(name + '.' + simpleName) : annotation.equals(name));
        }
        // Only the modifiers of top-level types are checked; annotations on members or nested
        // types are never visited.
        for (Object type : unit.types()) {
            for (Object modifier : ((AbstractTypeDeclaration) type).modifiers()) {
                if (modifier instanceof Annotation) {
                    Annotation found = (Annotation) modifier;
                    String name = found.getTypeName().getFullyQualifiedName();
                    // The fully qualified spelling always matches, while the bare simple name
                    // matches only when an import brought it in; the first match decides.
                    if (name.equals(annotation) || (imported && name.equals(simpleName))) {
                        // The pairs are built only when the caller asked for this property.
                        if (description != null && description.isRequested(ELEMENT_VALUE_PAIRS_PROPERTY)) {
                            description.setProperty(ELEMENT_VALUE_PAIRS_PROPERTY, elementValuePairs(found));
                        }
                        return VALID;
                    }
                }
            }
        }
        return INVALID;
    }

    public QualifiedName[] getSupportedOptions() {
        return new QualifiedName[] { ELEMENT_VALUE_PAIRS_PROPERTY };
    }

    private static String elementValuePairs(Annotation annotation) {
        List<String> pairs = new ArrayList<String>();
        if (annotation.isNormalAnnotation()) {
            for (Object pair : ((NormalAnnotation) annotation).values()) {
                pairs.add(pair.toString());
            }
        } else if (annotation.isSingleMemberAnnotation()) {
            pairs.add("value=" + ((SingleMemberAnnotation) annotation).getValue()); //$NON-NLS-1$
        }
        return String.join(", ", pairs); //$NON-NLS-1$
    }
}
