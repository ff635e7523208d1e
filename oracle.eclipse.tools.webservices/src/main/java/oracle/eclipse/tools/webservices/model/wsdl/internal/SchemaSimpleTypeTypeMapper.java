package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.webservices.model.jws.internal.JAXBTypeMapper;
import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaSimpleType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaType;

import org.eclipse.sapphire.Element;

/**
 * Java type for a simple type, or a plain named type: the restriction base's mapping if one
 * exists, else a package-qualified, capitalised name.
 */
public final class SchemaSimpleTypeTypeMapper extends JAXBTypeMapper
{

    public String read()
    {
        if( !( property().element() instanceof ISchemaType ) ) { return null; }
        
        ISchemaType type = (ISchemaType) property().element();
        ISchemaSimpleType simpleType = ( type instanceof ISchemaSimpleType ) ? (ISchemaSimpleType) type : null;
        ISchema schema = type.nearest( ISchema.class );

        // A plain named type has no restriction base.
        String baseName = ( simpleType == null ) ? null : simpleType.getRestrictionBaseName().text();

        // A restriction takes priority; the simple type's own name is not used in that case.
        if( baseName != null )
        {
            return mapNameAndNamespaceToType( baseName,
                    simpleType.getRestrictionBaseNamespacePrefix().text(), schema );
        }
        
        String name = type.getTypeName().text();

        if( name == null )
        {
            // An anonymous simple type takes its name from the enclosing element.
            Element parent = ( type.parent() == null ) ? null : type.parent().element();
            if( parent instanceof ISchemaElement )
            {
                ISchemaElement element = (ISchemaElement) parent;
                name = element.getElementName().text();
            }
        }

        // Only the first letter is raised; "size" becomes "Size".
        if( ( name != null ) && ( name.length() > 0 ) )
        {
            name = name.substring( 0, 1 ).toUpperCase() + name.substring( 1 );
        }

        String pkgName = getTypePackageName( schema, null );

        return ( pkgName == null ) ? name : pkgName + '.' + name;
    }

}
