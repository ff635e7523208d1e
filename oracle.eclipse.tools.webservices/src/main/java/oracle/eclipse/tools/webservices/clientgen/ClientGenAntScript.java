package oracle.eclipse.tools.webservices.clientgen;

import com.bea.wlw.template.ITemplateBean;

import oracle.eclipse.tools.webservices.ant.WlsAntScript;

import org.eclipse.core.resources.IFile;

/**
 * The ant script for the client generation ant task.
 * 
 */
public class ClientGenAntScript extends WlsAntScript<ClientGenArguments>
{
    /** The id of the client generation template. */
    public static final String TEMPLATE_ID = "oracle.eclipse.tools.webservices.clientgen";

    /**
     * Constructor.
     */
    public ClientGenAntScript(ClientGenArguments arguments)
    {
        super(arguments, TEMPLATE_ID);
    }

    @Override
    protected IFile[] refreshList()
    {
        // The destination file is the only resource listed for refresh.
        return new IFile[] { getArguments().getDestFile() };
    }

    @Override
    protected ITemplateBean createTemplateBean()
    {
        // The template bean wraps the same arguments that were given to the constructor.
        return new ClientGenTemplateBean(getArguments());
    }
}
