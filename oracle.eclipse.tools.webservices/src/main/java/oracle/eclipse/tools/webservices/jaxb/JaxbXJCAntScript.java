/*
 * Binds JaxbXJCArguments to the template named by TEMPLATE_ID and runs its "jar.xjc" target.
 * Afterwards it refreshes exactly one workspace file, the destination file from the arguments.
 */
package oracle.eclipse.tools.webservices.jaxb;

import com.bea.wlw.template.ITemplateBean;

import oracle.eclipse.tools.webservices.ant.WlsAntScript;

import org.eclipse.core.resources.IFile;

/**
 * Jaxb XJC Ant script definition
 */
public final class JaxbXJCAntScript extends WlsAntScript<JaxbXJCArguments>
{
    public static final String TEMPLATE_ID="oracle.eclipse.tools.webservices.jaxb.xjc";

    public JaxbXJCAntScript(final JaxbXJCArguments args)
    {
        super(args,TEMPLATE_ID);
    }

    @Override
    protected String runAntTarget()
    {
        return "jar.xjc";
    }

    @Override
    protected IFile[] refreshList()
    {
        return new IFile[]{getArguments().getDestFile()};
    }

    @Override
    protected ITemplateBean createTemplateBean()
    {
        return new JaxbXJCTemplateBean(getArguments());
    }
}
