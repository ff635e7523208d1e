/*
 * Stand-in for WebLogic's build event: a message and, when known, the source it is about.
 */
package weblogic.wsee.tools.logging;

import java.net.URI;

public class LogEvent {

    private final String text;
    private final URI sourceURI;
    private final int line;

    public LogEvent(String text, URI sourceURI, int line) {
        this.text = text;
        this.sourceURI = sourceURI;
        this.line = line;
    }

    public String getText() {
        return text;
    }

    /**
     * An absolute file: URI, or null.
     */
    public URI getSourceURI() {
        return sourceURI;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return 0;
    }
}
