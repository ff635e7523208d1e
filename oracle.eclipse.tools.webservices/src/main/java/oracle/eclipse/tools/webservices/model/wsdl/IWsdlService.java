/*
 * Read-only Sapphire model of a WSDL service, giving its name attribute and its port child
 * elements as IWsdlPort entries, whose binding references are split further by
 * ElementNameInfoBinding.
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

public interface IWsdlService extends Element
{

    ElementType TYPE = new ElementType( IWsdlService.class );

    // *** Name ***

    @ReadOnly
    @XmlBinding( path = "@name" )

    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

    Value<String> getName();

    // *** Ports ***

    @ReadOnly
    @Type( base = IWsdlPort.class )
    @XmlListBinding( mappings = { @XmlListBinding.Mapping( element = "port", type = IWsdlPort.class ) } )

    ListProperty PROP_PORTS = new ListProperty( TYPE, "Ports" );

    ElementList<IWsdlPort> getPorts();

}
