/*
 * Declares a Sapphire model element for a web service client. It holds an async flag, a WSDL URI,
 * a service name and a list of client operations. Each single-valued property has a getter that
 * returns a Value wrapper, a setter, and a canSet check that callers can consult before writing.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;

public interface JWSClient extends Element
{
    ElementType TYPE = new ElementType( JWSClient.class );

    // *** AsyncEnabled ***

    Value<Boolean> isAsyncEnabled();
    void setAsyncEnabled( boolean value );
    boolean canSetAsyncEnabled();

    // *** WsdlURI ***

    Value<String> getWsdlURI();
    void setWsdlURI( String value );
    boolean canSetWsdlURI();

    // *** Operations ***

    ElementList<JWSClientOperation> getOperations();

    // *** ServiceName ***

    Value<String> getServiceName();
    void setServiceName( String value );
    boolean canSetServiceName();

}
