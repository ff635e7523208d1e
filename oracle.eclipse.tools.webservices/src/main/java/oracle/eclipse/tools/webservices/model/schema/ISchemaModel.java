/*
 * Root view of a standalone XML Schema document. It binds the inherited ISchema properties to a
 * top-level schema element in the XML Schema namespace, and adds a setter that is paired with
 * ISchema's getter. Both go through WsdlModelDelegate, which lets a schema be tied to the WSDL
 * model that holds it.
 */
package oracle.eclipse.tools.webservices.model.schema;

import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.internal.WsdlModelDelegate;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlNamespace;

@XmlBinding( path = "schema" )
@XmlNamespace( uri = "http://www.w3.org/2001/XMLSchema" )
public interface ISchemaModel extends Element, ISchema
{
    public static final ElementType TYPE = new ElementType( ISchemaModel.class );

    @DelegateImplementation( WsdlModelDelegate.class )
    public void setWsdlModel( IWsdlModel wsdlModel );
}
