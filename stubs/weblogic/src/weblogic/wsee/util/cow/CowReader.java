/*
 * Stand-in for WebLogic's reader of a compiled-WSDL ("cow") jar, the jar that wsdlc makes and that
 * holds a WSDL-first service's interface and its WSDL.
 */
package weblogic.wsee.util.cow;

import java.io.File;

public class CowReader {

    private CowReader() {
    }

    public static class Factory {

        public static CowReader newInstance(File jar) {
            return new CowReader();
        }
    }
}
