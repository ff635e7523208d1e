package oracle.eclipse.tools.webservices.bindings;

import oracle.eclipse.tools.common.templating.filetemplate.FileTemplateBeanAdapter;

/**
 * The template bean for producing external client binding files from the jaxws
 * binding template.
 * 
 */
public final class BindingsTemplateBean extends FileTemplateBeanAdapter
{
    /** The id of the template. */
    public static final String TEMPLATE_ID = "oracle.eclipse.tools.webservices.filetemplate.binding";

    /** The key for the bean in the context. */
    public static final String CONTEXT_KEY = "bindingBean";

    /** The arguments that were passed to the operation. */
    private BindingsArguments arguments;

    /**
     * Constructs a new binding template bean from the given arguments.
     * 
     * @param args The arguments.
     */
    public BindingsTemplateBean(final BindingsArguments args)
    {
        super();

        // The arguments are stored without a null check, so a null value fails only when
        // getWsdlLocation is first called.
        this.arguments = args;
    }

    /** The location of the WSDL. */
    public String getWsdlLocation()
    {
        // Returns the WSDL path relative to the binding file, as computed by BindingsArguments.
        return this.arguments.getWsdlPathAsString();
    }
}
