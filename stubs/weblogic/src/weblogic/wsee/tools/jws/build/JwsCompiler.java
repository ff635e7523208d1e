/*
 * Stand-in for WebLogic's jwsc compiler of JAX-WS services. For each service it writes the WSDL
 * (document/literal wrapped, one SOAP 1.1 port) named after the service, under wsdls/ of the output
 * folder, or in the output folder itself in WSDL-only mode; otherwise also the JAXB wrapper beans of
 * the operations as Java sources (package <service package>.jaxws) under classes/, and the web-app
 * descriptors: web.xml (the given one with a servlet per service added), the given weblogic.xml,
 * and weblogic-webservices.xml with each port's address.
 */
package weblogic.wsee.tools.jws.build;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JMethod;
import com.bea.util.jam.JParameter;

import weblogic.wsee.tools.WsBuildException;
import weblogic.wsee.tools.anttasks.JwscTask;
import weblogic.wsee.tools.jws.context.JwsBuildContextImpl;
import weblogic.wsee.tools.jws.decl.WebServiceDecl;
import weblogic.wsee.tools.logging.EventLevel;
import weblogic.wsee.tools.logging.LogEvent;
import weblogic.wsee.util.JamUtil;

public class JwsCompiler {

    private final JwsBuildContextImpl context;
    private final List<WebServiceDecl> webServices = new ArrayList<WebServiceDecl>();
    private final List<File> descriptors = new ArrayList<File>();
    private File outputDir;
    private boolean wsdlOnly;

    public JwsCompiler(JwsBuildContextImpl context, JwscTask task) {
        this.context = context;
    }

    public JwsBuildContextImpl getJwsBuildContext() {
        return context;
    }

    public void setOutputDir(File outputDir) {
        this.outputDir = outputDir;
    }

    public File getOutputDir() {
        return outputDir;
    }

    public void setWsdlOnly(boolean wsdlOnly) {
        this.wsdlOnly = wsdlOnly;
    }

    public boolean isWsdlOnly() {
        return wsdlOnly;
    }

    public void addDescriptor(File descriptor) throws IOException {
        if (!descriptor.isFile()) {
            throw new IOException(descriptor + " is no file"); //$NON-NLS-1$
        }
        descriptors.add(descriptor);
    }

    public void addWebService(WebServiceDecl webService) {
        webServices.add(webService);
    }

    public List<WebServiceDecl> getWebServices() {
        return webServices;
    }

    /**
     * Logs an error for each one-way operation that returns a value (JSR-181).
     */
    public void validate() throws WsBuildException {
        for (WebServiceDecl webService : webServices) {
            for (JMethod method : webService.getWebMethods()) {
                if (method.getAnnotation("javax.jws.Oneway") != null && returnsValue(method)) { //$NON-NLS-1$
                    context.log(EventLevel.ERROR, new LogEvent("The one-way operation " + method.getSimpleName() //$NON-NLS-1$
                        + " of " + webService.getJClass().getQualifiedName() + " must return void", //$NON-NLS-1$ //$NON-NLS-2$
                        webService.getJClass().getSourceURI(), 0));
                }
            }
        }
    }

    public void compile() throws WsBuildException {
        if (outputDir == null) {
            throw new WsBuildException("No output folder"); //$NON-NLS-1$
        }
        try {
            StringBuilder servlets = new StringBuilder();
            StringBuilder addresses = new StringBuilder();
            for (WebServiceDecl webService : webServices) {
                write(new File(wsdlOnly ? outputDir : new File(outputDir, "wsdls"), webService.getServiceName() + ".wsdl"), wsdl(webService)); //$NON-NLS-1$ //$NON-NLS-2$
                if (!wsdlOnly) {
                    // This stub leaves the wrapper beans as sources under classes/ and compiles
                    // nothing, while jwsc compiles the generated classes and the service classes.
                    writeWrapperBeans(webService);
                    String servlet = webService.getServiceName() + "Servlet"; //$NON-NLS-1$
                    String uri = '/' + webService.getPorts().next().getServiceUri();
                    servlets.append("  <servlet>\n    <servlet-name>").append(servlet).append("</servlet-name>\n    <servlet-class>") //$NON-NLS-1$ //$NON-NLS-2$
                        .append(webService.getJClass().getQualifiedName()).append("</servlet-class>\n  </servlet>\n  <servlet-mapping>\n    <servlet-name>") //$NON-NLS-1$
                        .append(servlet).append("</servlet-name>\n    <url-pattern>").append(uri).append("</url-pattern>\n  </servlet-mapping>\n"); //$NON-NLS-1$ //$NON-NLS-2$
                    addresses.append("  <webservice-description>\n    <webservice-description-name>").append(webService.getServiceName()) //$NON-NLS-1$
                        .append("</webservice-description-name>\n    <port-component>\n      <port-component-name>").append(webService.getPortName()) //$NON-NLS-1$
                        .append("</port-component-name>\n      <service-endpoint-address>\n        <webservice-contextpath>/").append(webService.getContextRoot()) //$NON-NLS-1$
                        .append("</webservice-contextpath>\n        <webservice-serviceuri>").append(uri) //$NON-NLS-1$
                        .append("</webservice-serviceuri>\n      </service-endpoint-address>\n    </port-component>\n  </webservice-description>\n"); //$NON-NLS-1$
                }
            }
            if (!wsdlOnly) {
                String webXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">\n</web-app>\n"; //$NON-NLS-1$
                for (File descriptor : descriptors) {
                    String content = new String(Files.readAllBytes(descriptor.toPath()), StandardCharsets.UTF_8);
                    if (descriptor.getName().equals("web.xml")) { //$NON-NLS-1$
                        webXml = content;
                    } else {
                        write(new File(outputDir, descriptor.getName()), content);
                    }
                }
                int end = webXml.lastIndexOf("</web-app>"); //$NON-NLS-1$
                if (end < 0) {
                    throw new WsBuildException("web.xml has no web-app element"); //$NON-NLS-1$
                }
                write(new File(outputDir, "web.xml"), webXml.substring(0, end) + servlets + webXml.substring(end)); //$NON-NLS-1$
                write(new File(outputDir, "weblogic-webservices.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$ //$NON-NLS-2$
                    + "<weblogic-webservices xmlns=\"http://xmlns.oracle.com/weblogic/weblogic-webservices\">\n" + addresses //$NON-NLS-1$
                    + "</weblogic-webservices>\n"); //$NON-NLS-1$
            }
        } catch (IOException e) {
            throw new WsBuildException(e.toString());
        }
    }

    private static void write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static String parameterName(JParameter parameter, int index) {
        String name = JamUtil.getAnnotationStringValue(parameter.getAnnotation("javax.jws.WebParam"), "name"); //$NON-NLS-1$ //$NON-NLS-2$
        return name == null ? "arg" + index : name; //$NON-NLS-1$
    }

    private static String resultName(JMethod method) {
        JAnnotation result = method.getAnnotation("javax.jws.WebResult"); //$NON-NLS-1$
        String name = JamUtil.getAnnotationStringValue(result, "name"); //$NON-NLS-1$
        return name == null ? "return" : name; //$NON-NLS-1$
    }

    private static boolean returnsValue(JMethod method) {
        return !"void".equals(method.getReturnType().getQualifiedName()); //$NON-NLS-1$
    }

    /**
     * The XML Schema type of a Java type; types with no built-in counterpart are xs:anyType.
     */
    private static String schemaType(String javaType) {
        switch (javaType) {
            case "java.lang.String": //$NON-NLS-1$
                return "xs:string"; //$NON-NLS-1$
            case "int": case "java.lang.Integer": //$NON-NLS-1$ //$NON-NLS-2$
                return "xs:int"; //$NON-NLS-1$
            case "long": case "java.lang.Long": //$NON-NLS-1$ //$NON-NLS-2$
                return "xs:long"; //$NON-NLS-1$
            case "boolean": case "java.lang.Boolean": //$NON-NLS-1$ //$NON-NLS-2$
                return "xs:boolean"; //$NON-NLS-1$
            case "double": case "java.lang.Double": //$NON-NLS-1$ //$NON-NLS-2$
                return "xs:double"; //$NON-NLS-1$
            case "float": case "java.lang.Float": //$NON-NLS-1$ //$NON-NLS-2$
                return "xs:float"; //$NON-NLS-1$
            default:
                return "xs:anyType"; //$NON-NLS-1$
        }
    }

    private static String wsdl(WebServiceDecl webService) {
        StringBuilder types = new StringBuilder();
        StringBuilder messages = new StringBuilder();
        StringBuilder portType = new StringBuilder();
        StringBuilder binding = new StringBuilder();
        for (JMethod method : webService.getWebMethods()) {
            String operation = webService.getOperationName(method);
            boolean oneWay = method.getAnnotation("javax.jws.Oneway") != null; //$NON-NLS-1$
            types.append("      <xs:element name=\"").append(operation).append("\" type=\"tns:").append(operation).append("\"/>\n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                .append("      <xs:complexType name=\"").append(operation).append("\">\n        <xs:sequence>\n"); //$NON-NLS-1$ //$NON-NLS-2$
            JParameter[] parameters = method.getParameters();
            for (int i = 0; i < parameters.length; i++) {
                types.append("          <xs:element name=\"").append(parameterName(parameters[i], i)).append("\" type=\"") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(schemaType(parameters[i].getType().getQualifiedName())).append("\" minOccurs=\"0\"/>\n"); //$NON-NLS-1$
            }
            types.append("        </xs:sequence>\n      </xs:complexType>\n"); //$NON-NLS-1$
            messages.append("  <message name=\"").append(operation).append("\">\n    <part name=\"parameters\" element=\"tns:") //$NON-NLS-1$ //$NON-NLS-2$
                .append(operation).append("\"/>\n  </message>\n"); //$NON-NLS-1$
            portType.append("    <operation name=\"").append(operation).append("\">\n      <input message=\"tns:").append(operation).append("\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            binding.append("    <operation name=\"").append(operation).append("\">\n      <soap:operation soapAction=\"\"/>\n") //$NON-NLS-1$ //$NON-NLS-2$
                .append("      <input>\n        <soap:body use=\"literal\"/>\n      </input>\n"); //$NON-NLS-1$
            if (!oneWay) {
                String response = operation + "Response"; //$NON-NLS-1$
                types.append("      <xs:element name=\"").append(response).append("\" type=\"tns:").append(response).append("\"/>\n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    .append("      <xs:complexType name=\"").append(response).append("\">\n        <xs:sequence>\n"); //$NON-NLS-1$ //$NON-NLS-2$
                if (returnsValue(method)) {
                    types.append("          <xs:element name=\"").append(resultName(method)).append("\" type=\"") //$NON-NLS-1$ //$NON-NLS-2$
                        .append(schemaType(method.getReturnType().getQualifiedName())).append("\" minOccurs=\"0\"/>\n"); //$NON-NLS-1$
                }
                types.append("        </xs:sequence>\n      </xs:complexType>\n"); //$NON-NLS-1$
                messages.append("  <message name=\"").append(response).append("\">\n    <part name=\"parameters\" element=\"tns:") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(response).append("\"/>\n  </message>\n"); //$NON-NLS-1$
                portType.append("      <output message=\"tns:").append(response).append("\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
                binding.append("      <output>\n        <soap:body use=\"literal\"/>\n      </output>\n"); //$NON-NLS-1$
            }
            portType.append("    </operation>\n"); //$NON-NLS-1$
            binding.append("    </operation>\n"); //$NON-NLS-1$
        }
        String namespace = webService.getTargetNamespace();
        String bindingName = webService.getPortName() + "Binding"; //$NON-NLS-1$
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
            + "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"" //$NON-NLS-1$
            + " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"" + namespace + "\" targetNamespace=\"" + namespace //$NON-NLS-1$ //$NON-NLS-2$
            + "\" name=\"" + webService.getServiceName() + "\">\n  <types>\n    <xs:schema targetNamespace=\"" + namespace + "\">\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + types + "    </xs:schema>\n  </types>\n" + messages //$NON-NLS-1$
            + "  <portType name=\"" + webService.getPortTypeName() + "\">\n" + portType + "  </portType>\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + "  <binding name=\"" + bindingName + "\" type=\"tns:" + webService.getPortTypeName() + "\">\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + "    <soap:binding transport=\"http://schemas.xmlsoap.org/soap/http\" style=\"document\"/>\n" + binding + "  </binding>\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "  <service name=\"" + webService.getServiceName() + "\">\n    <port name=\"" + webService.getPortName() //$NON-NLS-1$ //$NON-NLS-2$
            + "\" binding=\"tns:" + bindingName + "\">\n      <soap:address location=\"REPLACE_WITH_ACTUAL_URL\"/>\n    </port>\n  </service>\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "</definitions>\n"; //$NON-NLS-1$
    }

    /**
     * The request bean of each operation and, unless it is one-way, its response bean.
     */
    private void writeWrapperBeans(WebServiceDecl webService) throws IOException {
        String name = webService.getJClass().getQualifiedName();
        String pkg = (name.lastIndexOf('.') < 0 ? "" : name.substring(0, name.lastIndexOf('.') + 1)) + "jaxws"; //$NON-NLS-1$ //$NON-NLS-2$
        for (JMethod method : webService.getWebMethods()) {
            String operation = webService.getOperationName(method);
            List<String[]> fields = new ArrayList<String[]>();
            JParameter[] parameters = method.getParameters();
            for (int i = 0; i < parameters.length; i++) {
                fields.add(new String[] { parameterName(parameters[i], i), parameters[i].getType().getQualifiedName(), parameters[i].getSimpleName() });
            }
            writeBean(webService, pkg, operation, fields);
            if (method.getAnnotation("javax.jws.Oneway") == null) { //$NON-NLS-1$
                fields.clear();
                if (returnsValue(method)) {
                    fields.add(new String[] { resultName(method), method.getReturnType().getQualifiedName(), "_return" }); //$NON-NLS-1$
                }
                writeBean(webService, pkg, operation + "Response", fields); //$NON-NLS-1$
            }
        }
    }

    private void writeBean(WebServiceDecl webService, String pkg, String element, List<String[]> fields) throws IOException {
        String className = Character.toUpperCase(element.charAt(0)) + element.substring(1);
        String namespace = webService.getTargetNamespace();
        StringBuilder source = new StringBuilder("package ").append(pkg).append(";\n\n/**\n * Generated by jwsc for ") //$NON-NLS-1$ //$NON-NLS-2$
            .append(webService.getJClass().getQualifiedName()).append("\n * Date: [").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) //$NON-NLS-1$ //$NON-NLS-2$
            .append("]\n */\n@javax.xml.bind.annotation.XmlRootElement(name = \"").append(element).append("\", namespace = \"").append(namespace) //$NON-NLS-1$ //$NON-NLS-2$
            .append("\")\n@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)\n") //$NON-NLS-1$
            .append("@javax.xml.bind.annotation.XmlType(name = \"").append(element).append("\", namespace = \"").append(namespace) //$NON-NLS-1$ //$NON-NLS-2$
            .append("\")\npublic class ").append(className).append(" {\n"); //$NON-NLS-1$ //$NON-NLS-2$
        for (String[] field : fields) {
            source.append("\n    @javax.xml.bind.annotation.XmlElement(name = \"").append(field[0]).append("\", namespace = \"\")\n    private ") //$NON-NLS-1$ //$NON-NLS-2$
                .append(field[1]).append(' ').append(field[2]).append(";\n"); //$NON-NLS-1$
        }
        write(new File(outputDir, "classes/" + pkg.replace('.', '/') + '/' + className + ".java"), source.append("}\n").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
