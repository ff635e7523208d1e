/*
 * Stand-in for the IDE's WebLogic server install: a WebLogic home folder. Its text form, as the
 * system-library settings store it, is the folder's path.
 */
package oracle.eclipse.tools.weblogic;

import java.io.File;

public final class WebLogicServerInstall {

    private final File home;

    private WebLogicServerInstall(File home) {
        this.home = home;
    }

    public static WebLogicServerInstall valueOf(String location) {
        return new WebLogicServerInstall(new File(location));
    }

    public WebLogicServerVersion getVersion() {
        return WebLogicServerVersion.detect(home);
    }

    @Override
    public String toString() {
        return home.getPath();
    }
}
