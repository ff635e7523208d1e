/*
 * Exposes the name, partName, targetNamespace, mode and header members of a javax.jws.WebParam
 * annotation. The superclass constructor finds the mirror on the given declaration once by
 * qualified name, and every getter reads one member from that stored mirror through
 * AnnotationUtils.
 */
package oracle.eclipse.tools.webservices.jdt.annotation;

import com.sun.mirror.declaration.Declaration;

import org.eclipse.jst.ws.annotations.core.utils.AnnotationUtils;

public class WebParamAnnotation extends JaxwsAnnotation
{
    public static final String ANNOTATION_TYPE = "javax.jws.WebParam";

    /**
     * These strings are the annotation member names passed to AnnotationUtils, so each must match
     * the member name exactly for its getter to find a value.
     */
    public static final String NAME = "name";
    public static final String PARTNAME = "partName";
    public static final String TARGET_NAMESPACE = "targetNamespace";
    public static final String MODE = "mode";
    public static final String HEADER = "header";
    
    public WebParamAnnotation(Declaration declaration)
    {
        super(ANNOTATION_TYPE, declaration);
    }

    public String getName()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), NAME);
    }
    public String getPartName()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), PARTNAME);
    }
    public String getTargetNamespace()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), TARGET_NAMESPACE);
    }
    /**
     * Header is the only member read through the boolean accessor; mode, like the rest, is
     * requested as a string.
     */
    public boolean getHeader()
    {
        return AnnotationUtils.getBooleanValue(getAnnotationMirror(), HEADER);
    }
    public String getMode()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), MODE);
    }
}
