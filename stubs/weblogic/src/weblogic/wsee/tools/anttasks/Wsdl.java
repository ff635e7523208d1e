/*
 * Stand-in for the WSDL reading of WebLogic's web-service Ant tasks: the services, ports and port
 * types of a WSDL 1.1 document, and the Java package its namespace maps to.
 */
package weblogic.wsee.tools.anttasks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Wsdl {

    static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$

    final URL url;
    final Element definitions;
    final String namespace;

    /**
     * The document at the location, a URL or a path relative to the project's base folder.
     */
    Wsdl(Project project, String location) {
        try {
            url = location.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*") ? new URL(location) : project.resolveFile(location).toURI().toURL(); //$NON-NLS-1$
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            try (InputStream in = url.openStream()) {
                definitions = factory.newDocumentBuilder().parse(in, url.toString()).getDocumentElement();
            }
        } catch (Exception e) {
            throw new BuildException("Unable to read the WSDL " + location + ": " + e, e); //$NON-NLS-1$ //$NON-NLS-2$
        }
        namespace = definitions.getAttribute("targetNamespace"); //$NON-NLS-1$
    }

    List<Element> elements(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagNameNS(WSDL_NS, name);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    /**
     * The named element of the kind, or the first when the name is null.
     */
    Element find(Element parent, String kind, String name) {
        for (Element element : elements(parent, kind)) {
            if (name == null || name.equals(element.getAttribute("name"))) { //$NON-NLS-1$
                return element;
            }
        }
        throw new BuildException("No " + kind + (name == null ? "" : " " + name) + " in " + url); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /**
     * The port type a port implements, through its binding.
     */
    Element portType(Element port) {
        Element binding = find(definitions, "binding", localName(port.getAttribute("binding"))); //$NON-NLS-1$ //$NON-NLS-2$
        return find(definitions, "portType", localName(binding.getAttribute("type"))); //$NON-NLS-1$ //$NON-NLS-2$
    }

    String fileName() {
        String path = url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String localName(String qname) {
        return qname.substring(qname.indexOf(':') + 1);
    }

    /**
     * JAXB's package of a namespace: the host reversed without "www", then the path, each part a
     * lower-case identifier.
     */
    static String packageName(String namespace) {
        String rest = namespace.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*:(//)?", ""); //$NON-NLS-1$ //$NON-NLS-2$
        boolean hierarchical = !rest.equals(namespace) && namespace.contains("://"); //$NON-NLS-1$
        List<String> parts = new ArrayList<String>();
        String[] segments = rest.replaceFirst("\\.(\\w{2,3}|html)$", "").split("[/:]+"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        for (int i = 0; i < segments.length; i++) {
            if (i == 0 && hierarchical) {
                String[] host = segments[0].split("\\."); //$NON-NLS-1$
                for (int j = host.length - 1; j >= (host[0].equalsIgnoreCase("www") ? 1 : 0); j--) { //$NON-NLS-1$
                    parts.add(host[j]);
                }
            } else if (segments[i].length() > 0) {
                parts.add(segments[i]);
            }
        }
        StringBuilder name = new StringBuilder();
        for (String part : parts) {
            String identifier = part.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9_]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
            // A part that is a Java keyword is kept as it stands here, where JAXB appends an
            // underscore to it.
            name.append(name.length() == 0 ? "" : ".").append(Character.isDigit(identifier.charAt(0)) ? "_" + identifier : identifier); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return name.toString();
    }

    static void write(File file, String text) {
        try {
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8")); //$NON-NLS-1$
        } catch (IOException e) {
            throw new BuildException(e);
        }
    }
}
