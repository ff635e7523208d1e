/*
 * Tests JWSModelGroup, which joins a bindings file with the WSDL that its wsdlLocation names.
 * Values missing from the bindings come from the WSDL or from defaults, and edits are written back
 * as jaxws:bindings entries. open builds the group over a file's store, and names flattens
 * endpoint interfaces into text for comparison. Most tests write stock.wsdl next to a bindings
 * file in the jwsModel project so the relative wsdlLocation resolves. One test runs wsdlc with a
 * bindings file, and another adapts a file and a model to IBindingsSet.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.jws.JWSService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSModelGroupResource;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSServiceResource;
import oracle.eclipse.tools.webservices.wsdlc.WsdlcAntScript;
import oracle.eclipse.tools.webservices.wsdlc.WsdlcArguments;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.sapphire.ElementList;
import org.junit.jupiter.api.Test;

/**
 * The customisations of a WSDL-to-Java generation, read from a bindings file and its WSDL
 * through JWSModelGroup, and edited back into the bindings file.
 */
public class JWSModelTest
{
    /**
     * StockPort's GetQuote uses element-based messages whose request element holds symbol, day and
     * count of types string, dateTime and int, plus the fault badSymbol. AdminPort's reset takes a
     * single type-based boolean part. The service stockService exposes StockBinding through port
     * StockPortPort.
     */
    static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='http://www.acme.com/stock'"
            + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='http://www.acme.com/stock'>"
            + "<types><xsd:schema targetNamespace='http://www.acme.com/stock'>"
            + "<xsd:element name='GetQuote'><xsd:complexType><xsd:sequence><xsd:element name='symbol' type='xsd:string'/>"
            + "<xsd:element name='day' type='xsd:dateTime'/><xsd:element name='count' type='xsd:int'/></xsd:sequence></xsd:complexType></xsd:element>"
            + "<xsd:element name='GetQuoteResponse'><xsd:complexType><xsd:sequence><xsd:element name='price' type='xsd:double'/>"
            + "</xsd:sequence></xsd:complexType></xsd:element><xsd:element name='fault' type='xsd:string'/>"
            + "</xsd:schema></types>"
            + "<message name='GetQuote'><part name='parameters' element='tns:GetQuote'/></message>"
            + "<message name='GetQuoteResponse'><part name='parameters' element='tns:GetQuoteResponse'/></message>"
            + "<message name='badSymbol'><part name='fault' element='tns:fault'/></message>"
            + "<message name='reset'><part name='all' type='xsd:boolean'/></message>"
            + "<portType name='StockPort'><operation name='GetQuote'><input message='tns:GetQuote'/><output message='tns:GetQuoteResponse'/>"
            + "<fault name='badSymbol' message='tns:badSymbol'/></operation></portType>"
            + "<portType name='AdminPort'><operation name='reset'><input message='tns:reset'/></operation></portType>"
            + "<binding name='StockBinding' type='tns:StockPort'/>"
            + "<service name='stockService'><port name='StockPortPort' binding='tns:StockBinding'/></service>"
            + "</definitions>";

    /**
     * Only AdminPort is customised, with class Admin, so every other value starts from its
     * default.
     */
    static final String BINDINGS = "<jaxws:bindings xmlns:jaxws='http://java.sun.com/xml/ns/jaxws' xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'"
            + " wsdlLocation='stock.wsdl' node='wsdl:definitions'>"
            + "<jaxws:bindings node=\"wsdl:definitions/wsdl:portType[@name='AdminPort']\"><jaxws:class name='Admin'/></jaxws:bindings>"
            + "</jaxws:bindings>";

    static JWSModelGroup open( final IFile bindings ) throws Exception
    {
        // Same pattern as BindingsModelTest.open, but through JWSModelGroupResource, which lets
        // the model read the WSDL besides the bindings.
        return JWSModelGroup.TYPE.instantiate( new JWSModelGroupResource( TestProjects.store( bindings ) ) );
    }

    @Test
    public void readsDefaultsAndWritesEditsBack() throws Exception
    {
        TestProjects.file( "jwsModel", "stock.wsdl", WSDL ); //$NON-NLS-1$ //$NON-NLS-2$
        final IFile file = TestProjects.file( "jwsModel", "stock.xml", BINDINGS ); //$NON-NLS-1$ //$NON-NLS-2$
        final JWSModelGroup group = open( file );

        assertEquals( "com.acme.stock", group.getJavaPackage().content( true ).getName().text() ); //$NON-NLS-1$
        assertEquals( Boolean.TRUE, group.isAsyncEnabled().content() );
        final List<JWSModel> models = group.getServiceEndpointInterfaces();
        // Each pair is port type name, then class. StockPort has no class entry, so its class
        // defaults to the port type name, while AdminPort keeps Admin.
        assertEquals( "StockPort:StockPort AdminPort:Admin", names( models ) ); //$NON-NLS-1$
        final JWSModel stock = models.get( 0 );
        assertEquals( Boolean.TRUE, stock.isWrapperStyleEnabled().content() );
        final JWSOperation operation = stock.getOperations().get( 0 );
        // The method name defaults to the operation name with its first letter lowered: GetQuote
        // gives getQuote.
        assertEquals( "GetQuote/getQuote", operation.getOperationName().text() + '/' + operation.getMethodName().text() ); //$NON-NLS-1$
        // GetQuote's messages use elements, so wrapper style is TRUE; reset's type-based part
        // gives FALSE at the later check on AdminPort.
        assertEquals( Boolean.TRUE, operation.isWrapperStyle().content() );
        final StringBuilder parameters = new StringBuilder();

        for( JWSOperationParameter parameter : operation.getParameters() )
        {
            parameters.append( parameter.getName().text() ).append( ':' ).append( parameter.getType().text() ).append( ' ' );
        }

        // Parameters are the children of the GetQuote element, with XSD types mapped to Java:
        // string to java.lang.String, dateTime to XMLGregorianCalendar, int to int. The trailing
        // space comes from the loop.
        assertEquals( "symbol:java.lang.String day:javax.xml.datatype.XMLGregorianCalendar count:int ", parameters.toString() ); //$NON-NLS-1$
        final JWSFault fault = operation.getFaults().get( 0 );
        // The fault class defaults to the fault name with its first letter raised: badSymbol gives
        // BadSymbol.
        assertEquals( "badSymbol/BadSymbol", fault.getFaultName().text() + '/' + fault.getClassName().text() ); //$NON-NLS-1$
        final JWSService service = stock.getServices().get( 0 );
        // Service class, port and binding all come from the WSDL, since the bindings file has no
        // service entry.
        assertEquals( "stockService/StockService/StockPortPort/StockBinding", service.getServiceName().text() + '/' + service.getClassName().text() //$NON-NLS-1$
                + '/' + service.getPortName().text() + '/' + service.getBindingName().text() );
        assertEquals( Boolean.FALSE, models.get( 1 ).getOperations().get( 0 ).isWrapperStyle().content() );
        assertTrue( group.getWsdlURI().validation().ok() );

        // Edits are made in memory and checked before saving; the saved text and a reopened model
        // must then show the same values.
        stock.setClassName( "Quotes" ); //$NON-NLS-1$
        operation.setMethodName( "quote" ); //$NON-NLS-1$
        group.getJavaPackage().content().setName( "com.acme.quotes" ); //$NON-NLS-1$
        // The bindings file had no handler chains, so inserting a chain and a handler in it
        // creates that section.
        group.getHandlerChains().insert().getHandlers().insert().setClassName( "com.acme.Audit" ); //$NON-NLS-1$
        assertEquals( "StockPort:Quotes AdminPort:Admin", names( group.getServiceEndpointInterfaces() ) ); //$NON-NLS-1$
        group.resource().save();

        final String saved = new String( file.getContents().readAllBytes(), StandardCharsets.UTF_8 );
        assertTrue( saved.contains( "'AdminPort']\"><jaxws:class name=\"Admin\"/>" ), saved ); //$NON-NLS-1$
        assertTrue( saved.contains( "'StockPort']\"><jaxws:class name=\"Quotes\"/>" ), saved ); //$NON-NLS-1$
        assertTrue( saved.contains( "'GetQuote']\"><jaxws:method name=\"quote\"/>" ), saved ); //$NON-NLS-1$
        assertTrue( saved.contains( "<jaxws:package name=\"com.acme.quotes\"/>" ), saved ); //$NON-NLS-1$
        assertTrue( saved.contains( "<javaee:handler-class>com.acme.Audit</javaee:handler-class>" ), saved ); //$NON-NLS-1$
        // split yields one more piece than there are occurrences, hence the minus one; the root
        // element counts among the five start tags.
        assertEquals( 5, saved.split( "<jaxws:bindings " ).length - 1, saved ); //$NON-NLS-1$
        final JWSModelGroup reopened = open( file );
        assertEquals( "StockPort:Quotes AdminPort:Admin", names( reopened.getServiceEndpointInterfaces() ) ); //$NON-NLS-1$
        assertEquals( "quote", reopened.getServiceEndpointInterfaces().get( 0 ).getOperations().get( 0 ).getMethodName().text() ); //$NON-NLS-1$
        assertEquals( "com.acme.quotes", reopened.getJavaPackage().content( true ).getName().text() ); //$NON-NLS-1$
        final JWSHandlerChain chain = reopened.getHandlerChains().get( 0 );
        assertEquals( "com.acme.Audit", chain.getHandlers().get( 0 ).getClassName().text() ); //$NON-NLS-1$

        // These edits are checked without saving. A class name with a space is invalid, and a
        // missing WSDL file makes the location invalid. Both endpoint interfaces stay listed while
        // the service name check fails.
        stock.setClassName( "Bad Name" ); //$NON-NLS-1$
        assertFalse( stock.getClassName().validation().ok() );
        group.setWsdlURI( "missing.wsdl" ); //$NON-NLS-1$
        assertFalse( group.getWsdlURI().validation().ok() );
        assertEquals( 2, group.getServiceEndpointInterfaces().size() );
        assertFalse( stock.getServiceName().validation().ok() );
    }

    /**
     * Removing a customisation removes the entries of its element only; a handler chain moves to
     * the position asked.
     */
    @Test
    public void removesOnlyTheElementsEntriesAndMovesHandlerChains() throws Exception
    {
        TestProjects.file( "jwsModel", "stock.wsdl", WSDL ); //$NON-NLS-1$ //$NON-NLS-2$
        final StringBuilder chains = new StringBuilder();

        // Four chains with protocols a to d make the order after the moves visible.
        for( String protocol : new String[] { "a", "b", "c", "d" } ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        {
            chains.append( "<javaee:handler-chain><javaee:protocol-bindings>" + protocol + "</javaee:protocol-bindings></javaee:handler-chain>" ); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Replacing the AdminPort start tag inserts, ahead of that entry, the handler chains and
        // three customisations. These are for the fault badSymbol, for stockService, and for
        // otherService, which the WSDL does not define.
        final IFile file = TestProjects.file( "jwsModel", "removes.xml", BINDINGS.replace( "<jaxws:bindings node=\"wsdl:definitions/wsdl:portType[@name='AdminPort']\">", //$NON-NLS-1$ //$NON-NLS-2$
                "<javaee:handler-chains xmlns:javaee='http://java.sun.com/xml/ns/javaee'>" + chains + "</javaee:handler-chains>" //$NON-NLS-1$ //$NON-NLS-2$
                + "<jaxws:bindings node=\"wsdl:definitions/wsdl:portType[@name='StockPort']/wsdl:operation[@name='GetQuote']/wsdl:fault[@name='badSymbol']\">" //$NON-NLS-1$
                + "<jaxws:class name='Bad'/></jaxws:bindings>" //$NON-NLS-1$
                + "<jaxws:bindings node=\"wsdl:definitions/wsdl:service[@name='stockService']\"><jaxws:class name='Stocks'/></jaxws:bindings>" //$NON-NLS-1$
                + "<jaxws:bindings node=\"wsdl:definitions/wsdl:service[@name='otherService']\"><jaxws:class name='Other'/></jaxws:bindings>" //$NON-NLS-1$
                + "<jaxws:bindings node=\"wsdl:definitions/wsdl:portType[@name='AdminPort']\">" ) ); //$NON-NLS-1$
        final JWSModelGroup group = open( file );
        final JWSModel stock = group.getServiceEndpointInterfaces().get( 0 );
        final JWSFault fault = stock.getOperations().get( 0 ).getFaults().get( 0 );
        final JWSService service = stock.getServices().get( 0 );
        assertEquals( "Bad/Stocks", fault.getClassName().text() + '/' + service.getClassName().text() ); //$NON-NLS-1$

        fault.setFaultName( "badSymbol" ); //$NON-NLS-1$
        // Removing the fault and port binding entries must drop only those; the saved-text check
        // confirms that Other and Admin survive.
        fault.removeFaultBinding();
        ( (JWSServiceResource) service.resource() ).removePortBinding();
        // The service element stays in the list after its binding entry goes, now showing derived
        // values.
        assertEquals( service, stock.getServices().get( 0 ) );
        // With the entries gone, the values fall back to defaults: fault class BadSymbol and
        // service class StockService.
        assertEquals( "BadSymbol/StockService/StockPortPort", fault.getClassName().text() + '/' + service.getClassName().text() + '/' + service.getPortName().text() ); //$NON-NLS-1$

        final ElementList<JWSHandlerChain> handlerChains = group.getHandlerChains();
        // Moving a to index 2 turns abcd into bcad; moving d to index 3, where it already is,
        // leaves bcad.
        handlerChains.move( handlerChains.get( 0 ), 2 );
        handlerChains.move( handlerChains.get( 3 ), 3 );
        final StringBuilder order = new StringBuilder();

        for( JWSHandlerChain chain : handlerChains )
        {
            order.append( chain.getProtocol().text() );
        }

        assertEquals( "bcad", order.toString() ); //$NON-NLS-1$
        group.resource().save();
        final String saved = new String( file.getContents().readAllBytes(), StandardCharsets.UTF_8 );
        // Bad and Stocks were only in the removed entries, so neither may remain in the file.
        assertFalse( saved.contains( "Bad" ) || saved.contains( "Stocks" ), saved ); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue( saved.contains( "Other" ) && saved.contains( "Admin" ), saved ); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * A parameter entry of the bindings whose part is not in the WSDL is listed with what it binds.
     */
    @Test
    public void listsAParameterWhosePartIsNotInTheWsdl() throws Exception
    {
        TestProjects.file( "jwsModel", "stock.wsdl", WSDL ); //$NON-NLS-1$ //$NON-NLS-2$
        final IFile file = TestProjects.file( "jwsModel", "orphan.xml", BINDINGS.replace( "<jaxws:bindings node=\"wsdl:definitions/wsdl:portType[@name='AdminPort']\">", //$NON-NLS-1$ //$NON-NLS-2$
                "<jaxws:bindings node=\"wsdl:definitions/wsdl:portType[@name='StockPort']/wsdl:operation[@name='GetQuote']\">" //$NON-NLS-1$
                + "<jaxws:parameter part=\"wsdl:definitions/wsdl:message[@name='GetQuote']/wsdl:part[@name='gone']\" name='old'/></jaxws:bindings>" //$NON-NLS-1$
                + "<jaxws:bindings node=\"wsdl:definitions/wsdl:portType[@name='AdminPort']\">" ) ); //$NON-NLS-1$
        final JWSOperation operation = open( file ).getServiceEndpointInterfaces().get( 0 ).getOperations().get( 0 );
        // The three parameters from the WSDL element come first, so the orphan from the bindings
        // is at index 3.
        final JWSOperationParameter orphan = operation.getParameters().get( 3 );

        // The name comes from the bindings entry; the part and message names are parsed from its
        // part path.
        assertEquals( "old/gone/GetQuote", orphan.getName().text() + '/' + orphan.getPartName().text() + '/' + orphan.getMessageName().text() ); //$NON-NLS-1$
    }

    @Test
    public void clearingTheWsdlLocationKeepsTheBindingsRoot() throws Exception
    {
        final IFile file = TestProjects.file( "jwsModel", "bare.xml", "<jaxws:bindings xmlns:jaxws='http://java.sun.com/xml/ns/jaxws' wsdlLocation='stock.wsdl'/>" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        final JWSModelGroup group = open( file );

        // null clears wsdlLocation, and the saved file must still hold the root element.
        group.setWsdlURI( null );
        group.resource().save();
        final String saved = new String( file.getContents().readAllBytes(), StandardCharsets.UTF_8 );
        assertTrue( saved.contains( "<jaxws:bindings" ) && !saved.contains( "wsdlLocation" ), saved ); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * With a bindings file, wsdlc and the arguments put the implementation class in the
     * package the bindings customise.
     */
    @Test
    public void wsdlcPutsTheImplementationInThePackageOfTheBindings() throws Exception
    {
        final IProject project = TestProjects.webServiceProject( "jwsWsdlc" ).getProject(); //$NON-NLS-1$
        final WsdlcArguments arguments = new WsdlcArguments();
        arguments.setImplDestination( JavaCore.create( project ).getPackageFragmentRoot( project.getFolder( "src" ) ) ); //$NON-NLS-1$
        arguments.setWsdlModel( new LightweightWsdlModel( TestProjects.file( project, "wsdl/stock.wsdl", WSDL ).getLocationURI() ) ); //$NON-NLS-1$
        arguments.setJwsDestination( project.getFolder( "WebContent/WEB-INF/lib" ) ); //$NON-NLS-1$
        arguments.addBindingFile( TestProjects.file( project, "wsdl/stock.xml", //$NON-NLS-1$
                BINDINGS.replace( "node='wsdl:definitions'>", "node='wsdl:definitions'><jaxws:package name='com.acme.quotes'/>" ) ) ); //$NON-NLS-1$ //$NON-NLS-2$
        arguments.setServiceName( "stockService" ); //$NON-NLS-1$
        arguments.setPortName( "StockPortPort" ); //$NON-NLS-1$
        arguments.setExecuteAnt( true );

        new WsdlcAntScript( arguments ).run( null );

        // The expected implementation file joins service and port names with Impl and lies in the
        // customised package folder; the arguments report it as an IFile.
        assertEquals( project.getFile( "src/com/acme/quotes/stockService_StockPortPortImpl.java" ), arguments.getServiceImplementationIFile() ); //$NON-NLS-1$
        assertTrue( arguments.getServiceImplementationIFile().exists() );
    }

    @Test
    public void adaptsBindingsFilesAndTheirElements() throws Exception
    {
        final IFile file = TestProjects.file( "jwsModel", "adapted.xml", BINDINGS ); //$NON-NLS-1$ //$NON-NLS-2$
        // A bindings file adapts straight to IBindingsSet; the next line also adapts a
        // JWSModelGroup, and both read the same file.
        final IBindingsSet set = Platform.getAdapterManager().getAdapter( file, IBindingsSet.class );
        assertEquals( "Admin", set.getPortTypes().get( 0 ).getClassName().text() ); //$NON-NLS-1$
        assertEquals( "stock.wsdl", Platform.getAdapterManager().getAdapter( open( file ), IBindingsSet.class ).getWsdlUri().text() ); //$NON-NLS-1$
    }

    /**
     * Joins "portType:class" pairs with single spaces, giving strings such as "StockPort:StockPort
     * AdminPort:Admin" that the tests compare.
     */
    private static String names( final List<JWSModel> models )
    {
        final List<String> names = new ArrayList<String>();

        for( JWSModel model : models )
        {
            names.add( model.getServiceName().text() + ':' + model.getClassName().text() );
        }

        return String.join( " ", names ); //$NON-NLS-1$
    }
}
