package oracle.eclipse.tools.webservices.ant;

import oracle.eclipse.tools.webservices.Messages;

import org.eclipse.core.resources.IResource;

/**
 * ArtifactGenerationFailedException is a qualified exception thrown when
 * Ant artifact generation fails.
 * 
 */
public final class ArtifactGenerationFailedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs an ArtifactGenerationFailedException object.
     * @param resource IResource
     */
    public ArtifactGenerationFailedException(final IResource resource) {
        // The resource's full workspace path, in portable form with forward slashes, is what the
        // message shows.
        this(resource.getFullPath().toPortableString());
    }

    /**
     * Constructs an ArtifactGenerationFailedException object.
     * @param path String
     */
    public ArtifactGenerationFailedException(final String path) {
        // The path fills the message placeholder; a null resource fails in the other constructor
        // before reaching here.
        super(Messages.bind(Messages.artifact_generation_failure_msg, path));
    }

}
