/*
 * Stand-in for WebLogic's jwsc Ant task: for each JWS file under srcdir, the WSDL of its service
 * (document/literal, one operation per public method), written to destdir as <serviceName>.wsdl.
 */
package weblogic.wsee.tools.anttasks;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;

public class JwscTask extends Task {

    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\""); //$NON-NLS-1$
    private static final Pattern METHOD = Pattern.compile("public\\s+[\\w.<>\\[\\]]+\\s+(\\w+)\\s*\\(([^)]*)\\)"); //$NON-NLS-1$

    private File srcdir;
    private File destdir;
    private final List<Jws> jwsFiles = new ArrayList<Jws>();

    public void setSrcdir(File srcdir) {
        this.srcdir = srcdir;
    }

    public void setDestdir(File destdir) {
        this.destdir = destdir;
    }

    public void setWsdlOnly(boolean wsdlOnly) {
    }

    public void setFork(boolean fork) {
    }

    public Path createClasspath() {
        return new Path(getProject());
    }

    public Jws createJws() {
        Jws jws = new Jws();
        jwsFiles.add(jws);
        return jws;
    }

    @Override
    public void execute() {
        for (Jws jws : jwsFiles) {
            String source;
            try {
                source = new String(Files.readAllBytes(new File(srcdir, jws.file).toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new BuildException("Unable to read the JWS file " + jws.file, e); //$NON-NLS-1$
            }
            Matcher declaration = Pattern.compile("@(?:javax\\.jws\\.)?WebService\\s*(\\(([^)]*)\\))?[^{]*?class\\s+(\\w+)").matcher(source); //$NON-NLS-1$
            if (!declaration.find()) {
                throw new BuildException(jws.file + " is no @WebService class"); //$NON-NLS-1$
            }
            Map<String, String> attributes = new HashMap<String, String>();
            for (Matcher m = ATTRIBUTE.matcher(declaration.group(2) == null ? "" : declaration.group(2)); m.find();) { //$NON-NLS-1$
                attributes.put(m.group(1), m.group(2));
            }
            String className = declaration.group(3);
            Matcher pkg = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(source); //$NON-NLS-1$
            String packageName = pkg.find() ? pkg.group(1) : ""; //$NON-NLS-1$
            StringBuilder host = new StringBuilder();
            for (String part : packageName.split("\\.")) { //$NON-NLS-1$
                host.insert(0, host.length() == 0 ? part : part + '.');
            }
            String namespace = attributes.getOrDefault("targetNamespace", "http://" + host + '/'); //$NON-NLS-1$ //$NON-NLS-2$
            String service = attributes.getOrDefault("serviceName", className + "Service"); //$NON-NLS-1$ //$NON-NLS-2$
            String portType = attributes.getOrDefault("name", className); //$NON-NLS-1$
            String port = attributes.getOrDefault("portName", portType + "Port"); //$NON-NLS-1$ //$NON-NLS-2$
            StringBuilder elements = new StringBuilder();
            StringBuilder messages = new StringBuilder();
            StringBuilder operations = new StringBuilder();
            StringBuilder bindings = new StringBuilder();
            Matcher method = METHOD.matcher(source.substring(declaration.end()));
            while (method.find()) {
                String op = method.group(1);
                elements.append("      <xs:element name=\"").append(op).append("\"><xs:complexType><xs:sequence>"); //$NON-NLS-1$ //$NON-NLS-2$
                for (String parameter : method.group(2).split(",")) { //$NON-NLS-1$
                    if (!parameter.isBlank()) {
                        String[] words = parameter.trim().split("\\s+"); //$NON-NLS-1$
                        elements.append("<xs:element name=\"").append(words[words.length - 1]).append("\" type=\"xs:anyType\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
                elements.append("</xs:sequence></xs:complexType></xs:element>\n      <xs:element name=\"").append(op) //$NON-NLS-1$
                    .append("Response\"><xs:complexType><xs:sequence><xs:element name=\"return\" type=\"xs:anyType\" minOccurs=\"0\"/></xs:sequence></xs:complexType></xs:element>\n"); //$NON-NLS-1$
                for (String message : new String[] { op, op + "Response" }) { //$NON-NLS-1$
                    messages.append("  <message name=\"").append(message).append("\"><part name=\"parameters\" element=\"tns:").append(message).append("\"/></message>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                operations.append("    <operation name=\"").append(op).append("\"><input message=\"tns:").append(op) //$NON-NLS-1$ //$NON-NLS-2$
                    .append("\"/><output message=\"tns:").append(op).append("Response\"/></operation>\n"); //$NON-NLS-1$ //$NON-NLS-2$
                bindings.append("    <operation name=\"").append(op).append("\"><soap:operation soapAction=\"\"/>") //$NON-NLS-1$ //$NON-NLS-2$
                    .append("<input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation>\n"); //$NON-NLS-1$
            }
            destdir.mkdirs();
            Wsdl.write(new File(destdir, service + ".wsdl"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$ //$NON-NLS-2$
                + "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"\n" //$NON-NLS-1$
                + "    xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"" + namespace + "\" targetNamespace=\"" + namespace + "\" name=\"" + service + "\">\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + "  <types>\n    <xs:schema targetNamespace=\"" + namespace + "\" elementFormDefault=\"qualified\">\n" + elements //$NON-NLS-1$ //$NON-NLS-2$
                + "    </xs:schema>\n  </types>\n" + messages //$NON-NLS-1$
                + "  <portType name=\"" + portType + "\">\n" + operations + "  </portType>\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + "  <binding name=\"" + port + "Binding\" type=\"tns:" + portType + "\">\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + "    <soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n" + bindings + "  </binding>\n" //$NON-NLS-1$ //$NON-NLS-2$
                + "  <service name=\"" + service + "\">\n    <port name=\"" + port + "\" binding=\"tns:" + port + "Binding\">\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + "      <soap:address location=\"http://localhost:7001/" + className + '/' + service + "\"/>\n    </port>\n  </service>\n</definitions>\n"); //$NON-NLS-1$ //$NON-NLS-2$
            log("Generated the WSDL of " + className); //$NON-NLS-1$
        }
    }

    /**
     * A nested jws element: a JWS file relative to srcdir.
     */
    public static class Jws {

        String file;

        public void setFile(String file) {
            this.file = file;
        }

        public void setType(String type) {
        }
    }
}
