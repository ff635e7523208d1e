/*
 * Stand-in for WebLogic's web-service kinds.
 */
package weblogic.wsee;

public enum WebServiceType {
    JAXWS
}
