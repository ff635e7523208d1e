/*
 * Stand-in for WebLogic's build logger.
 */
package weblogic.wsee.tools.logging;

public interface Logger {

    void log(EventLevel level, String message);

    void log(EventLevel level, LogEvent event);
}
