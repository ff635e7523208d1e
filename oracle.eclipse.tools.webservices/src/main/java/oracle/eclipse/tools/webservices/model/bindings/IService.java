/*
 * Models a service as a Sapphire element. The service name is bound through NodeNameBinding, the
 * class name through AttributeValuePropertyBinding with DefaultNodeNameValueProvider as a service,
 * and the javadoc text sits at class/javadoc. Each property is reached through the getter and
 * setter named after it.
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

public interface IService extends IBindingsElement
{
    /**
     * Kept above the properties, since each ValueProperty is constructed with TYPE and interface
     * fields initialize in textual order.
     */
    ElementType TYPE = new ElementType( IService.class );
    
    @CustomXmlValueBinding( impl = NodeNameBinding.class )
    ValueProperty PROP_SERVICE_NAME = new ValueProperty( TYPE, "ServiceName" ); //$NON-NLS-1$

    @Service( impl = DefaultNodeNameValueProvider.class )
    @CustomXmlValueBinding( impl = AttributeValuePropertyBinding.class )
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" ); //$NON-NLS-1$
    
    @XmlBinding( path = "class/javadoc" )
    ValueProperty PROP_JAVADOC = new ValueProperty( TYPE, "Javadoc" ); //$NON-NLS-1$
    
    Value<String> getServiceName();
    void setServiceName( String serviceName );
    
    Value<String> getClassName();
    void setClassName( String className );
    
    Value<String> getJavadoc();
    void setJavadoc( String javadoc );
}
