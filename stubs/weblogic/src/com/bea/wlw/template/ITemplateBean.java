/*
 * Stand-in for WebLogic Workshop's template bean type: a bean whose properties a template reads.
 */
package com.bea.wlw.template;

public interface ITemplateBean {
}
