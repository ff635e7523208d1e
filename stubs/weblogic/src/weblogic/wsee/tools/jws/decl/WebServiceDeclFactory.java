/*
 * Stand-in for WebLogic's factory of web-service declarations: a JWS class with Java errors fails
 * with an unchecked exception, one that is no web service with a build exception.
 */
package weblogic.wsee.tools.jws.decl;

import com.bea.util.jam.JClass;

import weblogic.wsee.tools.WsBuildException;
import weblogic.wsee.tools.jws.build.JwsInfo;
import weblogic.wsee.tools.jws.context.JwsBuildContextImpl;

public class WebServiceDeclFactory {

    private final String contextRoot;

    public WebServiceDeclFactory(JwsBuildContextImpl context, String contextRoot) {
        this.contextRoot = contextRoot;
    }

    public WebServiceDecl newInstance(JwsInfo info) throws WsBuildException {
        JClass jclass = info.getJClass();
        WebServiceDecl webService = new WebServiceDecl(jclass, contextRoot);
        webService.validate();
        if (jclass.getAnnotation(WebServiceDecl.WEB_SERVICE) == null) {
            throw new WsBuildException(jclass.getQualifiedName() + " is not annotated with @" + WebServiceDecl.WEB_SERVICE); //$NON-NLS-1$
        }
        return webService;
    }
}
