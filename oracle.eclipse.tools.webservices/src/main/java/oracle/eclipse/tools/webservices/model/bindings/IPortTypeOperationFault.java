/*
 * Models a fault of a port type operation as a Sapphire element with five string properties, each
 * read and written through its getter and setter pair. The operation, port type and fault names
 * share NodeNameBinding. The class name uses AttributeValuePropertyBinding with
 * DefaultNodeNameValueProvider as a service, and the javadoc sits at the class/javadoc path.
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

public interface IPortTypeOperationFault extends IBindingsElement
{
    /**
     * Must precede the property fields, which receive TYPE as their owner when the interface
     * fields initialize in order.
     */
    ElementType TYPE = new ElementType( IPortTypeOperationFault.class );
    
    @Service( impl = DefaultNodeNameValueProvider.class )
    @CustomXmlValueBinding( impl = AttributeValuePropertyBinding.class )
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" ); //$NON-NLS-1$

    /**
     * The path steps into the class child and then its javadoc child, the same layout IPortType
     * uses for its javadoc.
     */
    @XmlBinding( path = "class/javadoc" )
    ValueProperty PROP_JAVADOC = new ValueProperty( TYPE, "Javadoc" ); //$NON-NLS-1$
    
    @CustomXmlValueBinding( impl = NodeNameBinding.class )
    ValueProperty PROP_OPERATION_NAME = new ValueProperty( TYPE, "OperationName" ); //$NON-NLS-1$
    
    @CustomXmlValueBinding( impl = NodeNameBinding.class )
    ValueProperty PROP_PORT_TYPE_NAME = new ValueProperty( TYPE, "PortTypeName" ); //$NON-NLS-1$
    
    @CustomXmlValueBinding( impl = NodeNameBinding.class )
    ValueProperty PROP_FAULT_NAME = new ValueProperty( TYPE, "FaultName" ); //$NON-NLS-1$
    
    Value<String> getClassName();
    void setClassName( String className );
    
    Value<String> getJavadoc();
    void setJavadoc( String javadoc );
    
    Value<String> getOperationName();
    void setOperationName( String operationName );
    
    Value<String> getPortTypeName();
    void setPortTypeName( String portTypeName );
    
    Value<String> getFaultName();
    void setFaultName( String faultName );
}
