/*
 * Exercises the Sapphire model IBindingsSet over a JAX-WS bindings file. open wraps the file's
 * store in a RootXmlResource and instantiates the model type over it. The first test reads the
 * package, handler, port type, operation and service entries, saves one edit, and rereads it. The
 * second test checks how renaming, inserting and clearing change the entries in memory. Both start
 * from the same BINDINGS text.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;
import oracle.eclipse.tools.webservices.model.bindings.IHandler;
import oracle.eclipse.tools.webservices.model.bindings.IPortType;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.IService;

import org.eclipse.core.resources.IFile;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.junit.jupiter.api.Test;

/**
 * A JAX-WS bindings file read and edited through IBindingsSet.
 */
public class BindingsModelTest
{
    /**
     * Nested jaxws:bindings entries pick WSDL parts by XPath in their node attribute. They cover
     * the port type StockPort, its operation GetQuote with the part sym renamed to symbol, and the
     * service stockService, which has no class element.
     */
    private static final String BINDINGS = "<jaxws:bindings xmlns:jaxws='http://java.sun.com/xml/ns/jaxws'"
            + " xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' xmlns:javaee='http://java.sun.com/xml/ns/javaee'"
            + " wsdlLocation='Stock.wsdl' node='wsdl:definitions'>"
            + "<jaxws:package name='com.acme.stock'/>"
            + "<javaee:handler-chains><javaee:handler-chain><javaee:handler>"
            + "<javaee:handler-name>audit</javaee:handler-name><javaee:handler-class>com.acme.Audit</javaee:handler-class>"
            + "</javaee:handler></javaee:handler-chain></javaee:handler-chains>"
            + "<jaxws:bindings node=\"wsdl:definitions/wsdl:portType[@name='StockPort']\"><jaxws:class name='Stock'/></jaxws:bindings>"
            + "<jaxws:bindings node=\"wsdl:definitions/wsdl:portType[@name='StockPort']/wsdl:operation[@name='GetQuote']\">"
            + "<jaxws:method name='quote'/><jaxws:parameter part=\"wsdl:definitions/wsdl:message[@name='Req']/wsdl:part[@name='sym']\" name='symbol'/>"
            + "</jaxws:bindings>"
            + "<jaxws:bindings node=\"wsdl:definitions/wsdl:service[@name='stockService']\"/>"
            + "</jaxws:bindings>";

    /**
     * Package-private and also used by FileTemplatesTest; each call builds a new model over
     * whatever the file holds at that moment.
     */
    static IBindingsSet open( final IFile file ) throws Exception
    {
        return IBindingsSet.TYPE.instantiate( new RootXmlResource( TestProjects.store( file ) ) );
    }

    @Test
    public void readsAndEditsBindingsFile() throws Exception
    {
        final IFile file = TestProjects.file( "bindingsModel", "stock.xml", BINDINGS ); //$NON-NLS-1$ //$NON-NLS-2$
        final IBindingsSet set = open( file );

        assertEquals( "Stock.wsdl", set.getWsdlUri().text() ); //$NON-NLS-1$
        final IDefinitions definitions = set.getDefinitions().get( 0 );
        assertEquals( "com.acme.stock", definitions.getPackageName().text() ); //$NON-NLS-1$
        // The file sets no enableWrapperStyle, so TRUE here is the model's default.
        assertEquals( Boolean.TRUE, definitions.getEnableWrapperStyle().content() );
        final IHandler handler = definitions.getHandlerChains().get( 0 ).getHandlers().get( 0 );
        assertEquals( "com.acme.Audit", handler.getClassName().text() ); //$NON-NLS-1$

        final IPortType portType = set.getPortTypes().get( 0 );
        assertEquals( "StockPort", portType.getPortTypeName().text() ); //$NON-NLS-1$
        assertEquals( "Stock", portType.getClassName().text() ); //$NON-NLS-1$
        final IPortTypeOperation operation = set.getOperations().get( 0 );
        assertEquals( "GetQuote", operation.getOperationName().text() ); //$NON-NLS-1$
        assertEquals( "quote", operation.getMethodName().text() ); //$NON-NLS-1$
        // sym comes from the last predicate of the part attribute's path, not from the renamed
        // name symbol.
        assertEquals( "sym", operation.getParameters().get( 0 ).getPartName().text() ); //$NON-NLS-1$
        final IService service = set.getServices().get( 0 );
        assertEquals( "stockService", service.getServiceName().text() ); //$NON-NLS-1$
        // The service entry has no class element, so StockService is a default derived from
        // stockService with its first letter capitalised.
        assertEquals( "StockService", service.getClassName().text() ); //$NON-NLS-1$

        portType.setClassName( "StockQuotes" ); //$NON-NLS-1$
        // Saving writes the XML back to the file. The raw bytes are then checked for the
        // serialised form, which uses double-quoted attributes, and a reopened model must read the
        // new value.
        set.resource().save();

        final String saved = new String( file.getContents().readAllBytes(), StandardCharsets.UTF_8 );
        assertTrue( saved.contains( "<jaxws:class name=\"StockQuotes\"/>" ), saved ); //$NON-NLS-1$
        assertEquals( "StockQuotes", open( file ).getPortTypes().get( 0 ).getClassName().text() ); //$NON-NLS-1$
    }

    /**
     * Renaming rewrites the node path, a new entry gets the initial path, and clearing a class name
     * drops its element.
     */
    @Test
    public void editsRewriteNodePathsAndEntries() throws Exception
    {
        final IBindingsSet set = open( TestProjects.file( "bindingsModel", "edits.xml", BINDINGS ) ); //$NON-NLS-1$ //$NON-NLS-2$
        final IPortType portType = set.getPortTypes().get( 0 );

        portType.setPortTypeName( "Quotes" ); //$NON-NLS-1$
        // Changing the port type name rewrites the name predicate inside the node XPath.
        assertEquals( "wsdl:definitions/wsdl:portType[@name='Quotes']", portType.getNode().text() ); //$NON-NLS-1$
        assertEquals( "Quotes", set.getPortTypes().get( 0 ).getPortTypeName().text() ); //$NON-NLS-1$

        final IPortType added = set.getPortTypes().insert();
        // The inserted entry's path carries an empty name predicate.
        assertEquals( "wsdl:definitions/wsdl:portType[@name='']", added.getNode().text() ); //$NON-NLS-1$
        assertEquals( 2, set.getPortTypes().size() );

        portType.setClassName( null );
        // text(false) reads without a default, which shows the class element is gone; text() then
        // falls back to the port type name Quotes.
        assertNull( portType.getClassName().text( false ) );
        assertEquals( "Quotes", portType.getClassName().text() ); //$NON-NLS-1$
    }
}
