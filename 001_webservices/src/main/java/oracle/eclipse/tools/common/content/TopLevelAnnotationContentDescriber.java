package oracle.eclipse.tools.common.content;

import org.eclipse.core.runtime.QualifiedName;

/**
 * Content describer of Java sources whose top-level type carries a given annotation.
 */
public class TopLevelAnnotationContentDescriber {

    /**
     * The element/value pairs of the annotation found, as text.
     */
    public static final QualifiedName ELEMENT_VALUE_PAIRS_PROPERTY =
        new QualifiedName("oracle.eclipse.tools.common.content", "elementValuePairs"); //$NON-NLS-1$ //$NON-NLS-2$
}
