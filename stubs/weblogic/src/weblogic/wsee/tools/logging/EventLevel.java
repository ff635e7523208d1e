/*
 * Stand-in for WebLogic's build-event levels, from the least to the most severe.
 */
package weblogic.wsee.tools.logging;

public enum EventLevel {
    DEBUG, INFO, WARNING, ERROR, FATAL
}
