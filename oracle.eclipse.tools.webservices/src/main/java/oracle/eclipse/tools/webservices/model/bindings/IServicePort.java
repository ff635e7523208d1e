/*
 * Models a port of a service as a Sapphire element. The service and port names come through
 * NodeNameBinding, the method name through AttributeValuePropertyBinding with
 * DefaultNodeNameValueProvider as a service, and the javadoc sits at method/javadoc. The getters
 * and setters match the property names.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import oracle.eclipse.tools.webservices.model.bindings.internal.DefaultNodeNameValueProvider;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IServicePort extends IBindingsElement
{
    /**
     * TYPE comes first because each property below takes it as owner, and interface fields
     * initialize top to bottom.
     */
    ElementType TYPE = new ElementType( IServicePort.class );
    
    @CustomXmlValueBinding( impl = NodeNameBinding.class )
    ValueProperty PROP_SERVICE_NAME = new ValueProperty( TYPE, "ServiceName" ); //$NON-NLS-1$

    @CustomXmlValueBinding( impl = NodeNameBinding.class )
    ValueProperty PROP_PORT_NAME = new ValueProperty( TYPE, "PortName" ); //$NON-NLS-1$
    
    @Service( impl = DefaultNodeNameValueProvider.class )
    @CustomXmlValueBinding( impl = AttributeValuePropertyBinding.class )
    ValueProperty PROP_METHOD_NAME = new ValueProperty( TYPE, "MethodName" ); //$NON-NLS-1$
    
    /**
     * Uses method/javadoc rather than class/javadoc, the same path IPortTypeOperation uses for its
     * method-level javadoc.
     */
    @XmlBinding( path = "method/javadoc" )
    ValueProperty PROP_JAVADOC = new ValueProperty( TYPE, "Javadoc" ); //$NON-NLS-1$
    
    Value<String> getServiceName();
    void setServiceName( String serviceName );
    
    Value<String> getPortName();
    void setPortName( String portName );
    
    Value<String> getMethodName();
    void setMethodName( String methodName );
    
    Value<String> getJavadoc();
    void setJavadoc( String javadoc );
}
