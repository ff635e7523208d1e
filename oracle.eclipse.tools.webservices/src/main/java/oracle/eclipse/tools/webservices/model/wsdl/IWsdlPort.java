/*
 * Read-only Sapphire model of a WSDL port, reading its name and binding attributes.
 * BindingNamespacePrefix and BindingName are not stored in the XML. ElementNameInfoBinding
 * computes both by splitting the binding attribute's qualified name at its colon.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.wsdl.internal.ElementNameInfoBinding;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface IWsdlPort extends Element
{

    ElementType TYPE = new ElementType( IWsdlPort.class );

    // *** Name ***

    @ReadOnly
    @XmlBinding( path = "@name" )

    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

    Value<String> getName();

    // *** Binding ***

    @ReadOnly
    @XmlBinding( path = "@binding" )

    ValueProperty PROP_BINDING = new ValueProperty( TYPE, "Binding" );

    Value<String> getBinding();

    // *** BindingNamespacePrefix ***

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )

    ValueProperty PROP_BINDING_NAMESPACE_PREFIX = new ValueProperty( TYPE, "BindingNamespacePrefix" );

    Value<String> getBindingNamespacePrefix();

    // *** BindingName ***

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )

    ValueProperty PROP_BINDING_NAME = new ValueProperty( TYPE, "BindingName" );

    Value<String> getBindingName();

}
