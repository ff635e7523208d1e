/*
 * Read-only Sapphire model of a WSDL operation fault, exposing the fault's name attribute through
 * an XML binding; nothing in this interface writes back to the document.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IWsdlOperationFault extends Element
{

    ElementType TYPE = new ElementType( IWsdlOperationFault.class );

    // *** FaultName ***

    @ReadOnly
    @XmlBinding( path = "@name" )

    ValueProperty PROP_FAULT_NAME = new ValueProperty( TYPE, "FaultName" );

    Value<String> getFaultName();

}
