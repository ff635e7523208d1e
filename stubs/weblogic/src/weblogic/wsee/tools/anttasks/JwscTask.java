/*
 * Stand-in for WebLogic's jwsc Ant task: for each JWS file under srcdir, read with JAM against the
 * task's class path, the WSDL of its service that the jwsc compiler writes in WSDL-only mode to
 * destdir as <serviceName>.wsdl.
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
    private final List<Jws> jwsFiles = new ArrayList<Jws>();
    private final Path classpath = new Path(null);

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
        compiler.setWsdlOnly(true);
        try {
            for (Jws jws : jwsFiles) {
                JamServiceParams params = JamServiceFactory.getInstance().createServiceParams();
                params.includeSourceFile(new File[] { srcdir }, new File(srcdir, jws.file));
                for (String entry : classpath.list()) {
                    params.addClasspath(new File(entry));
                }
                JClass jclass = JamServiceFactory.getInstance().createService(params).getClassLoader()
                    .loadClass(jws.file.substring(0, jws.file.lastIndexOf('.')).replace('/', '.'));
                compiler.addWebService(new WebServiceDeclFactory(context, null).newInstance(() -> jclass));
                log("Generated the WSDL of " + jclass.getQualifiedName()); //$NON-NLS-1$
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

        public void setType(String type) {
        }
    }
}
