/*
 * Stand-in for WebLogic's WSDL factory: parses a WSDL 1.1 document.
 */
package weblogic.wsee.wsdl;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import weblogic.wsee.wsdl.builder.WsdlDefinitionsBuilder;

public class WsdlFactory {

    private static final WsdlFactory INSTANCE = new WsdlFactory();

    public static WsdlFactory getInstance() {
        return INSTANCE;
    }

    public WsdlDefinitions parse(String url) throws WsdlException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(url);
            if (!"definitions".equals(document.getDocumentElement().getLocalName()) //$NON-NLS-1$
                || !"http://schemas.xmlsoap.org/wsdl/".equals(document.getDocumentElement().getNamespaceURI())) { //$NON-NLS-1$
                throw new IllegalArgumentException("no WSDL definitions"); //$NON-NLS-1$
            }
            return new WsdlDefinitionsBuilder(url, document);
        } catch (Exception e) {
            throw new WsdlException(url, e);
        }
    }
}
