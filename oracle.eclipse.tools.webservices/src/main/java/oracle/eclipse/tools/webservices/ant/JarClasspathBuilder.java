/*
 * Builds a manifest-only JAR whose Class-Path attribute lists the given URLs, so one file can
 * stand in for a long classpath. createJar deletes any earlier jar in the working directory and
 * writes META-INF/MANIFEST.MF into a staging folder beside it. It then zips that folder into the
 * jar and deletes the folder.
 */
package oracle.eclipse.tools.webservices.ant;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.jar.Manifest;

import oracle.eclipse.tools.common.util.fileio.FileUtil;
import oracle.eclipse.tools.common.util.fileio.ManifestUtil;
import oracle.eclipse.tools.common.util.fileio.ZipUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class JarClasspathBuilder {

    private final File workingDir;
    private final String baseFileName;
    
    public JarClasspathBuilder(final File workingDir, final String basefileName) {
        this.workingDir = workingDir;
        this.baseFileName = basefileName;
    }
    
    public File createJar(final URL[] urls, final IProject project, final IProgressMonitor monitor) throws IOException {       
        //Create the class path jar
        monitor.beginTask("Creating Class Path Entries", 1000);
        try {
            final File classpathJarFile = new File(this.workingDir, this.baseFileName); 
            
            try {
                FileUtil.delete(classpathJarFile);
            } catch (IOException ioEx) {    
                // When the old jar cannot be deleted, no new manifest is written. The existing
                // file is returned as it is, or null if it no longer exists.
                return ((classpathJarFile != null) && classpathJarFile.exists()) ? classpathJarFile : null;
            }
            
            final Manifest systemClasspathContributionsJarManifest = new Manifest();
            String classPath = this.convertToManifestClasspath(urls, project);
            systemClasspathContributionsJarManifest.getMainAttributes().putValue("Class-Path", classPath);
            final byte[] classpathContributionsJarManifestContent = ManifestUtil.toByteArray(systemClasspathContributionsJarManifest);
     
            // The staging folder is the jar's path plus ".temp". It is cleared first so leftovers
            // from an earlier run do not end up in the jar.
            final File classpathContributionsJarStagingFolder = new File(classpathJarFile.getAbsolutePath() + ".temp"); 
            final File classpathContributionsJarStagingFile = new File(classpathContributionsJarStagingFolder, "META-INF/MANIFEST.MF"); 
            FileUtil.delete(classpathContributionsJarStagingFolder);
            
            //Add the manifest
            FileUtil.writeFile(classpathContributionsJarStagingFile, classpathContributionsJarManifestContent);              
            
            ZipUtil.zip(classpathContributionsJarStagingFolder, classpathJarFile);
                     
            FileUtil.delete(classpathContributionsJarStagingFolder);
            // Only 200 of the 1000 units are reported, and done() in the finally block closes the
            // task on every path, including exceptions.
            monitor.worked(200);
            
            return classpathJarFile;
        } finally {
            monitor.done();
        }
    }
    
    private String convertToManifestClasspath(URL[] urls, IProject project) {
        final StringBuilder builder = new StringBuilder();
         
        // URLs are joined with single spaces, the separator the manifest Class-Path attribute
        // expects. The trailing space is trimmed, so an empty array yields an empty string.
        for (URL url : urls) {
            builder.append(url.toString());
            builder.append(" "); 
        }
        return builder.toString().trim();
    }
}
