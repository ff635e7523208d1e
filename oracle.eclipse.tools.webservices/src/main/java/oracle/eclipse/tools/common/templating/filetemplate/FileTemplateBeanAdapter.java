package oracle.eclipse.tools.common.templating.filetemplate;

import com.bea.wlw.template.ITemplateBean;

/**
 * The base of the beans of the new-file templates; TemplateService renders a template with its
 * bean as the root of the data model.
 */
public abstract class FileTemplateBeanAdapter implements ITemplateBean {
}
