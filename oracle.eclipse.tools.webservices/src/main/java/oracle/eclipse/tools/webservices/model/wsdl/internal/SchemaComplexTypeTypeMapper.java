/*
 * Derives the Java class name for a schema complex type: its name with the first letter
 * capitalised, qualified with the package that getTypePackageName gives for the nearest enclosing
 * schema.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.webservices.model.jws.internal.JAXBTypeMapper;
import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;

import org.eclipse.sapphire.Element;

public final class SchemaComplexTypeTypeMapper extends JAXBTypeMapper
{

    public String read()
    {
        assert property().element() instanceof ISchemaComplexType;
        ISchemaComplexType complexType = (ISchemaComplexType) property().element();

        String name = complexType.getTypeName().text();
        // An anonymous complex type has no name, so it borrows the name of its enclosing schema
        // element; e.g. an element named "order" yields "Order".
        if( name == null )
        {
            Element me = complexType.parent().element();
            if( me instanceof ISchemaElement )
            {
                ISchemaElement element = (ISchemaElement) me;
                name = element.getElementName().text();
            }
        }

        if( ( name != null ) && ( name.length() > 0 ) )
        {
            // Only the first character is upper-cased, so "purchaseOrder" becomes "PurchaseOrder".
            name = name.substring( 0, 1 ).toUpperCase() + name.substring( 1 );
        }

        String pkgName = getTypePackageName( complexType.nearest( ISchema.class ), null );

        return ( pkgName == null ) ? name : pkgName + '.' + name;
    }

}
