package oracle.eclipse.tools.common.builder;

import java.util.Map;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Edits the build spec of a project.
 */
public final class BuilderUtils {

    /**
     * Static helpers only; no instances.
     */
    private BuilderUtils() {
    }

    /**
     * Appends the builder to the project's build spec, with the given arguments (may be null),
     * unless the build spec already runs it.
     */
    public static void augmentBuildSpec(IProject project, String builderId, Map<String, String> args,
        IProgressMonitor monitor) throws CoreException {
        // Edits to the description take effect only once it is set back on the project.
        IProjectDescription description = project.getDescription();
        ICommand[] commands = description.getBuildSpec();
        for (ICommand command : commands) {
            // Matched by builder name only. An existing command keeps its own arguments, and a
            // repeated call changes nothing.
            if (builderId.equals(command.getBuilderName())) {
                return;
            }
        }
        ICommand command = description.newCommand();
        command.setBuilderName(builderId);
        if (args != null) {
            command.setArguments(args);
        }
        // The new builder is appended, so it runs after every existing one.
        ICommand[] augmented = new ICommand[commands.length + 1];
        System.arraycopy(commands, 0, augmented, 0, commands.length);
        augmented[commands.length] = command;
        description.setBuildSpec(augmented);
        project.setDescription(description, monitor);
    }
}
