/*
 * Read-only model of one XML Schema element declaration, used both in a schema's top-level list
 * and in complex type sequences. The raw name, type and ref attributes are read straight from the
 * XML. The prefix and name pieces of type and ref, and the Java type, come from custom bindings
 * instead. An anonymous type declared inline is reached through the complexType or simpleType
 * child handle.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.wsdl.internal.ElementNameInfoBinding;
import oracle.eclipse.tools.webservices.model.wsdl.internal.SchemaElementTypeMapper;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementHandle;
import org.eclipse.sapphire.ElementProperty;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface ISchemaElement extends Element
{
    /**
     * Interface fields are implicitly public static final, so this is the same kind of constant as
     * the TYPE fields that spell those modifiers out.
     */
    public final ElementType TYPE = new ElementType( ISchemaElement.class );

    @ReadOnly
    @XmlBinding( path = "@name" )
    public static final ValueProperty PROP_ELEMENT_NAME =
        new ValueProperty( TYPE, "ElementName" );

    public Value<String> getElementName();

    @ReadOnly
    @XmlBinding( path = "@type" )
    public static final ValueProperty PROP_TYPE =
        new ValueProperty( TYPE, "Type" );

    public Value<String> getType();

    /**
     * The value comes from ElementNameInfoBinding rather than a fixed XML path; that class serves
     * several properties here and in other WSDL types.
     */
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

    @ReadOnly
    @CustomXmlValueBinding( impl = SchemaElementTypeMapper.class )
    public static final ValueProperty PROP_JAVA_TYPE =
        new ValueProperty( TYPE, "JavaType" );

    public Value<String> getJavaType();

    /**
     * Bound to a nested complexType child, so the handle's content is null when the element
     * declares no such child.
     */
    @Type( base = ISchemaComplexType.class )
    @XmlBinding( path = "complexType" )
    public static final ElementProperty PROP_COMPLEX_TYPE =
        new ElementProperty( TYPE, "ComplexType" );

    public ElementHandle<ISchemaComplexType> getComplexType();

    @Type( base = ISchemaSimpleType.class )
    @XmlBinding( path = "simpleType" )
    public static final ElementProperty PROP_SIMPLE_TYPE =
        new ElementProperty( TYPE, "SimpleType" );

    public ElementHandle<ISchemaSimpleType> getSimpleType();

    /**
     * Read from the ref attribute as written; ElementNameInfoBinding supplies the prefix and name
     * pieces, as it does for the type attribute.
     */
    @ReadOnly
    @XmlBinding( path = "@ref" )
    public static final ValueProperty PROP_REF =
        new ValueProperty( TYPE, "Ref" );

    public Value<String> getRef();

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )
    public static final ValueProperty PROP_REF_NAMESPACE_PREFIX =
        new ValueProperty( TYPE, "RefNamespacePrefix" );

    public Value<String> getRefNamespacePrefix();

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )
    public static final ValueProperty PROP_REF_NAME =
        new ValueProperty( TYPE, "RefName" );

    public Value<String> getRefName();
}
