/*
 * Read-only model of a simpleType built by restriction. The base type is read from the restriction
 * child's base attribute, and its prefix and name pieces come from ElementNameInfoBinding. The
 * Java type comes from SchemaSimpleTypeTypeMapper.
 */
package oracle.eclipse.tools.webservices.model.wsdl;

import oracle.eclipse.tools.webservices.model.wsdl.internal.ElementNameInfoBinding;
import oracle.eclipse.tools.webservices.model.wsdl.internal.SchemaSimpleTypeTypeMapper;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

public interface ISchemaSimpleType extends ISchemaType
{
    public final ElementType TYPE = new ElementType( ISchemaSimpleType.class );

    /**
     * The path descends into the restriction child, so a simple type defined by list or union
     * yields no base value.
     */
    @ReadOnly
    @XmlBinding( path = "restriction/@base" )
    public static final ValueProperty PROP_RESTRICTION_BASE =
        new ValueProperty( TYPE, "RestrictionBase" );

    public Value<String> getRestrictionBase();

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )
    public static final ValueProperty PROP_RESTRICTION_BASE_NAMESPACE_PREFIX =
        new ValueProperty( TYPE, "RestrictionBaseNamespacePrefix" );

    public Value<String> getRestrictionBaseNamespacePrefix();

    @ReadOnly
    @CustomXmlValueBinding( impl = ElementNameInfoBinding.class )
    public static final ValueProperty PROP_RESTRICTION_BASE_NAME =
        new ValueProperty( TYPE, "RestrictionBaseName" );

    public Value<String> getRestrictionBaseName();

    /**
     * Redeclares the Java type with the same mapper as ISchemaType, giving the property a field
     * bound to this subtype's TYPE.
     */
    @ReadOnly
    @CustomXmlValueBinding( impl = SchemaSimpleTypeTypeMapper.class )
    public static final ValueProperty PROP_JAVA_TYPE =
        new ValueProperty( TYPE, "JavaType" );

    @Override
    public Value<String> getJavaType();
}
