/*
 * Writes a WSDL and the schema it imports into a workspace project, opens the WSDL through the
 * Sapphire IWsdlModel and checks the messages, operation parameters, schemas and Java type names
 * that the model derives. The schema is written first so its import can be resolved.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.model.wsdl.ISchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameter;

import org.eclipse.core.resources.IFile;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.junit.jupiter.api.Test;

/**
 * A WSDL with an inline and an imported schema read through IWsdlModel.
 */
public class WsdlModelTest
{
    /**
     * The inline schema imports the quotes schema and declares getQuote with an anonymous complex
     * type and note with no type; Resp refers to an element from the imported schema.
     */
    private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='http://www.acme.com/stock'"
            + " xmlns:q='http://acme.com/quotes' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='http://www.acme.com/stock'>"
            + "<types><xsd:schema targetNamespace='http://www.acme.com/stock'>"
            + "<xsd:import namespace='http://acme.com/quotes' schemaLocation='xsd/quotes.xsd'/>"
            + "<xsd:element name='getQuote'><xsd:complexType><xsd:sequence>"
            + "<xsd:element name='symbol' type='xsd:string'/><xsd:element name='count' type='xsd:int'/>"
            + "</xsd:sequence></xsd:complexType></xsd:element>"
            + "<xsd:element name='note'/>"
            + "</xsd:schema></types>"
            + "<message name='Req'><part name='parameters' element='tns:getQuote'/></message>"
            + "<message name='Resp'><part name='parameters' element='q:quote'/></message>"
            + "<portType name='StockPort'><operation name='getQuote'><input message='tns:Req'/><output message='tns:Resp'/></operation></portType>"
            + "</definitions>";

    /**
     * Declares quote and its named complex type QuoteType in the imported namespace.
     */
    private static final String XSD = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:q='http://acme.com/quotes'"
            + " targetNamespace='http://acme.com/quotes'>"
            + "<xsd:element name='quote' type='q:QuoteType'/>"
            + "<xsd:complexType name='QuoteType'><xsd:sequence><xsd:element name='price' type='xsd:decimal'/></xsd:sequence></xsd:complexType>"
            + "</xsd:schema>";

    static IWsdlModel open( final IFile file ) throws Exception
    {
        // Wraps the file's store in a RootXmlResource and builds the model on it.
        return IWsdlModel.TYPE.instantiate( new RootXmlResource( TestProjects.store( file ) ) );
    }

    @Test
    public void readsWsdlWithSchemas() throws Exception
    {
        // Written at xsd/quotes.xsd beside the WSDL, matching the import's schemaLocation, before
        // the model is opened.
        TestProjects.file( "wsdlModel", "xsd/quotes.xsd", XSD ); //$NON-NLS-1$ //$NON-NLS-2$
        final IWsdlModel model = open( TestProjects.file( "wsdlModel", "stock.wsdl", WSDL ) ); //$NON-NLS-1$ //$NON-NLS-2$

        assertEquals( "http://www.acme.com/stock", model.getTargetNamespace().text() ); //$NON-NLS-1$
        // Two messages: Req and Resp.
        assertEquals( 2, model.getMessages().size() );
        assertEquals( "getQuote", model.findMessage( "Req" ).getMessageParts().get( 0 ).getElementName().text() ); //$NON-NLS-1$ //$NON-NLS-2$

        final IWsdlOperation operation = model.getPortTypes().get( 0 ).getPortTypeOperations().get( 0 );
        final List<String> parameters = new ArrayList<String>();

        for( IWsdlOperationParameter parameter : operation.getOperationParams() )
        {
            parameters.add( parameter.getName().text() + ':' + parameter.getMessageName().text() );
        }

        // Parameter names are the operation name plus Request or Response, each paired with the
        // name of its message.
        assertEquals( List.of( "getQuoteRequest:Req", "getQuoteResponse:Resp" ), parameters ); //$NON-NLS-1$ //$NON-NLS-2$

        // Two schemas: the inline one plus the imported one.
        assertEquals( 2, model.getSchemas().size() );
        // getQuote has an anonymous complex type, which is reached through the element.
        final ISchemaComplexType request = model.findElement( "getQuote" ).getComplexType().content(); //$NON-NLS-1$
        // The Java package comes from the target namespace with its host parts reversed, and the
        // class name is the element name with an initial capital.
        assertEquals( "com.acme.stock.GetQuote", request.getJavaType().text() ); //$NON-NLS-1$
        assertEquals( "java.lang.String", request.getSequenceElements().get( 0 ).getJavaType().text() ); //$NON-NLS-1$
        // xsd:string maps to java.lang.String, and xsd:int maps to the primitive int.
        assertEquals( "int", request.getSequenceElements().get( 1 ).getJavaType().text() ); //$NON-NLS-1$
        // Both the quote element and its named type resolve, through the import, to one Java class
        // in the imported namespace's package.
        assertEquals( "com.acme.quotes.QuoteType", model.findElement( "quote" ).getJavaType().text() ); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals( "com.acme.quotes.QuoteType", model.findType( "QuoteType" ).getJavaType().text() ); //$NON-NLS-1$ //$NON-NLS-2$
        // An element declared with no type maps to java.lang.Object.
        assertEquals( "java.lang.Object", model.findElement( "note" ).getJavaType().text() ); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
