/*
 * Renders templates through TemplateService with beans filled as the wizards fill them, then
 * checks the output. The bindings template must yield a file whose wsdlLocation points back to the
 * WSDL relative to the bindings file. The web-service template must compile in a Java project that
 * has the JAX-WS libraries.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.eclipse.tools.common.templating.template.core.TemplateService;
import oracle.eclipse.tools.webservices.bindings.BindingsArguments;
import oracle.eclipse.tools.webservices.bindings.BindingsTemplateBean;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.jupiter.api.Test;

/**
 * The new-file templates, rendered as the new-file wizards render them.
 */
public class FileTemplatesTest {

    @Test
    public void bindingFileTemplateGivesBindingsFileOfTheWsdl() throws Exception {
        IFile wsdl = TestProjects.file("fileTemplates", "wsdl/Hello.wsdl", "<definitions/>");
        // Only a handle at this point; the file is created a few lines below from the rendered
        // text.
        IFile bindingFile = wsdl.getProject().getFile("bindings/hello-bindings.xml");
        BindingsArguments arguments = new BindingsArguments();
        arguments.setBindingFile(bindingFile);
        arguments.setWsdlURI(wsdl.getLocationURI());

        String text = TemplateService.generate(BindingsTemplateBean.TEMPLATE_ID, new BindingsTemplateBean(arguments));
        TestProjects.file(wsdl.getProject(), "bindings/hello-bindings.xml", text);

        // From bindings/, the WSDL in wsdl/Hello.wsdl is one folder up, hence ../wsdl/Hello.wsdl.
        assertEquals("../wsdl/Hello.wsdl", BindingsModelTest.open(bindingFile).getWsdlUri().text());
    }

    @Test
    public void newWebServiceTemplateGivesCompilingWebServiceClass() throws Exception {
        IJavaProject project = TestProjects.javaProject("newWebService", TestProjects.jaxwsLibraries());
        WebServiceTemplateBean bean = new WebServiceTemplateBean();
        bean.setPackageName("hello");
        bean.setClassName("Greeter");

        IFile file = TestProjects.file(project.getProject(), "src/hello/Greeter.java", TemplateService.generate(WebServiceTemplateBean.TEMPLATE_ID, bean));
        project.getProject().build(IncrementalProjectBuilder.FULL_BUILD, null);

        // Passes when this file alone, at DEPTH_ZERO, has no problem markers or only warnings and
        // infos; marker subtypes are included.
        assertTrue(file.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO) < IMarker.SEVERITY_ERROR);
        // The class file shows the build produced output, not just an absence of errors.
        assertTrue(project.getProject().getFile("bin/hello/Greeter.class").exists());
        assertTrue(project.findType("hello.Greeter").getAnnotation("WebService").exists());
    }
}
