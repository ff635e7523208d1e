/*
 * Stand-in for WebLogic's parsed WSDL.
 */
package weblogic.wsee.wsdl;

public interface WsdlDefinitions {
}
