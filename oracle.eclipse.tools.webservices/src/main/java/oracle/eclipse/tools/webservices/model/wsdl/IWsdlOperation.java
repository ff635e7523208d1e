/*
 * Read-only model of a WSDL operation: its name, the parameterOrder attribute as raw text, its
 * fault children, and a parameter list. The parameter list is assembled by a custom binding rather
 * than read from fixed child elements. IWsdlBinding uses this type for its operations.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.wsdl.internal.WsdlOperationParameterListBinding;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlListBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

public interface IWsdlOperation extends Element
{
    public final ElementType TYPE = new ElementType( IWsdlOperation.class );

    @ReadOnly
    @XmlBinding( path = "@name" )
    public static final ValueProperty PROP_OPERATION_NAME = new ValueProperty( TYPE, "OperationName" );

    public Value<String> getOperationName();

    /**
     * Kept as the unsplit attribute string; in WSDL 1.1 it is a space-separated list of part
     * names, and it is absent when the operation does not set it.
     */
    @ReadOnly
    @XmlBinding( path = "@parameterOrder" )
    public static final ValueProperty PROP_PARAMETER_ORDER = new ValueProperty( TYPE, "ParameterOrder" );

    public Value<String> getParameterOrder();

    @ReadOnly
    @Type( base = IWsdlOperationFault.class )
    @XmlListBinding(
        mappings = @XmlListBinding.Mapping( element = "fault", type = IWsdlOperationFault.class )
    )
    public static final ListProperty PROP_OPERATION_FAULTS = new ListProperty( TYPE, "OperationFaults" );

    public ElementList<IWsdlOperationFault> getOperationFaults();

    /**
     * Parameters are produced by WsdlOperationParameterListBinding instead of an XmlListBinding,
     * so entries need not match child elements one to one.
     */
    @ReadOnly
    @CustomXmlListBinding( impl = WsdlOperationParameterListBinding.class )
    @Type( base = IWsdlOperationParameter.class )
    public final static ListProperty PROP_OPERATION_PARAMS = new ListProperty( TYPE, "OperationParams" );

    public ElementList<IWsdlOperationParameter> getOperationParams();
}
