/*
 * Stand-in for the IDE's export framework: what an export hands its extensions.
 */
package oracle.eclipse.tools.common.wtp.java.core.export;

public interface IExportContext {

    IArchiveProcessor getArchiveProcessor();
}
