/*
 * Static lookups over a WSDL model. They find a schema type, global element or message by name
 * with a linear scan that returns the first match, or null for a null name or no match. A static
 * map also links standalone schema models to their WSDL model. getWsdlModel consults that map when
 * a schema has no WSDL model ancestor, so setWsdlModel must be called first for such schemas to
 * resolve.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.webservices.model.schema.ISchemaModel;
import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessage;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

import org.eclipse.sapphire.ElementList;

public final class WsdlModelDelegate
{

    public static ISchemaType findType( IWsdlModel model, String name )
    {
        if( name == null )
        {
            return null;
        }

        // Schemas are searched in list order, so a name defined in two schemas resolves to the
        // first one; namespaces are not compared, only the name text.
        for( ISchema schema : model.getSchemas() )
        {
            for( ISchemaType type : schema.getTypes() )
            {
                if( name.equals( type.getTypeName().text() ) )
                {
                    return type;
                }
            }
        }

        return null;
    }

    public static ISchemaElement findElement( IWsdlModel model, String name )
    {
        if( name == null )
        {
            return null;
        }

        for( ISchema schema : model.getSchemas() )
        {
            for( ISchemaElement element : schema.getElements() )
            {
                if( name.equals( element.getElementName().text() ) )
                {
                    return element;
                }
            }
        }

        return null;
    }

    public static IWsdlMessage findMessage( IWsdlModel model, String name )
    {
        if( name == null )
        {
            return null;
        }

        ElementList<IWsdlMessage> messages = model.getMessages();

        for( IWsdlMessage msg : messages )
        {
            if( name.equals( msg.getMessageName().text() ) )
            {
                return msg;
            }
        }

        return null;
    }

    // Links standalone schema models to the WSDL model they belong to.
    private static final Map<ISchemaModel, IWsdlModel> schemaToWsdlMap = new HashMap<ISchemaModel, IWsdlModel>();

    /**
     * A schema inside a WSDL document returns its ancestor model directly. Otherwise the enclosing
     * schema model is the map key, and a schema model with no registered entry yields null.
     */
    public static IWsdlModel getWsdlModel( ISchema schema )
    {
        IWsdlModel model = schema.nearest( IWsdlModel.class );

        if( model != null )
        {
            return model;
        }

        ISchemaModel schemaModel = schema.nearest( ISchemaModel.class );

        return schemaToWsdlMap.get( schemaModel );
    }

    public static void setWsdlModel( ISchemaModel schemaModel, IWsdlModel wsdlModel )
    {
        // A later call for the same schema model replaces the earlier WSDL model; nothing in this
        // class removes entries.
        schemaToWsdlMap.put( schemaModel, wsdlModel );
    }

}
