/*
 * Stand-in for WebLogic's clientgen Ant task: a client jar for a service of a WSDL, holding the
 * sources of the service class and of its port types' interfaces, and the WSDL when copyWsdl; their
 * package is packageName, or the one a JAX-WS bindings file customises, or that of the WSDL's
 * namespace.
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

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Environment;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.XMLCatalog;
import org.w3c.dom.Element;

public class ClientGenTask extends Task {

    private String wsdl;
    private File destFile;
    private String packageName;
    private String serviceName;
    private String wsdlLocation;
    private boolean copyWsdl;
    private final List<FileSet> bindings = new ArrayList<FileSet>();

    public void setWsdl(String wsdl) {
        this.wsdl = wsdl;
    }

    public void setDestFile(File destFile) {
        this.destFile = destFile;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setWsdlLocation(String wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public void setCopyWsdl(boolean copyWsdl) {
        this.copyWsdl = copyWsdl;
    }

    /**
     * The type is ignored in this stub, which always writes a JAX-WS Service class, whereas
     * WebLogic's clientgen builds a JAX-WS or a JAX-RPC client according to it.
     */
    public void setType(String type) {
    }

    public void setHandlerChainFile(String file) {
    }

    public void setAutoDetectWrapped(boolean flag) {
    }

    /**
     * Ignored here, so no asynchronous methods are written, whereas WebLogic's clientgen generates
     * them when this is true.
     */
    public void setGenerateAsyncMethods(boolean flag) {
    }

    public void setGeneratePolicyMethods(boolean flag) {
    }

    public void setIncludeGlobalTypes(boolean flag) {
    }

    public void setJaxRpcWrappedArrayStyle(boolean flag) {
    }

    public void addConfiguredBinding(FileSet binding) {
        bindings.add(binding);
    }

    /**
     * The catalog is ignored, so the WSDL is read from its own location with no catalog lookup,
     * unlike WebLogic's clientgen, which resolves through it.
     */
    public void addConfiguredXmlcatalog(XMLCatalog catalog) {
    }

    public void addSysproperty(Environment.Variable property) {
    }

    @Override
    public void execute() {
        Wsdl document = new Wsdl(getProject(), wsdl);
        Element service = document.find(document.definitions, "service", serviceName); //$NON-NLS-1$
        String pkg = packageName != null ? packageName : WsdlcTask.bindingsPackage(getProject(), bindings);
        pkg = pkg != null ? pkg : Wsdl.packageName(document.namespace);
        String dir = pkg.isEmpty() ? "" : pkg.replace('.', '/') + '/'; //$NON-NLS-1$
        String location = wsdlLocation != null ? wsdlLocation : copyWsdl ? "META-INF/wsdl/" + document.fileName() : document.url.toString(); //$NON-NLS-1$
        String name = service.getAttribute("name"); //$NON-NLS-1$
        destFile.getParentFile().mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(destFile))) {
            StringBuilder getters = new StringBuilder();
            for (Element port : document.elements(service, "port")) { //$NON-NLS-1$
                Element portType = document.portType(port);
                String type = portType.getAttribute("name"); //$NON-NLS-1$
                StringBuilder methods = new StringBuilder();
                for (Element operation : document.elements(portType, "operation")) { //$NON-NLS-1$
                    // Every operation becomes a method that takes and returns Object, and the jar
                    // gets only these sources, whereas WebLogic's clientgen writes typed methods
                    // from the operation's messages and compiles them.
                    methods.append("    Object ").append(operation.getAttribute("name")).append("(Object request);\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                entry(jar, dir + type + ".java", header(pkg) + "public interface " + type + " {\n" + methods + "}\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                getters.append("    public ").append(type).append(" get").append(port.getAttribute("name")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    .append("() {\n        return getPort(new QName(NAMESPACE, \"").append(port.getAttribute("name")) //$NON-NLS-1$ //$NON-NLS-2$
                    .append("\"), ").append(type).append(".class);\n    }\n"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            entry(jar, dir + name + ".java", header(pkg) + "import java.net.URL;\nimport javax.xml.namespace.QName;\nimport javax.xml.ws.Service;\n\n" //$NON-NLS-1$ //$NON-NLS-2$
                + "public class " + name + " extends Service {\n    static final String NAMESPACE = \"" + document.namespace + "\";\n\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + "    public " + name + "(URL wsdlLocation) {\n        super(wsdlLocation, new QName(NAMESPACE, \"" + name + "\"));\n    }\n\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + "    /** The WSDL: " + location + " */\n" + getters + "}\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (copyWsdl) {
                jar.putNextEntry(new JarEntry("META-INF/wsdl/" + document.fileName())); //$NON-NLS-1$
                try (InputStream in = document.url.openStream()) {
                    in.transferTo(jar);
                }
            }
        } catch (IOException e) {
            throw new BuildException(e);
        }
        log("Generated the client of " + name + " in " + destFile); //$NON-NLS-1$ //$NON-NLS-2$
    }

    static String header(String pkg) {
        return pkg.isEmpty() ? "" : "package " + pkg + ";\n\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    static void entry(JarOutputStream jar, String name, String text) throws IOException {
        jar.putNextEntry(new JarEntry(name));
        jar.write(text.getBytes("UTF-8")); //$NON-NLS-1$
    }
}
