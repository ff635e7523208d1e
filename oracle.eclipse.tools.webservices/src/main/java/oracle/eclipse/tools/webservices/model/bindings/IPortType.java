/*
 * Describes a port type as a Sapphire model element, where each ValueProperty pairs by name with
 * its getter and setter and Sapphire reads and writes the XML through the annotated bindings. The
 * port type name comes through NodeNameBinding. The class name comes through
 * AttributeValuePropertyBinding, with DefaultNodeNameValueProvider attached as a service. The
 * javadoc and the two boolean flags map to fixed XML paths.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import oracle.eclipse.tools.webservices.model.bindings.internal.DefaultNodeNameValueProvider;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

/**
 * Accessor interface for interacting with a bindings data model representing a service endpoint interface (SEI), also
 * referred to as a <code>portType</code>.  The top-level <code>binding</code> element and the <code>portType</code> 
 * class level binding representation are one in the same.
 */
@XmlBinding( path="bindings" )
public interface IPortType extends IBindingsElement
{
    /**
     * TYPE must stay above the properties, since interface fields initialize in textual order and
     * each ValueProperty takes TYPE as its owner; moved below them, the properties would receive
     * null.
     */
    ElementType TYPE = new ElementType( IPortType.class );
    
    @CustomXmlValueBinding( impl = NodeNameBinding.class )
    ValueProperty PROP_PORT_TYPE_NAME = new ValueProperty( TYPE, "PortTypeName" ); //$NON-NLS-1$

    @Service( impl = DefaultNodeNameValueProvider.class )
    @CustomXmlValueBinding( impl = AttributeValuePropertyBinding.class )
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" ); //$NON-NLS-1$
    
    @XmlBinding( path = "class/javadoc" )
    ValueProperty PROP_JAVADOC = new ValueProperty( TYPE, "Javadoc" ); //$NON-NLS-1$
    
    /**
     * Typed as Boolean with a textual default of false, so the value reads as false when the
     * enableWrapperStyle element is absent; the async mapping flag below follows the same pattern.
     */
    @Type( base = Boolean.class )
    @DefaultValue( text = "false" )
    @XmlBinding( path="enableWrapperStyle" )
    ValueProperty PROP_ENABLE_WRAPPER_STYLE = new ValueProperty( TYPE, "EnableWrapperStyle" ); //$NON-NLS-1$

    @Type( base = Boolean.class )
    @DefaultValue( text = "false" )
    @XmlBinding( path="enableAsyncMapping" )
    ValueProperty PROP_ENABLE_ASYNC_MAPPING = new ValueProperty( TYPE, "EnableAsyncMapping" ); //$NON-NLS-1$
    
    Value<String> getPortTypeName();
    void setPortTypeName( String portTypeName );
    
    Value<String> getClassName();
    void setClassName( String className );
    
    Value<String> getJavadoc();
    void setJavadoc( String javadoc );
    
    Value<Boolean> getEnableWrapperStyle();
    void setEnableWrapperStyle( Boolean x );
    /**
     * The String overload sets the property from its text form, alongside the typed Boolean
     * overload above it.
     */
    void setEnableWrapperStyle( String x );

    Value<Boolean> getEnableAsyncMapping();
    void setEnableAsyncMapping( Boolean x );
    void setEnableAsyncMapping( String x );
}
