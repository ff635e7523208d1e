/*
 * Adapts workspace files and Sapphire model elements to a bindings set model, and returns null for
 * anything else or on failure. For a file, it checks the JAX-WS bindings content type and loads a
 * new bindings set from that file. For an element, it builds a new bindings set over the XML store
 * of the element's existing root resource. The method is synchronized, so calls on one factory
 * instance run one at a time.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.common.util.fileio.EclipseFileUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;

public final class JWSModelGroupAdapterFactory implements IAdapterFactory
{
    @SuppressWarnings("rawtypes")
    public synchronized Object getAdapter(final Object adaptableObject, final Class adapterType)
    {
        // A bindings file is read into a new bindings set; a web service file that is not one
        // falls through to the final return and gets null.
        if (adaptableObject instanceof IFile)
        {
            final IFile file = (IFile) adaptableObject;

            // Files without the bindings content type are only screened here; the bindings set is
            // built only in the branch for files that have it.
            if (!EclipseFileUtil.isContentType(file, "oracle.eclipse.tools.webservices.jaxWSBindings")) //$NON-NLS-1$
            {
                if (!WebServiceProject.isWebService(file))
                {
                    return null;
                }
            }
            else if (IBindingsSet.class.isAssignableFrom(adapterType))
            {
                try
                {
                    // The workspace file store is wrapped first as an XML store and then as a root
                    // resource, and the model is instantiated on top of that root resource.
                    return IBindingsSet.TYPE.instantiate(new RootXmlResource(new XmlResourceStore(new WorkspaceFileResourceStore(file))));
                }
                catch (ResourceStoreException ex)
                {
                    // A store that cannot be opened is only logged, and control falls through to
                    // the final null.
                    LoggingService.logException(WebServicesCorePlugin.getDefault(), ex);
                }
            }
        }
        else if (adaptableObject instanceof Element)
        {
            final Element store = (Element) adaptableObject;
            final IFile file = store.adapt(IFile.class);

            // The file adapted from the element goes through the same content type test, so
            // elements outside a bindings file get null.
            if (!EclipseFileUtil.isContentType(file, "oracle.eclipse.tools.webservices.jaxWSBindings")) //$NON-NLS-1$
            {
                return null;
            }
            try
            {
               if (IBindingsSet.class.isAssignableFrom(adapterType))
               {
                  // The new bindings set is built over the XML store of the element's root
                  // resource, not a new file.
                  return IBindingsSet.TYPE.instantiate(new RootXmlResource(store.resource().adapt(RootXmlResource.class).store()));
               }
            }
            catch (Throwable ex)
            {
                // Any Throwable, including errors, is caught here. It is written to standard
                // error, logged and printed as a stack trace, and then the method returns null.
                System.err.println(ex.getMessage());
                LoggingService.logException(WebServicesCorePlugin.getDefault(), ex);
                ex.printStackTrace();
            }
        }
        return null;
    }

    public Class[] getAdapterList()
    {
        // Callers asking which adapter types this factory supports get an exception rather than a
        // list.
        throw new UnsupportedOperationException(this.getClass().getName()+".getAdapterList is unsupported");
    }
}
