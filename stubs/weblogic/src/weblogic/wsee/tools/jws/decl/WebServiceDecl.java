/*
 * Stand-in for WebLogic's declaration of a JAX-WS web service, worked out from its class as JSR-181
 * defaults it: port type, service and port names, target namespace (from the package: a.b.c gives
 * http://c.b.a/), the operations (the public methods not excluded through @WebMethod) and one SOAP
 * port whose URI is the service name.
 */
package weblogic.wsee.tools.jws.decl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.bea.util.jam.JAnnotation;
import com.bea.util.jam.JClass;
import com.bea.util.jam.JMethod;

import weblogic.wsee.tools.jws.decl.port.Port;
import weblogic.wsee.tools.jws.decl.port.PortDecl;
import weblogic.wsee.util.JamUtil;
import weblogic.wsee.util.StringUtil;

public class WebServiceDecl {

    static final String WEB_SERVICE = "javax.jws.WebService"; //$NON-NLS-1$
    private static final String WEB_METHOD = "javax.jws.WebMethod"; //$NON-NLS-1$

    private final JClass jclass;
    private final String contextRoot;
    private final String portTypeName;
    private final String serviceName;
    private final String portName;
    private final String targetNamespace;
    private final List<PortDecl> ports;

    WebServiceDecl(JClass jclass, String contextRoot) {
        this.jclass = jclass;
        this.contextRoot = contextRoot;
        JAnnotation webService = jclass.getAnnotation(WEB_SERVICE);
        portTypeName = value(webService, "name", jclass.getSimpleName()); //$NON-NLS-1$
        serviceName = value(webService, "serviceName", jclass.getSimpleName() + "Service"); //$NON-NLS-1$ //$NON-NLS-2$
        portName = value(webService, "portName", portTypeName + "Port"); //$NON-NLS-1$ //$NON-NLS-2$
        String name = jclass.getQualifiedName();
        StringBuilder namespace = new StringBuilder("http://"); //$NON-NLS-1$
        String[] packages = name.lastIndexOf('.') < 0 ? new String[0] : name.substring(0, name.lastIndexOf('.')).split("\\."); //$NON-NLS-1$
        for (int i = packages.length - 1; i >= 0; i--) {
            namespace.append(packages[i]).append(i > 0 ? "." : ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        targetNamespace = value(webService, "targetNamespace", namespace.append('/').toString()); //$NON-NLS-1$
        ports = Collections.<PortDecl> singletonList(new Port(serviceName));
    }

    private static String value(JAnnotation annotation, String member, String defaultValue) {
        String value = JamUtil.getAnnotationStringValue(annotation, member);
        return StringUtil.isEmpty(value) ? defaultValue : value;
    }

    public JClass getJClass() {
        return jclass;
    }

    public String getContextRoot() {
        return contextRoot;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getPortTypeName() {
        return portTypeName;
    }

    public String getPortName() {
        return portName;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public Iterator<PortDecl> getPorts() {
        return ports.iterator();
    }

    public List<JMethod> getWebMethods() {
        List<JMethod> methods = new ArrayList<JMethod>();
        for (JMethod method : jclass.getDeclaredMethods()) {
            if (!"true".equals(JamUtil.getAnnotationStringValue(method.getAnnotation(WEB_METHOD), "exclude"))) { //$NON-NLS-1$ //$NON-NLS-2$
                methods.add(method);
            }
        }
        return methods;
    }

    public String getOperationName(JMethod method) {
        return value(method.getAnnotation(WEB_METHOD), "operationName", method.getSimpleName()); //$NON-NLS-1$
    }

    /**
     * @throws IllegalStateException when the class has Java errors
     */
    public void validate() {
        if (jclass.isUnresolvedType()) {
            throw new IllegalStateException(jclass.getErrors());
        }
    }
}
