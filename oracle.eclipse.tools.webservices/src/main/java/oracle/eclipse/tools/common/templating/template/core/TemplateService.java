package oracle.eclipse.tools.common.templating.template.core;

import com.bea.wlw.template.ITemplateBean;
import com.bea.wlw.template.exceptions.GenerationFailedException;

import java.io.IOException;
import java.io.StringWriter;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

/**
 * Renders the templates that ship with this bundle, one per template id, in
 * <code>templates/&lt;id&gt;.ftl</code>. The bean is the root of the data model: a template reads its
 * getters as properties and calls its other methods, each only when it is reached.
 */
public final class TemplateService {

    /**
     * One configuration serves every call, and the templates it loads are cached in it.
     */
    private static final Configuration CONFIGURATION = new Configuration(Configuration.VERSION_2_3_32);

    static {
        // Templates load as class-path resources under "/templates", so the id "foo" reads
        // "/templates/foo.ftl".
        CONFIGURATION.setClassForTemplateLoading(TemplateService.class, "/templates"); //$NON-NLS-1$
        CONFIGURATION.setDefaultEncoding("UTF-8"); //$NON-NLS-1$
        // Failures are rethrown as GenerationFailedException, so FreeMarker does not also log
        // them.
        CONFIGURATION.setLogTemplateExceptions(false);
    }

    private TemplateService() {
    }

    /**
     * The text of the template with the given id, filled from the bean.
     */
    public static String generate(final String templateId, final ITemplateBean bean)
            throws GenerationFailedException {
        try {
            // A missing template raises an IOException here, which also ends in
            // GenerationFailedException.
            final Template template = CONFIGURATION.getTemplate(templateId + ".ftl"); //$NON-NLS-1$
            final StringWriter out = new StringWriter();
            // The output is buffered in full, so a failing template returns no partial text.
            template.process(bean, out);
            return out.toString();
        } catch (IOException e) {
            throw new GenerationFailedException(e);
        } catch (TemplateException e) {
            throw new GenerationFailedException(e);
        }
    }
}
