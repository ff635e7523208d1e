/*
 * Runs one web service generation step as a workspace operation: it renders an Ant build file from
 * a template, optionally runs Ant on it with the project's JDK, then refreshes and checks the
 * produced resources. execute drives the fixed order validateFileState, generate, runAnt (only
 * when the arguments ask for execution) and refresh, giving each one tick of progress and wrapping
 * any failure in InvocationTargetException. Subclasses supply the template bean, the expected
 * resources and optionally an Ant target, while the shared arguments decide where the script goes
 * and what classpath Ant sees. Ant's log goes to a fixed file under the plug-in state location and
 * is read back into the exception when Ant fails.
 */
package oracle.eclipse.tools.webservices.ant;

import com.bea.wlw.template.ITemplateBean;
import com.bea.wlw.template.exceptions.GenerationFailedException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.templating.template.core.TemplateService;
import oracle.eclipse.tools.common.util.fileio.FolderUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.common.util.sun.ToolsJARLocator;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.ant.core.AntRunner;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public abstract class WlsAntScript<T extends CommonWebServiceAntTaskArguments> extends
        WorkspaceModifyOperation {
    
	private final T arguments;
	
	/**
	 * Local path of the build file, fixed at construction: either the arguments' script or the
	 * default build.xml in the state location.
	 */
	private final File antScript;
	
	private final File antLogFile;
	
    private final String templateId;
    
    /**
     * Optional; when unset, validateFileState approves every file.
     */
    private IGeneratedFilesValidator validator;
    
    private static final String BUILD_LOG = "ant/build_log.txt"; //$NON-NLS-1$
    
    private static final String DEFAULT_BUILD_FILE = "ant/build.xml"; //$NON-NLS-1$

    /**
     * Base name of the jar rebuilt in the state location on each Ant run; runAnt appends the .jar
     * extension.
     */
    private static final String ANT_CLASS_PATH_NAME = "ant/oepeWlsAntCP"; //$NON-NLS-1$

    private static final String JAR_EXT = ".jar"; //$NON-NLS-1$
    
    protected WlsAntScript(final T arguments, final String templateId) {
        // The workspace root passed to the superclass becomes the scheduling rule, so the whole
        // workspace is locked while execute runs.
        super(arguments.getProject().getWorkspace().getRoot());
        this.arguments = arguments;
        this.templateId = templateId;

        // derive the ant log file
        File projectWorkingDir = WebServicesCorePlugin.getDefault().getStateLocation().toFile();
        antLogFile = new File(projectWorkingDir, BUILD_LOG);
        // A null script means script generation is off, so output goes to ant/build.xml under the
        // state location, the same folder that holds the log.
        if (arguments.getAntScript() == null) {
            antScript = new File(projectWorkingDir, DEFAULT_BUILD_FILE);
        } else {
            final URI uri = arguments.getAntScript().getLocationURI();
            // A workspace file whose location URI is null cannot be mapped to a java.io.File, so
            // construction fails at once.
            if (uri == null) {
                throw new NullPointerException(
                        "Unable to determine ant script location from: " + arguments //$NON-NLS-1$
                                .getAntScript());
            }
            antScript = new File(uri);
        }
    }

    public void setValidator(final IGeneratedFilesValidator validator) {
        this.validator = validator;
    }

    public IStatus checkInitialConditions(final IProgressMonitor pm) {
        // first make sure that we can find jdk tools so I can run ant
        File toolsJARLocation = ToolsJARLocator.findToolsJAR(
              WebServiceProject.getJavaHomeFile(this.arguments.getProject()));        
        // A missing tools jar yields only a warning, leaving the caller to decide whether to go
        // on.
        if (toolsJARLocation == null) {
            return new Status(
                    IStatus.WARNING,
                    "oracle.eclipse.tools.webservices", //$NON-NLS-1$
                    0,
                    Messages.wlst_antscript_jdk_no_tools_detected,
                    null);
        }
        return Status.OK_STATUS;
    }

    private void createDirIfNeeded(final File f) throws FileNotFoundException {
        if (f.exists()) {
            return;
        }

        // A directory that cannot be created, or that exists but is not writable, is reported as
        // FileNotFoundException.
        if (f.mkdirs() == false) {
            throw new FileNotFoundException(antLogFile.getParent());
        }

        if (f.canWrite() == false) {
            throw new FileNotFoundException(antLogFile.getParent());
        }
    }

    protected String runAntTarget() {
        // The default of null adds no target to the command line, so Ant runs the build file's
        // default target; subclasses override to pick one.
        return null;
    }
    
    protected final void runAnt(IProgressMonitor monitor)
            throws GeneratedAntScriptFailedException, CoreException, IOException {

        // The log directory must exist before Ant opens the file named by -logfile.
        createDirIfNeeded(antLogFile.getParentFile());

        AntRunner runner = createAntRunner();
        runner.addBuildLogger("org.apache.tools.ant.DefaultLogger"); //$NON-NLS-1$
        runner.setBuildFileLocation(antScript.toString());
        
        // write out the ant classpath given
        String jarFileName = ANT_CLASS_PATH_NAME + JAR_EXT;
        JarClasspathBuilder jarCPBuilder = new JarClasspathBuilder(WebServicesCorePlugin.getDefault()
                .getStateLocation().toFile(), jarFileName);

        // The tools runtime classpath is packed into one jar in the state location, and that
        // single jar becomes the runner's custom classpath.
        File manJar = jarCPBuilder.createJar(
                arguments.getToolsRuntimeClasspath(),
                arguments.getProject(),
                monitor);
        runner.setCustomClasspath(new URL[] {manJar.toURI().toURL()});
        
        // The canonical path is URL-decoded so any percent escapes in it become plain characters
        // before it is passed as the fork.class.path property.
        String manfestJarPath = URLDecoder.decode(manJar.getCanonicalPath(), "UTF-8"); //$NON-NLS-1$
        String javaPath = WebServiceProject.getJavaHome(arguments.getProject());
        String javahome = "-Djava.home=" + javaPath; //$NON-NLS-1$
        String clonevm = "-Dant.build.clonevm=true"; //$NON-NLS-1$
        String forkedClassPath = "-Dfork.class.path=" + manfestJarPath; //$NON-NLS-1$        
        String target = runAntTarget();

        ArrayList<String> args = new ArrayList<String>();
        // clonevm makes forked JVMs reuse this JVM's settings, and build.sysclasspath=last places
        // the system classpath after a task's own classpath.
        args.add(clonevm);
        args.add(javahome);
        args.add(forkedClassPath);
        args.add("-Dbuild.sysclasspath=last");
        args.add("-logfile"); //$NON-NLS-1$
        args.add(antLogFile.getAbsolutePath());
        // The target, when given, comes last, after all options.
        if (target != null) {
            args.add(target);
        }
        LoggingService.logInfo(WebServicesCorePlugin.getDefault(), "Run Ant with arguments : " + args); //$NON-NLS-1$
        runner.setArguments(args.toArray(new String[args.size()]));
        
        try {
            // A failed build surfaces as CoreException; it is rethrown with the script, the log
            // file and the log text, read after the run so it holds Ant's output.
            runner.run(monitor);
        } catch (CoreException e) {
            throw new GeneratedAntScriptFailedException(antScript, antLogFile,
                    getAntLogContents(), e);
        }
    }

    protected AntRunner createAntRunner() {
        // Overridable factory so a subclass can supply its own runner.
        return new AntRunner();
    }

    protected final void generate(final IProgressMonitor monitor)
            throws AntScriptCreationFailedException {

        // Without a template id nothing can be rendered, so generation stops before any file is
        // touched.
        if (templateId == null) {
            throw new AntScriptCreationFailedException(
                    "Unable to identify ant script template");
        }

        try {

            ITemplateBean bean = createTemplateBean();
            String buildFileContents = TemplateService.generate(templateId,
                    bean);
            createDirIfNeeded(antScript.getParentFile());
            // createNewFile returning false for an absent file means it could not be created.
            if (antScript.exists() == false && antScript.createNewFile() == false) {
                throw new FileNotFoundException(antScript.getParent());
            }

            OutputStream scriptOut = null;
            try {
                // FileOutputStream truncates any existing script, so each run replaces the whole
                // file with the rendered UTF-8 text.
                scriptOut = new BufferedOutputStream(new FileOutputStream(
                        antScript));
                scriptOut.write(buildFileContents.getBytes("UTF-8")); //$NON-NLS-1$
            } finally {
                if (scriptOut != null) {
                    scriptOut.close();
                }
                // Marking the monitor done in the finally block completes this step's progress
                // even when writing fails.
                monitor.done();
            }

        } catch (IOException e) {
            // Both I/O and template failures become AntScriptCreationFailedException, so callers
            // handle one type.
            throw new AntScriptCreationFailedException(e);
        } catch (GenerationFailedException e) {
            throw new AntScriptCreationFailedException(e);
        }
    }

    protected abstract ITemplateBean createTemplateBean();

    protected abstract IResource[] refreshList();


    private void refreshResources(final IResource[] refreshList, final IProgressMonitor monitor)
            throws CoreException {
        // Null entries are skipped; each remaining resource is refreshed with all descendants so
        // files written by Ant outside Eclipse become visible.
        for (final IResource resource : refreshList) {
            if (resource != null) {
                resource.refreshLocal(IResource.DEPTH_INFINITE, monitor);
            }
        }
    }
    
    protected final void refresh(final IProgressMonitor monitor) {

        IResource[] resourceRefreshList = refreshList();
        // A null list from the subclass is treated as empty.
        if (resourceRefreshList == null) {
            resourceRefreshList = new IResource[0];
        }
        
        // ensure that the resources are visible to eclipse
        try {
            refreshResources(resourceRefreshList, monitor);
            if (this.arguments.getAntScript() != null) {
                this.arguments.getAntScript().refreshLocal(IResource.DEPTH_INFINITE, monitor);
            }
        }
        catch(CoreException ce) {
            // Refresh failures are only logged; the existence checks below still run against
            // whatever state the workspace has.
            LoggingService.logException(WebServicesCorePlugin.getDefault(),
                ce, "Could not refresh workspace");
        }
        
        // we should fail if the script generation failed
        if (this.arguments.getAntScript() != null && !this.arguments.getAntScript().exists()) {
            // A requested script that is still absent after refresh fails the operation with an
            // unchecked exception, which execute wraps.
            throw new ArtifactGenerationFailedException(this.arguments.getAntScript());
        }
        
        // no point in verifying services generation unless we have asked the
        // system to execute the ant command
        if (this.arguments.getExecuteAnt() == false) {
            // When Ant was not executed the expected resources cannot exist yet, so their check is
            // skipped.
            return;
        }

        // fail if any resource does not exist (or did not get generated)
        for(final IResource file : resourceRefreshList){
            if(file != null && !file.exists()) {
                throw new ArtifactGenerationFailedException(file);
            }
        }
    }

    @Override
    public final void execute(final IProgressMonitor progress)
            throws InvocationTargetException, InterruptedException {
        // Four ticks, one per step; when runAnt is skipped its tick is never used.
        final SubMonitor monitor = SubMonitor.convert(progress, 4);
        try {
            // When validation rejects the files, no step runs and execute returns normally without
            // error.
            if (validateFileState(monitor.newChild(1))) {
                generate(monitor.newChild(1));
                if(this.arguments.getExecuteAnt()) {
                    runAnt(monitor.newChild(1));
                }
                refresh(monitor.newChild(1));
            }
        } catch (Exception e) {
        	// wrap and rethrow
            throw new InvocationTargetException(e);
        }
    }

    private void addIfExists(
    		final IResource file, 
    		final List<IResource> readonly, 
    		final List<IFile> overwrite) {
    	if(file == null) {
    		return;
    	}
    	
        if (!file.exists()) {
        	// For a missing resource the container to check is its parent if it is a file, or the
        	// resource itself if it is a folder or project.
        	final IContainer parent = file.getType() == IResource.FILE ? file.getParent() : (IContainer)file;
			if (!parent.exists()) {
				try {
					// A missing container is created so generation can write into it; a creation
					// failure aborts validation with an unchecked exception.
					FolderUtil.createFolder(arguments.getProject(),
							parent.getProjectRelativePath().toPortableString());
				} catch (CoreException e) {
					LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
					throw new RuntimeException(e);
				}
			}
			else if(isReadOnly(parent)) {
				// A missing file inside an existing read-only container is reported through that
				// container.
				readonly.add(parent);
			}
        }
        else {
        	// Existing folders add nothing; only existing files are sorted into read-only or
        	// overwrite, and one read-only parent may be added once per file it holds.
        	if(file.getType() == IResource.FILE) {
	            if(isReadOnly(file)) {
	            	readonly.add(file);
	            }
	            else {
	            	overwrite.add((IFile)file);
	            }
	            
	            final IContainer parent = file.getParent();
	            if(isReadOnly(parent)) {
	            	readonly.add(parent);
	            }
        	}
        }
    }
    
    private boolean isReadOnly(final IResource rsrc) {
    	final ResourceAttributes attrs = rsrc.getResourceAttributes();
    	// Missing attributes, as for resources with no local file, count as read-only so the
    	// validator is asked about them.
    	return attrs == null ? true : attrs.isReadOnly();
    }
    
    /**
     * Looks for existing but readonly files that will be overwritten.  This
     * generator only operates on new or writable who will be modified.
     * 
     * @param monitor the progress monitor
     * 
     * @return false when the validator rejects the files, true otherwise
     * 
     * @throws UnexpectedFileStateException
     */
    protected boolean validateFileState(final IProgressMonitor monitor)
            throws UnexpectedFileStateException {
    	
    	// A null or empty target list returns true at once, so in that case the ant script itself
    	// is not checked either.
    	final IResource[] targets = refreshList();
        
        // no work or work we don't care about return
        if(targets == null || targets.length == 0) {
            return true;
        }
        
        // ready the resources for validation
        try {
            // Refreshing first makes the existence and read-only checks reflect files changed
            // outside Eclipse; failures are only logged.
            refreshResources(targets, monitor);
        }
        catch(CoreException ce) {
            LoggingService.logException(WebServicesCorePlugin.getDefault(),
                ce, "Could not refresh workspace");
        }
        
        final List<IResource> toValidate = new ArrayList<IResource>(targets.length);
        final List<IFile> toOverwrite = new ArrayList<IFile>(targets.length);
        
        // determine which files exist (to be overwritten) which files
        // are readonly, which files are new and need to be added 
        addIfExists(arguments.getAntScript(), toValidate, toOverwrite);
        // Expected outputs are checked only when Ant will run, since otherwise nothing overwrites
        // them.
        if(arguments.getExecuteAnt()) {
        	for(IResource rsrc : targets) {
        		addIfExists(rsrc, toValidate, toOverwrite);
        	}
        }

        if (validator != null) {
            // The validator receives the writable files to be overwritten and the read-only
            // resources; false stops execute before generation.
            if (!validator.validateFiles(monitor, toOverwrite, toValidate)) {
                return false;
            }
        }

        return true;
    }

    public final String getAntLogContents() {
        
        // Sentinel texts stand in when Ant was not run or left no log, so this method never
        // returns null.
        if (!arguments.getExecuteAnt()) {
            return "<ant not run>"; //$NON-NLS-1$
        }
        
        if( !antLogFile.exists() ) {
            return "<no log file>"; //$NON-NLS-1$
        }

        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = null;
            String line = null;
            
            try {
                reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(antLogFile), StandardCharsets.UTF_8));
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with '\n', so the result uses that ending whatever the
                    // log file used.
                    builder.append(line).append('\n');
                }
            } finally {
                if ( reader != null ) {
                    reader.close();
                }
            }
            
            return builder.toString();
        } catch (IOException e) {
            // Read errors are folded into the returned text instead of thrown, since runAnt calls
            // this while building its failure exception.
            return "<"+e.getLocalizedMessage() + "   while parsing log file>"; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public T getArguments() {
    	return this.arguments;
    }    
}
