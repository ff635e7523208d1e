/*
 * Stand-in for WebLogic's jwsc build context: the loggers of a build, which is in error once an
 * error has been logged.
 */
package weblogic.wsee.tools.jws.context;

import java.util.ArrayList;
import java.util.List;

import weblogic.wsee.tools.logging.EventLevel;
import weblogic.wsee.tools.logging.LogEvent;
import weblogic.wsee.tools.logging.Logger;

public class JwsBuildContextImpl {

    private final List<Logger> loggers = new ArrayList<Logger>();
    private boolean inError;

    public void addLogger(Logger logger) {
        if (logger != null) {
            loggers.add(logger);
        }
    }

    /**
     * The stand-in compiler reads the services' classes from their sources (JAM), which are read
     * with their own class path, so it keeps none here.
     */
    public void setClasspath(String[] classpath, ClassLoaderFactory classLoaderFactory) {
    }

    public void log(EventLevel level, LogEvent event) {
        inError |= level.compareTo(EventLevel.ERROR) >= 0;
        for (Logger logger : loggers) {
            logger.log(level, event);
        }
    }

    public boolean isInError() {
        return inError;
    }
}
