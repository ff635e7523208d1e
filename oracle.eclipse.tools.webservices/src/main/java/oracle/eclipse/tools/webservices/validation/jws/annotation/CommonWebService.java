/*
 * Base for service-level annotations that share the member names portName, serviceName,
 * targetNamespace and wsdlLocation. Each getter reads through the annotation context the
 * constructor picked: the DOM type declaration path or the Java model path.
 */
package oracle.eclipse.tools.webservices.validation.jws.annotation;

import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Common WebService
 * 
 */

public abstract class CommonWebService extends JWSAnnotation
{
    
    /**
     * Member names used as lookup keys; nothing in this class reassigns them.
     */
    private String portName = "portName";

    private String serviceName = "serviceName";

    private String targetNamespace = "targetNamespace";

    private String wsdlLocation = "wsdlLocation";

    /**
     * Constructor
     * 
     * @param annotation
     * @param td
     * @param context
     */
    public CommonWebService( String annotation, TypeDeclaration td, JWSValidationContext context )
    {
        super( annotation, td, context );
    }

    /**
     * Constructor
     * 
     * @param annotation
     * @param primaryType
     * @param ia
     * @param context
     */
    public CommonWebService( String annotation, IType primaryType, IAnnotatable ia, JWSValidationContext context )
    {
        super( annotation, primaryType, ia, context );
    }

    public String getPortName()
    {

        // These getters use the binding lookup, so a member set through a constant resolves to its
        // String value; a missing annotation or member gives null.
        return this.jwsAnnotation.getBindingMemberValue( this.portName );
    }

    public String getServiceName()
    {
        return this.jwsAnnotation.getBindingMemberValue( this.serviceName );
    }

    public String getTargetNamespace()
    {
        return this.jwsAnnotation.getBindingMemberValue( this.targetNamespace );
    }

    public String getWsdlLocation()
    {
        return this.jwsAnnotation.getBindingMemberValue( this.wsdlLocation );
    }

}
