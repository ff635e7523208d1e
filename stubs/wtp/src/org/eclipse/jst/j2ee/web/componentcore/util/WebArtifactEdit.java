/*
 * Stand-in for WTP's WebArtifactEdit: the context root of a web project, read from its component
 * settings file (the project's name when none is set).
 */
package org.eclipse.jst.j2ee.web.componentcore.util;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class WebArtifactEdit {

    private static final Pattern CONTEXT_ROOT =
        Pattern.compile("<property\\s+name=\"context-root\"\\s+value=\"([^\"]*)\""); //$NON-NLS-1$

    private final IProject project;

    private WebArtifactEdit(IProject project) {
        this.project = project;
    }

    public static WebArtifactEdit getWebArtifactEditForRead(IProject project) {
        // Never null here, while WTP returns null for a non-web project.
        return new WebArtifactEdit(project);
    }

    public String getServerContextRoot() {
        IFile settings = project.getFile(".settings/org.eclipse.wst.common.component"); //$NON-NLS-1$
        if (settings.exists()) {
            try (InputStream in = settings.getContents(true)) {
                Matcher m = CONTEXT_ROOT.matcher(new String(in.readAllBytes(), settings.getCharset()));
                if (m.find()) {
                    return m.group(1);
                }
            } catch (Exception e) {
                // fall back to the project name
            }
        }
        return project.getName();
    }

    public void dispose() {
    }
}
