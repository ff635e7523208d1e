/*
 * Exposes the name, serviceName, targetNamespace, portName, wsdlLocation and endpointInterface
 * members of a javax.jws.WebService annotation. The superclass constructor locates the mirror once
 * by comparing each annotation's qualified type name with ANNOTATION_TYPE. Each getter then reads
 * one string member from that stored mirror through AnnotationUtils.
 */
package oracle.eclipse.tools.webservices.jdt.annotation;

import com.sun.mirror.declaration.Declaration;

import org.eclipse.jst.ws.annotations.core.utils.AnnotationUtils;

public class WebServiceAnnotation extends JaxwsAnnotation
{
    public static final String ANNOTATION_TYPE = "javax.jws.WebService";
    
    /**
     * Each constant is the exact annotation member name that AnnotationUtils looks up. A
     * misspelling would make the matching getter read a different member or none.
     */
    public static final String SERVICE_NAME = "serviceName";
    public static final String ENDPOINT_INTERFACE = "endpointInterface";
    public static final String PORT_NAME = "portName";
    public static final String TARGET_NAMESPACE = "targetNamespace";
    public static final String WSDL_LOCATION = "wsdlLocation";
    public static final String NAME = "name";

    public WebServiceAnnotation(Declaration declaration)
    {
        super(ANNOTATION_TYPE, declaration);
    }

    public String getName()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), NAME);
    }
    
    public String getServiceName()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), SERVICE_NAME);
    }
    public String getTargetNamespace()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), TARGET_NAMESPACE);
    }
    public String getPortName()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), PORT_NAME);
    }
    public String getWsdlLocation()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), WSDL_LOCATION);
    }
    /**
     * Like the other getters, this one reads the stored mirror directly without first calling
     * hasAnnotation.
     */
    public String getEndpointInterface()
    {
        return AnnotationUtils.getStringValue(getAnnotationMirror(), ENDPOINT_INTERFACE);
    }
}
