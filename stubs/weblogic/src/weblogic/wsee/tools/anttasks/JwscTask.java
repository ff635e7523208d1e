/*
 * Stand-in for WebLogic's jwsc Ant task: each JWS file under srcdir, read with JAM against the
 * task's class path, is handed to the jwsc compiler, which writes to destdir the WSDL of its
 * service (<serviceName>.wsdl) in WSDL-only mode, or else the whole service: the WSDL under
 * wsdls/, the generated sources under classes/ and the descriptors (context root: the JWS class's
 * name).
 */
package weblogic.wsee.tools.anttasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;

import com.bea.util.jam.JClass;
import com.bea.util.jam.JamServiceFactory;
import com.bea.util.jam.JamServiceParams;

import weblogic.wsee.tools.WsBuildException;
import weblogic.wsee.tools.jws.build.JwsCompiler;
import weblogic.wsee.tools.jws.context.JwsBuildContextImpl;
import weblogic.wsee.tools.jws.decl.WebServiceDeclFactory;

public class JwscTask extends Task {

    private File srcdir;
    private File destdir;
    private boolean wsdlOnly;
    private final List<Jws> jwsFiles = new ArrayList<Jws>();
    private final Path classpath = new Path(null);

    public void setSrcdir(File srcdir) {
        this.srcdir = srcdir;
    }

    public void setDestdir(File destdir) {
        this.destdir = destdir;
    }

    public void setWsdlOnly(boolean wsdlOnly) {
        this.wsdlOnly = wsdlOnly;
    }

    public void setFork(boolean fork) {
    }

    public Path createClasspath() {
        return classpath;
    }

    public Jws createJws() {
        Jws jws = new Jws();
        jwsFiles.add(jws);
        return jws;
    }

    @Override
    public void execute() {
        JwsBuildContextImpl context = new JwsBuildContextImpl();
        JwsCompiler compiler = new JwsCompiler(context, this);
        compiler.setOutputDir(destdir);
        compiler.setWsdlOnly(wsdlOnly);
        try {
            for (Jws jws : jwsFiles) {
                JamServiceParams params = JamServiceFactory.getInstance().createServiceParams();
                params.includeSourceFile(new File[] { srcdir }, new File(srcdir, jws.file));
                for (String entry : classpath.list()) {
                    params.addClasspath(new File(entry));
                }
                JClass jclass = JamServiceFactory.getInstance().createService(params).getClassLoader()
                    .loadClass(jws.file.substring(0, jws.file.lastIndexOf('.')).replace('/', '.'));
                compiler.addWebService(new WebServiceDeclFactory(context, jclass.getSimpleName()).newInstance(() -> jclass));
                log((wsdlOnly ? "Generated the WSDL of " : "Generated the service of ") + jclass.getQualifiedName()); //$NON-NLS-1$ //$NON-NLS-2$
            }
            compiler.compile();
        } catch (IOException | WsBuildException | IllegalStateException e) {
            throw new BuildException(e.getMessage(), e);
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

        /**
         * The type is ignored, so every service is built the same way, unlike jwsc, which builds a
         * JAX-RPC or a JAX-WS service according to it.
         */
        public void setType(String type) {
        }
    }
}
