package oracle.eclipse.tools.common.util.classloader;

/**
 * A runtime-specific service that holds resources until its user closes it, typically in a
 * finally block.
 */
public abstract class CloseableRuntime {

    /**
     * Releases what the runtime holds. Throws nothing checked, so it fits any finally block.
     */
    public abstract void close();
}
