/*
 * Exposes the action, operationName and exclude members of a javax.jws.WebMethod annotation. The
 * superclass constructor searches the given declaration's annotation mirrors once for this
 * qualified name and keeps the match. Each getter then reads one member from that stored mirror
 * through AnnotationUtils.
 */
package oracle.eclipse.tools.webservices.jdt.annotation;

import com.sun.mirror.declaration.Declaration;

import org.eclipse.jst.ws.annotations.core.utils.AnnotationUtils;

public class WebMethodAnnotation extends JaxwsAnnotation
{
    public static final String ANNOTATION_TYPE = "javax.jws.WebMethod";
    
    public static final String EXCLUDE = "exclude";
    public static final String OPERATION_NAME = "operationName";
    public static final String ACTION = "action";
    
    public WebMethodAnnotation(Declaration declaration)
    {
        super(ANNOTATION_TYPE, declaration);
    }
    
    public String getAction()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), ACTION);
    }
    public String getOperationName()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), OPERATION_NAME);
    }
    /**
     * Unlike the other two getters, exclude is read through the boolean accessor.
     */
    public boolean getExclude()
    {
        return AnnotationUtils.getBooleanValue(getAnnotationMirror(), EXCLUDE);
    }
    
}
