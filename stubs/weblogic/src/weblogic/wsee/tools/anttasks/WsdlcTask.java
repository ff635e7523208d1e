/*
 * Stand-in for WebLogic's wsdlc Ant task: for a port of a WSDL's service, the JWS jar (named after
 * the WSDL file, '.' as '_') with the port type's interface and the WSDL, and the implementation
 * class <Service>_<Port>Impl in the package of the WSDL's namespace, or the one a JAX-WS bindings
 * file customises.
 */
package weblogic.wsee.tools.anttasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.XMLCatalog;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WsdlcTask extends Task {

    private String srcWsdl;
    private File destJwsDir;
    private File destImplDir;
    private File destJavadocDir;
    private String packageName;
    private String srcServiceName;
    private String srcPortName;
    private final List<FileSet> bindings = new ArrayList<FileSet>();

    public void setSrcWsdl(String srcWsdl) {
        this.srcWsdl = srcWsdl;
    }

    public void setDestJwsDir(File dir) {
        this.destJwsDir = dir;
    }

    public void setDestImplDir(File dir) {
        this.destImplDir = dir;
    }

    public void setDestJavadocDir(File dir) {
        this.destJavadocDir = dir;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSrcServiceName(String name) {
        this.srcServiceName = name;
    }

    public void setSrcPortName(String name) {
        this.srcPortName = name;
    }

    /**
     * This stub ignores the type, so it always writes the same JAX-WS-style output, while the type
     * attribute of wsdlc chooses between JAX-WS and JAX-RPC generation.
     */
    public void setType(String type) {
    }

    public void setAutoDetectWrapped(boolean flag) {
    }

    public void setJaxRpcWrappedArrayStyle(boolean flag) {
    }

    public void addConfiguredBinding(FileSet binding) {
        bindings.add(binding);
    }

    /**
     * This stub drops the catalog, while wsdlc uses it to resolve the references made by the WSDL.
     */
    public void addConfiguredXmlcatalog(XMLCatalog catalog) {
    }

    @Override
    public void execute() {
        Wsdl document = new Wsdl(getProject(), srcWsdl);
        Element service = document.find(document.definitions, "service", srcServiceName); //$NON-NLS-1$
        Element port = document.find(service, "port", srcPortName); //$NON-NLS-1$
        Element portType = document.portType(port);
        String pkg = packageName != null ? packageName : bindingsPackage(getProject(), bindings);
        pkg = pkg != null ? pkg : Wsdl.packageName(document.namespace);
        String dir = pkg.isEmpty() ? "" : pkg.replace('.', '/') + '/'; //$NON-NLS-1$
        String type = portType.getAttribute("name"); //$NON-NLS-1$
        String impl = service.getAttribute("name") + '_' + port.getAttribute("name") + "Impl"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        StringBuilder declarations = new StringBuilder();
        StringBuilder methods = new StringBuilder();
        for (Element operation : document.elements(portType, "operation")) { //$NON-NLS-1$
            // In this stub every operation takes and returns Object, while wsdlc derives typed
            // parameters and results from the WSDL's schema.
            String signature = "Object " + operation.getAttribute("name") + "(Object request)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            declarations.append("    ").append(signature).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
            methods.append("\n    public ").append(signature).append(" {\n        throw new UnsupportedOperationException();\n    }\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        Wsdl.write(new File(destImplDir, dir + impl + ".java"), ClientGenTask.header(pkg) + "import javax.jws.WebService;\n\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "@WebService(serviceName = \"" + service.getAttribute("name") + "\", portName = \"" + port.getAttribute("name") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            + "\", targetNamespace = \"" + document.namespace + "\", endpointInterface = \"" + (pkg.isEmpty() ? "" : pkg + '.') + type + "\")\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            + "public class " + impl + " implements " + type + " {\n" + methods + "}\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        File jarFile = new File(destJwsDir, document.fileName().replace('.', '_') + ".jar"); //$NON-NLS-1$
        destJwsDir.mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile))) {
            // This stub puts the interface into the jar as Java source, while wsdlc puts compiled
            // classes into the JWS jar.
            ClientGenTask.entry(jar, dir + type + ".java", ClientGenTask.header(pkg) + "public interface " + type + " {\n" + declarations + "}\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            jar.putNextEntry(new JarEntry("META-INF/wsdls/" + document.fileName())); //$NON-NLS-1$
            try (InputStream in = document.url.openStream()) {
                in.transferTo(jar);
            }
        } catch (IOException e) {
            throw new BuildException(e);
        }
        if (destJavadocDir != null) {
            // This stub writes one page that names only the implementation class, while wsdlc
            // writes the Javadoc of the generated interface.
            Wsdl.write(new File(destJavadocDir, "index.html"), "<html><body>" + impl + "</body></html>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        log("Generated " + impl + " and " + jarFile); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * The package named by the first jaxws:package of the bindings files, or null.
     */
    static String bindingsPackage(Project project, List<FileSet> bindings) {
        for (FileSet set : bindings) {
            DirectoryScanner scanner = set.getDirectoryScanner(project);
            for (String name : scanner.getIncludedFiles()) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    NodeList packages = factory.newDocumentBuilder().parse(new File(scanner.getBasedir(), name))
                        .getElementsByTagNameNS("http://java.sun.com/xml/ns/jaxws", "package"); //$NON-NLS-1$ //$NON-NLS-2$
                    if (packages.getLength() > 0) {
                        return ((Element) packages.item(0)).getAttribute("name"); //$NON-NLS-1$
                    }
                } catch (Exception e) {
                    throw new BuildException("Unable to read the bindings file " + name + ": " + e, e); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
        return null;
    }
}
