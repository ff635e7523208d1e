/*
 * Stand-in for WebLogic Workshop's base class of template beans.
 */
package com.bea.wlw.template;

public class TemplateBeanAdapter implements ITemplateBean {

    public TemplateBeanAdapter() {
    }
}
