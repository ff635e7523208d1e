/*
 * Reads the value member of a javax.xml.ws.BindingType annotation on a declaration, using the
 * annotation mirror that the superclass constructor finds once by qualified name.
 */
package oracle.eclipse.tools.webservices.jdt.annotation;

import com.sun.mirror.declaration.Declaration;

import org.eclipse.jst.ws.annotations.core.utils.AnnotationUtils;

public class BindingTypeAnnotation extends JaxwsAnnotation
{
    public static final String ANNOTATION_TYPE = "javax.xml.ws.BindingType";
    
    public static final String VALUE = "value"; 
    
    public BindingTypeAnnotation(Declaration declaration)
    {
        super(ANNOTATION_TYPE, declaration);
    }
    
    public String getValue()
    {
        // When the declaration carries no BindingType annotation, the stored mirror is null and
        // null is returned.
        if (hasAnnotation())
        {
            return AnnotationUtils.getStringValue(getAnnotationMirror(), VALUE);
        }
        return null;
    }
}
