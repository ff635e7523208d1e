/*
 * Read-only model of one message part, which can refer to a schema element through its element
 * attribute or to a schema type through its type attribute. Both raw attributes are exposed. For
 * each of them, the prefix and name pieces are computed, and all four computed properties share
 * the one ElementNameInfoBinding class.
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

public interface IWsdlMessagePart extends Element
{
    public static final ElementType TYPE = new ElementType( IWsdlMessagePart.class );

    @ReadOnly
    @XmlBinding( path = "@name" )
    public static final ValueProperty PROP_PART_NAME = new ValueProperty( TYPE, "PartName" );

    public Value<String> getPartName();

    /**
     * Read as written; absent when the part uses the type attribute instead, in which case the
     * Type property carries the reference.
     */
    @ReadOnly
    @XmlBinding( path = "@element" )
    public static final ValueProperty PROP_ELEMENT = new ValueProperty( TYPE, "Element" );

    public Value<String> getElement();

    @ReadOnly
    @XmlBinding( path = "@type" )
    public static final ValueProperty PROP_TYPE = new ValueProperty( TYPE, "Type" );

    public Value<String> getType();

    /**
     * Not tied to an XML path; ElementNameInfoBinding supplies it, as it does for the three
     * properties after it.
     */
    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )
    public static final ValueProperty PROP_ELEMENT_NAMESPACE_PREFIX =
        new ValueProperty( TYPE, "ElementNamespacePrefix" );

    public Value<String> getElementNamespacePrefix();

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )
    public static final ValueProperty PROP_ELEMENT_NAME =
        new ValueProperty( TYPE, "ElementName" );

    public Value<String> getElementName();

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
}
