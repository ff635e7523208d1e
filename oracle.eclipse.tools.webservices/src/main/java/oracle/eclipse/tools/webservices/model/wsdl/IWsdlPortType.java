/*
 * Read-only Sapphire model of a WSDL portType: its name attribute plus a list built from its
 * operation children, each read as an IWsdlOperation.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

public interface IWsdlPortType extends Element
{

    ElementType TYPE = new ElementType( IWsdlPortType.class );

    // *** PortTypeName ***

    @ReadOnly
    @XmlBinding( path = "@name" )

    ValueProperty PROP_PORT_TYPE_NAME = new ValueProperty( TYPE, "PortTypeName" );

    Value<String> getPortTypeName();

    // *** PortTypeOperations ***

    @ReadOnly
    @Type( base = IWsdlOperation.class )
    @XmlListBinding( mappings = { @XmlListBinding.Mapping( element = "operation", type = IWsdlOperation.class ) } )

    ListProperty PROP_PORT_TYPE_OPERATIONS = new ListProperty( TYPE, "PortTypeOperations" );

    ElementList<IWsdlOperation> getPortTypeOperations();

}
