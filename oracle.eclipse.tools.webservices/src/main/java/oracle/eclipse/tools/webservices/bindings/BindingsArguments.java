package oracle.eclipse.tools.webservices.bindings;

import java.net.URI;
import java.net.URL;

import oracle.eclipse.tools.webservices.util.URIUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * The arguments needed by the bindings operation. Currently, this simply
 * comprises the binding file and the WSDL URI.
 * 
 */
public final class BindingsArguments
{
    private IFile bindingFile;

    private URI wsdlURI;

    /** @return the bindingFile */
    public final IFile getBindingFile()
    {
        return this.bindingFile;
    }

    /** @param bindingFile the bindingFile to set */
    public final void setBindingFile(final IFile bindingFile)
    {
        this.bindingFile = bindingFile;
    }

    /**
     * Project of the binding file, or null while no binding file is set.
     */
    public final IProject getProject()
    {
        return (this.bindingFile == null ? null : this.bindingFile.getProject());
    }

    /** @return the wsdlURI */
    public final URI getWsdlURI()
    {
        return this.wsdlURI;
    }

    /** @param inURI the wsdlURI to set */
    public final void setWsdlURI(final URI inURI)
    {
        // The URI is normalized when stored, so "." and ".." segments are already resolved when
        // getters read it. A null argument clears the URI.
        if (inURI != null) {
            this.wsdlURI = inURI.normalize();
        }
        else {
            this.wsdlURI = null;
        }
    }

    /**
     * Returns null when no WSDL URI is set, without calling URIUtil.
     */
    public final IFile getWsdlIFile()
    {
        if (getWsdlURI() == null)
            return null;

        return URIUtil.getIFile(getWsdlURI());
    }

    public final URL getWsdlURL()
    {
        if (getWsdlURI() == null)
            return null;

        return URIUtil.getURL(getWsdlURI());
    }

    public final String getWsdlPathAsString()
    {
        // The WSDL path is made relative to the binding file, so moving the binding file changes
        // the result.
        return URIUtil.getRelativePathAsString(getWsdlURI(), getBindingFile());
    }
}
