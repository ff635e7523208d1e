/*
 * Compiles the Java sources in a generated source folder into a class folder with the Eclipse
 * batch compiler. run calls compileGeneratedFiles, which builds a classpath from the project's
 * Java classpath plus the WebLogic runtime class loader's URLs plus the source folder. It then
 * assembles a quoted command line and hands it to runCompiler. runCompiler redirects System.err
 * into a stream that logs compiler output line by line as info, and restores System.err
 * afterwards. Failures surface as an error dialog: a CoreException while building the classpath is
 * logged first, and a compile that returns false shows the same message.
 */
package oracle.eclipse.tools.webservices.compiler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.jdt.ClasspathUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.weblogic.WlsRuntimeClassLoader;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.compiler.batch.BatchCompiler;

public final class CompileGeneratedFilesRunnable implements Runnable {
    private final IProject project;
    private final IFolder srcFolder;
    private final IFolder classFolder;

    public CompileGeneratedFilesRunnable(IProject project, IFolder srcFolder,
            IFolder classFolder) {

        // All three folders and the project are used unconditionally later, so a missing one is
        // rejected at construction rather than during run.
        if (project == null || srcFolder == null || classFolder == null)
            throw new NullPointerException(
                    "Neither project, srcFolder or classFolder can be null.");

        this.project = project;
        this.srcFolder = srcFolder;
        this.classFolder = classFolder;
    }

    @Override
    public void run() {
        try {
            compileGeneratedFiles();
        } catch (CoreException ce) {
            LoggingService.logException(WebServicesCorePlugin.getDefault(), ce);
            DialogService.showErrorDialog(Messages.compiler_failure_msg);
        }
    }

    protected void appendWLSClassPath(List<IPath> cp) {
        // The project must adapt to a WlsRuntimeClassLoader; each of its URLs becomes one
        // classpath entry from the URL's path part.
        WlsRuntimeClassLoader classLoader = (WlsRuntimeClassLoader) project.getAdapter(WlsRuntimeClassLoader.class);
    
        for( URL url : classLoader.getURLs() )
        {
            cp.add(new Path( url.getPath() ) );
        }    
    }

    private void runCompiler(String args) {
        // System.err is process-wide, so the original is saved and put back in the finally block.
        PrintStream origErrStream = System.err;
        InfoLoggerStreamWrapper logWrapper = new InfoLoggerStreamWrapper();
        boolean compileSuccess = false;

        try {
            // The error PrintWriter below wraps the replaced System.err, so compiler errors reach
            // the info log instead of the console.
            System.setErr(new PrintStream(logWrapper, false, StandardCharsets.UTF_8.name()));
            compileSuccess = BatchCompiler.compile(args, new PrintWriter(
                    System.out), new PrintWriter(System.err), null);

        } catch (UnsupportedEncodingException e) {
            // The finally block still runs: compileSuccess is false, so the failure dialog is
            // shown and System.err is restored.
            return;
        } finally {
            // Pushes any final line without a trailing newline into the log.
            logWrapper.flush();
            if (!compileSuccess) {
                DialogService.showErrorDialog(
                        Messages.compiler_failure_msg);
            } 
            System.setErr(origErrStream);
        }
    }

    private void compileGeneratedFiles() throws CoreException {
        IJavaProject jp = JavaCore.create(project);
        List<IPath> cp = ClasspathUtil.createClasspath(jp);
        appendWLSClassPath(cp);

        // Add generated src folder to classpath
        IPath fqSrcFolder = srcFolder.getLocation();
        // The source folder is also put on the classpath so types among the generated sources
        // resolve against each other.
        cp.add(fqSrcFolder);

        IPath fqOutputFolder = classFolder.getLocation();
        // handle spaces
        StringBuilder args = new StringBuilder();
        // Each path is wrapped in quotes so spaces in it stay within one argument. -1.5 sets the
        // compliance level, -nowarn drops warnings, and -d names the output folder.
        args.append('"')
                .append(fqSrcFolder.toFile().getAbsolutePath())
                .append('"')
                .append(" -classpath \"")
                .append(ClasspathUtil.createClasspathString(cp))
                .append('"')
                .append(" -1.5")
                .append(" -nowarn")
                .append(" -d ")
                .append('"')
                .append(fqOutputFolder.toFile().getAbsolutePath())
                .append('"');

        runCompiler(args.toString());
    }

    /** Captures output from the compiler and adds to message log. */
    private static class InfoLoggerStreamWrapper extends OutputStream {
        private boolean hasMessages = false;
        private StringBuilder buffer = null;

        @Override
        public void write(int b) throws IOException {
            // The buffer is created lazily after each logged line resets it to null.
            if (buffer == null) {
                buffer = new StringBuilder();
            }

            // Each byte becomes one char, so the buffer holds the bytes as written.
            buffer.append((char) b);

            // A newline ends one log entry, and that entry includes the '\n' itself.
            if (b == '\n') {
                writeToMessageLog();
            }
            hasMessages = true;
        }

        public boolean hasMessages() {
            return hasMessages;
        }

        @Override
        public void flush() {
            // Does nothing when no text has arrived since the last newline.
            if (buffer != null) {
                writeToMessageLog();
            }
        }

        private void writeToMessageLog() {
            assert buffer != null;
            LoggingService.logInfo(WebServicesCorePlugin.getDefault(),
                    buffer.toString());
            // Reset so the next write starts a fresh entry.
            buffer = null;
        }
    }
}
