/*
 * Models one operation of a port type as a Sapphire element, pairing each ValueProperty by name
 * with its getter and setter. The operation and port type names come through NodeNameBinding. The
 * Java method name comes through AttributeValuePropertyBinding, with DefaultNodeNameValueProvider
 * attached as a service. The javadoc and the two flags map to fixed child paths, while the
 * parameters form a list of IOperationParameter elements handled by
 * OperationParameterListController rather than by an XML path.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import oracle.eclipse.tools.webservices.model.bindings.internal.DefaultNodeNameValueProvider;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.bindings.internal.OperationParameterListController;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlListBinding;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IPortTypeOperation extends IBindingsElement
{
    /**
     * Declared before the properties because each one is built with TYPE, and interface fields
     * initialize top to bottom.
     */
    ElementType TYPE = new ElementType( IPortTypeOperation.class );
    
    @Service( impl = DefaultNodeNameValueProvider.class )
    @CustomXmlValueBinding( impl = AttributeValuePropertyBinding.class )
    ValueProperty PROP_METHOD_NAME = new ValueProperty( TYPE, "MethodName" ); //$NON-NLS-1$

    @XmlBinding( path = "method/javadoc" )
    ValueProperty PROP_JAVADOC = new ValueProperty( TYPE, "Javadoc" ); //$NON-NLS-1$
    
    @CustomXmlValueBinding( impl = NodeNameBinding.class )
    ValueProperty PROP_OPERATION_NAME = new ValueProperty( TYPE, "OperationName" ); //$NON-NLS-1$
    
    @CustomXmlValueBinding( impl = NodeNameBinding.class )
    ValueProperty PROP_PORT_TYPE_NAME = new ValueProperty( TYPE, "PortTypeName" ); //$NON-NLS-1$
    
    /**
     * The flag reads as false when the enableWrapperStyle element is missing; enableAsyncMapping
     * below follows the same pattern.
     */
    @Type( base = Boolean.class )
    @DefaultValue( text = "false" )
    @XmlBinding( path="enableWrapperStyle" )
    ValueProperty PROP_ENABLE_WRAPPER_STYLE = new ValueProperty( TYPE, "EnableWrapperStyle" ); //$NON-NLS-1$

    @Type( base = Boolean.class )
    @DefaultValue( text = "false" )
    @XmlBinding( path="enableAsyncMapping" )
    ValueProperty PROP_ENABLE_ASYNC_MAPPING = new ValueProperty( TYPE, "EnableAsyncMapping" ); //$NON-NLS-1$
    
    /**
     * The base type fixes the list entries as IOperationParameter, and the custom list binding
     * decides which XML nodes become entries.
     */
    @Type( base = IOperationParameter.class )
    @CustomXmlListBinding( impl = OperationParameterListController.class )
    ListProperty PROP_PARAMETERS = new ListProperty( TYPE, "Parameters" ); //$NON-NLS-1$
    
    Value<String> getMethodName();
    void setMethodName( String methodName );
    
    Value<String> getJavadoc();
    void setJavadoc( String javadoc );
    
    Value<String> getOperationName();
    void setOperationName( String operationName );
    
    Value<String> getPortTypeName();
    void setPortTypeName( String portTypeName );
    
    Value<Boolean> getEnableWrapperStyle();
    void setEnableWrapperStyle( Boolean x );
    void setEnableWrapperStyle( String x );
    
    Value<Boolean> getEnableAsyncMapping();
    void setEnableAsyncMapping( Boolean x );
    void setEnableAsyncMapping( String x );
    
    /**
     * Returns the Sapphire list for PROP_PARAMETERS, whose contents come from the list binding
     * named on that property.
     */
    ElementList<IOperationParameter> getParameters();
}
