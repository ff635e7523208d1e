/*
 * Loads WSDL definitions from inside a single file, cowFile, by wrapping it in a URLClassLoader
 * whose only parent is the bootstrap loader, so lookups find only what that file and the core JDK
 * contain. getWsdl normalizes the location, answers from a per-instance cache when it can, and
 * otherwise resolves the resource through that loader and parses it with readWSDL. readWSDL is
 * static and usable on any URL. cleanup drops the loader, so any uncached getWsdl call must come
 * before it.
 */
package oracle.eclipse.tools.webservices.compiler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.xml.sax.InputSource;

public class WsdlDefinitionReader {

    /**
     * Connect and read timeout in milliseconds, that is 30 seconds, applied in readWSDL.
     */
    private final static int TIMEOUT = 30000;

    private ClassLoader cl = null;
    private File cowFile;
    /**
     * Keyed by location after the leading slash is stripped, so "/x/a.wsdl" and "x/a.wsdl" share
     * one entry.
     */
    private Map<String, Definition> definitions = new HashMap<String, Definition>();

    WsdlDefinitionReader(final File cowFile)
    {
	this.cowFile = cowFile;
	cl = getCowClassLoader( cowFile );
    }

    private static URLClassLoader getCowClassLoader( final File cowFile )
    {
	URL url = null;

	try
	{
	    url = cowFile.toURI().toURL();
	}
	catch (MalformedURLException e)
	{
	    throw new IllegalArgumentException( "compileWsdl file "
		    + cowFile.getAbsolutePath() + "is invalid.", e );
	}

	// A null parent means delegation goes to the bootstrap loader only, not to this plugin's class
	// loader.
	final URLClassLoader classLoader = new URLClassLoader(
		new URL[] { url }, null );

	return classLoader;
    }
    
    public Definition getWsdl(String wsdlLocation) throws Exception 
    {
	// Class loader resource names are relative, so "/x/a.wsdl" is looked up as "x/a.wsdl".
	if(wsdlLocation.startsWith("/"))
	{
	    wsdlLocation = wsdlLocation.substring(1);
	}

        // containsKey is used rather than a null check on get, so a null stored after a parse
        // failure is returned again without re-reading.
        if( definitions.containsKey(wsdlLocation) )
        {
            return definitions.get(wsdlLocation);
        }

        URL wsdlUrl = cl.getResource(wsdlLocation);
        if (wsdlUrl == null)
        {
            throw new Exception("wsdl was not found in compiledWsdl file at: "
                        + wsdlLocation);        
        }     
        
        // readWSDL returns null when parsing fails, and that null is cached like any other result.
        Definition wsdl = readWSDL(wsdlUrl);
        definitions.put(wsdlLocation, wsdl);
        return wsdl;
    }
    
    public ClassLoader getClassLoader()
    {
        return cl;
    }

    public File getCowFile()
    {
	return cowFile;
    }

    public void cleanup()
    {
	// There are no files to cleanup here
	cl = null;
    }

    public static Definition readWSDL( final URL wsdlURL ) throws IOException
    {
	// Timeouts are set before getInputStream, which is where the connection is actually made.
	URLConnection urlConnection = wsdlURL.openConnection();
	urlConnection.setConnectTimeout( TIMEOUT );
	urlConnection.setReadTimeout( TIMEOUT );

	InputStream inputStream = null;

	try
	{
	    inputStream = urlConnection.getInputStream();

	    final InputSource inputSource = new InputSource( inputStream );
	    final WSDLFactory wsdlFactory = WSDLFactory.newInstance();
	    final WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
	    // The URL string is passed as the document base URI, which is what the reader uses to
	    // resolve relative imports.
	    final Definition definition = wsdlReader.readWSDL( wsdlURL.toString(), inputSource );

	    return definition;
	}
	catch( WSDLException wsdle )
	{
	    // Parse errors are logged and turned into null; failures opening or reading the stream
	    // still propagate as IOException.
	    LoggingService.logException( WebServicesCorePlugin.getDefault(), wsdle );

	    return null;
	}
	finally
	{
	    // The stream is null when getInputStream itself threw.
	    if( inputStream != null )
	    {
	        inputStream.close();
	    }
	}
    }
}
