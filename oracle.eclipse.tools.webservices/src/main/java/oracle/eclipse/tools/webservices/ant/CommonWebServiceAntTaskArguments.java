/*
 * Holds the settings shared by every web service Ant run: the project, the derived web service
 * type and classes directory, the optional script file, the package name, the binding files, and
 * the flags that decide whether a script is written and whether Ant is executed. Subclasses call
 * setProject, which derives the type from the project and computes the classes directory, so those
 * getters stay null until then. WlsAntScript reads these arguments to locate the script, to choose
 * which steps to run and to build the classpath Ant sees. That classpath combines the tools jar,
 * an Ant jar for some runtimes and the WebLogic runtime's URLs.
 */
package oracle.eclipse.tools.webservices.ant;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.common.util.sun.ToolsJARLocator;
import oracle.eclipse.tools.weblogic.WlsRuntimeClassLoader;
import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServiceProject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.osgi.framework.Bundle;

/**
 * 
 * Represents ant task or rather script arguments/values
 * that are common to all web service related ant execution
 * flow
 * 
 */
public abstract class CommonWebServiceAntTaskArguments {

    /**
     * Describes the generic web service enums and how they
     * map to the JAX versions
     * 
     *
     */
    public enum WebServiceType {
        JAXWS(JAXVersion.JAX_WS);
        
        private final JAXVersion version;
        
        private WebServiceType(final JAXVersion version) {
            this.version = version;
        }
        
        /**
         * Picks the first constant, in declaration order, whose JAX version is present on the
         * project. A null project raises NullPointerException and a project matching none raises
         * IllegalArgumentException, so this never returns null.
         */
        public static WebServiceType valueOf(final IProject project) {
            if(project == null) {
                throw new NullPointerException("Unable to determin webservice type for null project"); //$NON-NLS-1$
            }
            
            for(WebServiceType type : values()) {
                if(type.version.isOnProject(project)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("unable to determine webservice type from project: " + project.getName()); //$NON-NLS-1$
        }
    }
    
    /**
     * Describes the "families" of web service types and the
     * web service type valid for each family
     * 
     *
     */
    public enum TypeFamily {
      JAXB(WebServiceType.JAXWS);

      private final WebServiceType validType;

      private TypeFamily(final WebServiceType validType) {
          this.validType = validType;
      }

      /**
       * Identity comparison suffices because enum constants are singletons; for the JAXB family
       * only JAXWS is valid.
       */
      public boolean isValidType(final WebServiceType type) {
          if(type == this.validType) {
              return true;
          }
          return false;
      }
    };

    /**
     * Workspace file for the generated script; it is only exposed while generateAntScript is true.
     */
    private IFile antscript;

	private IProject project;

    private WebServiceType type;
    
    private TypeFamily family;
	
	private String packageName;
	
	private boolean generateAntScript;
	
    private boolean executeAnt;
    
    /**
     * Project-relative output folder, computed once by setProject; it stays null if no project was
     * set or the Java model failed.
     */
    private String classesDir;
    
	private final List<IFile> bindings = new ArrayList<IFile>();    
	
	/********************************************************
	 *                   common getters and setters
	 ********************************************************/
	
	public IProject getProject() {
		return project;
	}

	public IFile getAntScript() {
		// Returns null whenever script generation is off, even if a file was set; WlsAntScript
		// treats null as a request to write its own default build file in the plug-in state area.
		return generateAntScript ? antscript : null;
	}
	
	public void setAntScript(IFile antscript) {
		this.antscript = antscript;
	}
	
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public boolean getGenerateAntScript() {
		return generateAntScript;
	}
	
	public void setGenerateAntScript(boolean generateAntScript) {
		this.generateAntScript = generateAntScript;
	}
	
    public void setExecuteAnt(boolean execute) {
        this.executeAnt = execute;
    }
    
    public boolean getExecuteAnt() {
        return this.executeAnt;
    }
	
	/********************************************************
	 *                   Binding files accessors/modifiers 
	 ********************************************************/
	
	public List<IFile> getBindings() {
		// Returns the live list, so callers changing it bypass the null and duplicate checks of
		// addBindingFile.
		return bindings;
	}

	public void clearBindingFiles() {
		bindings.clear();
	}

	public final void addBindingFile(final IFile binding) {
		// Null files and files already present (by equals) are ignored, so order of insertion is
		// kept without repeats; adding A, B, A yields [A, B].
		if (binding != null && !bindings.contains(binding)) {
			bindings.add(binding);
		}
	}

	public void removeBindingFile(final IFile item) {
		bindings.remove(item);
	}

	public final void setBindings(final List<IFile> files) {
		// Existing entries are dropped first, so a null or empty argument leaves no bindings at
		// all.
		clearBindingFiles();
		if (files == null || files.isEmpty()) {
			return;
		}
		for (IFile file : files) {
			if (file != null) {
				addBindingFile(file);
			}
		}
	}

	
	public boolean shouldInsertClasspath() {
		// True only when at least one binding file exists and setProject produced a classes
		// directory.
		if ((getBindings().size() > 0) && classesDir != null) {
            return true;
        }
		return false;
	}

	/********************************************************
	 *             classes directory initializer
	 ********************************************************/
	
	public String initClassesDir() {
		IProject project = getProject();
		if (project == null) {
			return null;
		}
		String szClasspath = null;
		try {
			// The output location is workspace-absolute, for example /ws/build/classes in project
			// ws; resolving it to a folder and taking its project-relative path turns it into
			// build/classes, with forward slashes from toPortableString.
			IJavaProject javaProject = JavaCore.create(project);
			IPath path = javaProject.getOutputLocation();
			IWorkspace workspace = javaProject.getProject().getWorkspace();
			IFolder classes = workspace.getRoot().getFolder(path);
			if (classes != null) {
				IPath relPath = classes.getProjectRelativePath(); 
				szClasspath = relPath.toPortableString();
			}
		} catch (JavaModelException mEx) {
			// A Java model failure is logged and yields null rather than propagating, so
			// setProject still completes.
			LoggingService.logException("oracle.eclipse.tools.webservices", mEx); //$NON-NLS-1$
			szClasspath = null;
		}
		return szClasspath;
	}

	
	public String getClassesDir() {
		return classesDir;
	}

	
	/********************************************************
	 *                web service type determiners
	 ********************************************************/
	
    public String getWebServiceTypeAsString() {
        return type != null ? type.name() : null;
    }

    public WebServiceType getWebServiceType() {
        return type;
    }
    
    public String getTypeFamilyAsString() {
        return family != null ? family.name() : null;
    }
        
    public TypeFamily getTypeFamily() {
        return this.family;
    }

    public void setTypeFamily(TypeFamily family) {
        this.family = family;
    }

    /********************************************************
     *                protected methods
     ********************************************************/

	protected void setProject(final IProject project) {
		this.project = project;
		// The project is stored before the type is derived, so if valueOf throws, the project
		// stays set while type and classesDir keep their earlier values.
		this.type = WebServiceType.valueOf(this.project);
		this.classesDir = initClassesDir();
	}


   /********************************************************
     *                utility methods
     ********************************************************/
    public URL[] getRuntimeClasspath() {
        // The URLs come from the WebLogic runtime class loader that the project adapts to.
        WlsRuntimeClassLoader loader = (WlsRuntimeClassLoader) getProject().getAdapter(WlsRuntimeClassLoader.class);
        return loader.getURLs();
    }

    public URL[] getToolsRuntimeClasspath() throws MalformedURLException {
        // The result is ordered: the JDK tools jar first when found, then the Ant jar when added,
        // then every runtime URL; a found tools jar, an Ant jar and three runtime URLs yield five
        // entries in that order.
        URL[] urls = getRuntimeClasspath();
        List<URL> urlList = new ArrayList<URL>();
        File toolsJARLocation = ToolsJARLocator.findToolsJAR(WebServiceProject.getJavaHomeFile(this.project));
        if (toolsJARLocation != null) {
            urlList.add(toolsJARLocation.toURI().toURL());
        }
        addAntToClassPath(urlList);
        for (URL url : urls) {
            urlList.add(url);
        }
        return urlList.toArray(new URL[urlList.size()]);
    }
    
    private void addAntToClassPath(List<URL> urlList) {
        WlsRuntimeClassLoader wlsRtCl = (WlsRuntimeClassLoader) getProject().getAdapter(WlsRuntimeClassLoader.class);
        IRuntimeComponentVersion rtVer = wlsRtCl.getRuntimeComponent().getRuntimeComponentVersion();
        String wlsVersion = rtVer != null ? rtVer.getVersionString() : null;
        // Only for the two runtime versions listed here is Ant's own jar taken from the
        // org.apache.ant bundle; a runtime component with no version yields null and skips this
        // step.
        if("12.2.1.3".equals(wlsVersion) || "12.2.1.4".equals(wlsVersion)) { //$NON-NLS-1$ //$NON-NLS-2$
            Bundle bundle = Platform.getBundle("org.apache.ant"); //$NON-NLS-1$
            IPath path = new Path("lib/ant.jar"); //$NON-NLS-1$
            // get ant jar from osgi bundle if available
            URL antJarURL = FileLocator.find(bundle, path, null);
            if (antJarURL != null) {
                try {
                    // resolve turns the bundle-relative URL into one usable on a class path; if it
                    // fails, the list is left unchanged.
                    URL fileURL = FileLocator.resolve(antJarURL);
                    urlList.add(fileURL);
                } catch (IOException e) {
                    // ignored, the ant jar is simply not added
                    ;
                }
            }
        };
    }
     
}
