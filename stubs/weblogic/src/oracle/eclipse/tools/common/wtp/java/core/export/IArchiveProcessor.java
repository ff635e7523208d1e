/*
 * Stand-in for the IDE's export framework: adds files to the archive being exported.
 */
package oracle.eclipse.tools.common.wtp.java.core.export;

import org.eclipse.core.resources.IProject;

public interface IArchiveProcessor {

    /**
     * Copies the files of the project's folder (a project-relative path) to the given path inside
     * the project's module in the archive.
     */
    void copy(IProject project, String projectRelativeSource, String archiveDestination);
}
