/*
 * Eclipse plug-in activator that keeps a static handle to its running instance and registers one
 * shared workspace listener for post-change and pre-close resource events while the bundle is
 * active. start registers the listener and stop removes it. createStatus builds error statuses
 * tagged with the bundle's symbolic name.
 */
package oracle.eclipse.tools.webservices;

import oracle.eclipse.tools.webservices.util.WebServiceResourceListener;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public final class WebServicesCorePlugin extends Plugin {

    public static final String PLUGIN_ID = "oracle.eclipse.tools.webservices"; //$NON-NLS-1$
    
    public static final String JAXWS_BINDINGS_CONTENT_TYPE = "oracle.eclipse.tools.webservices.jaxWSBindings"; //$NON-NLS-1$
    public static final String JAXB_BINDINGS_CONTENT_TYPE = "oracle.eclipse.tools.webservices.jaxbBindings"; //$NON-NLS-1$

    private static WebServicesCorePlugin plugin;

    public WebServicesCorePlugin() {

        // The framework constructs the activator, which sets the static handle, so getDefault
        // returns null before construction and again after stop.
        plugin = this;
    }

    @Override
    public void start( BundleContext context ) throws Exception {

        super.start( context );

        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        workspace.addResourceChangeListener(WebServiceResourceListener.INSTANCE, IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_CLOSE);
    }

    @Override
    public void stop( BundleContext context ) throws Exception {

        super.stop( context );

        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        workspace.removeResourceChangeListener(WebServiceResourceListener.INSTANCE);

        // Cleared after the listener is removed, so createStatus, which dereferences getDefault(),
        // must only be called while the plug-in is active.
        plugin = null;
    }

    public static WebServicesCorePlugin getDefault() {

        return plugin;
    }

    public static IStatus createStatus( String msg, Throwable e ) {

        // A null message is replaced with an empty string before the Status is built.
        if (msg == null) {
            msg = ""; //$NON-NLS-1$
        }

        // The severity and the status code are both ERROR, and the plug-in id comes from the
        // running bundle.
        return new Status(IStatus.ERROR, getDefault().getBundle().getSymbolicName(), IStatus.ERROR, msg, e);
    }
}
