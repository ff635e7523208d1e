/*
 * Stand-in for WTP's JAX-WS WSDL helpers: reads and writes WSDL documents with WSDL4J.
 */
package org.eclipse.jst.ws.jaxws.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public final class WSDLUtils {

    private WSDLUtils() {
    }

    /**
     * @return the definition, or null when the document is no valid WSDL
     */
    public static Definition readWSDL(URL url) throws IOException {
        try {
            return WSDLFactory.newInstance().newWSDLReader().readWSDL(url.toString());
        } catch (WSDLException e) {
            return null;
        }
    }

    public static void writeWSDL(URL url, Definition definition) throws IOException, CoreException {
        try (OutputStream out = new FileOutputStream(new File(url.toURI()))) {
            WSDLFactory.newInstance().newWSDLWriter().writeWSDL(definition, out);
        } catch (WSDLException | URISyntaxException e) {
            throw new CoreException(Status.error(e.getMessage(), e));
        }
    }
}
