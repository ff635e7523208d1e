/*
 * Exposes the members of a javax.xml.ws.WebServiceRef annotation as strings. The superclass
 * constructor finds the matching annotation mirror on the declaration once by qualified name. Each
 * getter then reads one member from that stored mirror through AnnotationUtils.
 */
package oracle.eclipse.tools.webservices.jdt.annotation;

import com.sun.mirror.declaration.Declaration;

import org.eclipse.jst.ws.annotations.core.utils.AnnotationUtils;

public class WebServiceRefAnnotation extends JaxwsAnnotation
{
    public static final String ANNOTATION_TYPE = "javax.xml.ws.WebServiceRef";

    public static final String MAPPED_NAME = "mappedName";
    public static final String LOOKUP = "lookup";
    public static final String TYPE = "type";

    public static final String WSDL_LOCATION = "wsdlLocation";
    
    public static final String NAME = "name";

    public WebServiceRefAnnotation(Declaration declaration)
    {
        super(ANNOTATION_TYPE, declaration);
    }
    
    public String getName()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), NAME);
    }

    /**
     * VALUE is not declared here; it comes from IJaxwsAnnotation and names the annotation's value
     * member.
     */
    public String getValue()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), VALUE);
    }
    
    public String getMappedName()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), MAPPED_NAME);
    }
    
    public String getLookup()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), LOOKUP);
    }
    
    public String getWsdlLocation()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), WSDL_LOCATION);
    }
    /**
     * The type member is requested through the string accessor, the same as the other members.
     */
    public String getType()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), TYPE);
    }

}
