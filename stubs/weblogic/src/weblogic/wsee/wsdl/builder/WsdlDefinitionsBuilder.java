/*
 * Stand-in for WebLogic's writable WSDL: writes the document, and the documents it imports or
 * includes by a relative location beside it, under the same relative locations.
 */
package weblogic.wsee.wsdl.builder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import weblogic.wsee.wsdl.WsdlDefinitions;

public class WsdlDefinitionsBuilder implements WsdlDefinitions {

    private final String url;
    private final Document document;

    public WsdlDefinitionsBuilder(String url, Document document) {
        this.url = url;
        this.document = document;
    }

    public void writeToFile(File file, String charset) throws IOException {
        file.getParentFile().mkdirs();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, charset);
            transformer.transform(new DOMSource(document), new StreamResult(file));
        } catch (Exception e) {
            throw new IOException(e);
        }
        NodeList elements = document.getElementsByTagNameNS("*", "*"); //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            String location = element.getLocalName().equals("import") || element.getLocalName().equals("include") //$NON-NLS-1$ //$NON-NLS-2$
                ? element.getAttribute(element.hasAttribute("location") ? "location" : "schemaLocation") : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            if (location.length() > 0 && !URI.create(location).isAbsolute()) {
                File target = new File(file.getParentFile(), location);
                target.getParentFile().mkdirs();
                try (InputStream in = new URL(new URL(url), location).openStream()) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
