/*
 * Read-only model of a WSDL binding element. It exposes the binding's name, its raw type
 * attribute, and its operation children. The prefix and local-name pieces of the type attribute
 * are supplied by ElementNameInfoBinding. Because every property is read-only, the model only
 * reflects the XML and offers no way to change it.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.wsdl.internal.ElementNameInfoBinding;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;

public interface IWsdlBinding extends Element
{
    public static final ElementType TYPE = new ElementType( IWsdlBinding.class );

    @ReadOnly
    @XmlBinding( path = "@name" )
    public final static ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

    public Value<String> getName();

    /**
     * Raw attribute text as written in the document; the two properties after it are derived by
     * ElementNameInfoBinding instead of being bound to an XML path.
     */
    @ReadOnly
    @XmlBinding( path = "@type" )
    public final static ValueProperty PROP_TYPE = new ValueProperty( TYPE, "Type" );

    public Value<String> getType();

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )
    public static final ValueProperty PROP_TYPE_NAMESPACE_PREFIX =
        new ValueProperty( TYPE, "TypeNamespacePrefix" );

    public Value<String> getTypeNamespacePrefix();

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )
    public static final ValueProperty PROP_TYPE_NAME =
        new ValueProperty( TYPE, "TypeName" );

    public Value<String> getTypeName();

    /**
     * Maps each operation child of the binding to IWsdlOperation; child elements with any other
     * name, such as extension elements, are left out of the list.
     */
    @ReadOnly
    @Type( base = IWsdlOperation.class )
    @XmlListBinding
    (
        mappings =
        {
            @XmlListBinding.Mapping( element = "operation", type = IWsdlOperation.class )
        }
    )
    public static final ListProperty PROP_BINDING_OPERATIONS = new ListProperty( TYPE, "BindingOperations" );

    public ElementList<IWsdlOperation> getBindingOperations();
}
