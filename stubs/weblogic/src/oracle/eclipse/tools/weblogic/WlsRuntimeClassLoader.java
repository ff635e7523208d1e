/*
 * Stand-in for the IDE's WebLogic runtime class loader of a project: the jars of the WebLogic
 * home's server/lib folder.
 */
package oracle.eclipse.tools.weblogic;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;

public class WlsRuntimeClassLoader extends URLClassLoader {

    private final IRuntimeComponent runtimeComponent;

    public WlsRuntimeClassLoader(IRuntimeComponent runtimeComponent, File home) throws MalformedURLException {
        super(jars(new File(home, "server/lib")), WlsRuntimeClassLoader.class.getClassLoader()); //$NON-NLS-1$
        this.runtimeComponent = runtimeComponent;
    }

    public IRuntimeComponent getRuntimeComponent() {
        return runtimeComponent;
    }

    private static URL[] jars(File folder) throws MalformedURLException {
        List<URL> urls = new ArrayList<URL>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jar")); //$NON-NLS-1$
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                urls.add(file.toURI().toURL());
            }
        }
        return urls.toArray(new URL[urls.size()]);
    }
}
