/*
 * Exercises the web-service facet against a live workspace. Projects from TestProjects, with the
 * service facet, the client facet or neither, feed the facet queries. One project gets its
 * system-library container pointed at a temporary WebLogic home before the facet is installed; its
 * build spec, its system libraries and the XML validator's exclusions are then read back. The
 * install and project-creation data models are built straight from their providers and probed
 * through string property names.
 */
package oracle.eclipse.tools.webservices.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.features.WebServiceFacetInstallDataModelProvider;
import oracle.eclipse.tools.webservices.features.WebServiceFacetProjectCreationDataModelProvider;

import oracle.eclipse.tools.weblogic.syslib.IPathBasedSystemLibrary;
import oracle.eclipse.tools.weblogic.syslib.ISystemLibrariesContainerDef;
import oracle.eclipse.tools.weblogic.syslib.ISystemLibrary;
import oracle.eclipse.tools.weblogic.syslib.SystemLibrariesContainer;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties.FacetDataModelMap;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.DataModelPropertyDescriptor;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.validation.ValidationFramework;
import org.eclipse.wst.validation.internal.model.FilterGroup;
import org.eclipse.wst.validation.internal.model.FilterRule;
import org.junit.jupiter.api.Test;

/**
 * The web-service facets, the queries on them, the facet's install delegate and the
 * install and project-creation data models.
 */
public class WebServiceFacetTest {

    /**
     * Facet id of the service facet, used both to create projects and to check the ids that the
     * data models report.
     */
    private static final String WS_FACET = "oracle.weblogic.webservices";

    @Test
    public void facetQueriesAnswerForProjectsWithAndWithoutTheFacet() throws Exception {
        // The three projects differ only in their facets: the service facet, the client facet or
        // none, each at version 2.1 where present.
        IProject service = TestProjects.javaProject("QueryService", new IClasspathEntry[0], WS_FACET + ":2.1").getProject();
        IProject client = TestProjects.javaProject("QueryClient", new IClasspathEntry[0], "oracle.weblogic.webservice.clients:2.1").getProject();
        IProject plain = TestProjects.javaProject("QueryPlain", new IClasspathEntry[0]).getProject();

        assertTrue(WebServiceProject.isWebServiceProject(service));
        assertTrue(JAXVersion.JAX_WS.isOnProject(service));
        // A service project does not count as having the client feature, so the two facets are
        // told apart.
        assertFalse(JAXVersion.hasWebServiceClientFeature(service));

        assertFalse(WebServiceProject.isWebServiceProject(client));
        assertTrue(JAXVersion.hasWebServiceClientFeature(client));
        // The file "x" is never created, so the answer can only come from the project that holds
        // it: JAX-WS counts as present on a client project too.
        assertTrue(JAXVersion.JAX_WS.isOnResource(client.getFile("x")));

        assertFalse(WebServiceProject.isWebServiceProject(plain));
        assertFalse(JAXVersion.hasWebServiceClientFeature(plain));
        assertFalse(JAXVersion.JAX_WS.isOnProject(plain));
        // The text from toString must parse back to the same constant, so changing either side's
        // spelling breaks this.
        assertEquals(JAXVersion.JAX_WS, JAXVersion.fromString(JAXVersion.JAX_WS.toString()));
    }

    @Test
    public void installingTheFacetAddsBuildersSystemLibrariesAndTheXmlValidationExclusion() throws Exception {
        // Installed by hand on a WebLogic home that reports version 10.3.6, unlike the second
        // project, which TestProjects sets up.
        IProject old = installOnWebLogic("InstallOld", "10.3.6");
        IProject current = TestProjects.webServiceProject("InstallCurrent").getProject();

        List<String> builders = new ArrayList<String>();
        // Builder names are collected from the build spec; containsAll lets other builders, and
        // their order, pass.
        for (ICommand command : old.getDescription().getBuildSpec()) {
            builders.add(command.getBuilderName());
        }
        assertTrue(builders.containsAll(List.of("oracle.eclipse.tools.webservices.WebServicesPublishCleaner",
            "oracle.eclipse.tools.webservices.WebServicesValidationBuilder")), builders.toString());
        // With the 10.3.6 home the container lists weblogic.jar and then webservices.jar, while
        // the other setup lists only weblogic.jar; both comparisons are order-sensitive.
        assertEquals(List.of("server/lib/weblogic.jar", "server/lib/webservices.jar"), systemLibraries(old));
        assertEquals(List.of("server/lib/weblogic.jar"), systemLibraries(current));

        List<String> excluded = new ArrayList<String>();
        // The XML validator is looked up by its id and turned into its V2 form to reach its filter
        // groups.
        for (FilterGroup group : ValidationFramework.getDefault().getValidator("org.eclipse.wst.xml.core.xml").asV2Validator().getGroups()) {
            for (FilterRule rule : group.getRules()) {
                // Every group is walked, but only the rules of exclude groups are kept.
                if (group.isExclude()) {
                    excluded.add(rule.getPattern());
                }
            }
        }
        // Exactly one exclude pattern, build/jws, is expected, so any further exclusion added to
        // the XML validator fails this.
        assertEquals(List.of("build/jws"), excluded);
    }

    /**
     * A project whose system-library container names a WebLogic install of the given version.
     */
    private static IProject installOnWebLogic(String name, String version) throws Exception {
        // Created with no facets; the service facet is added below by installProjectFacet.
        IProject project = TestProjects.javaProject(name, new IClasspathEntry[0]).getProject();
        // The fresh directory holds only .product.properties, whose WLS_PRODUCT_VERSION entry
        // carries the version passed in, for example 10.3.6.
        File home = Files.createTempDirectory("wlhome").toFile();
        Files.writeString(new File(home, ".product.properties").toPath(), "WLS_PRODUCT_VERSION=" + version);
        ISystemLibrariesContainerDef def = SystemLibrariesContainer.getContainerDef(project);
        def.getWebLogicServerInstall().write(home.getPath());
        // Saved before the facet is installed on the next line, so the stored home is already in
        // place when the install runs.
        def.resource().save();
        // Installs version 2.1 of the facet with no config object and no progress monitor.
        ProjectFacetsManager.create(project).installProjectFacet(JAXVersion.ORACLE_WEBLOGIC_WEB_SERVICE_FEATURE.getVersion("2.1"), null, null);
        return project;
    }

    /**
     * Lists the relative path of each system library in container order, for example
     * server/lib/weblogic.jar.
     */
    private static List<String> systemLibraries(IProject project) throws Exception {
        List<String> paths = new ArrayList<String>();
        for (ISystemLibrary library : SystemLibrariesContainer.getContainerDef(project).getSystemLibraries()) {
            // The cast assumes that every library is path-based; any other kind ends the test with
            // a ClassCastException.
            paths.add(((IPathBasedSystemLibrary) library).getRelativePath().content());
        }
        return paths;
    }

    @Test
    public void installDataModelGivesTheFacetAndTheEarChoices() throws Exception {
        // An EAR project and a web project both exist, so the EAR choices can be shown to include
        // the first and leave out the second.
        TestProjects.javaProject("ChoiceEar", new IClasspathEntry[0], "jst.ear:5.0");
        TestProjects.javaProject("ChoiceWeb", new IClasspathEntry[0], "jst.web:2.5");
        // The model is built from the provider alone, with no project attached, so each value read
        // below is a default or an offered choice.
        IDataModel model = DataModelFactory.createDataModel(new WebServiceFacetInstallDataModelProvider());

        assertEquals(WS_FACET, model.getProperty("IFacetDataModelProperties.FACET_ID"));
        assertEquals("WebContent", model.getProperty("IJ2EEFacetInstallDataModelProperties.CONFIG_FOLDER"));
        List<Object> ears = new ArrayList<Object>();
        // The valid descriptors for the EAR name are the offered choices, and each descriptor's
        // value is a project name.
        for (DataModelPropertyDescriptor descriptor : model.getValidPropertyDescriptors("IJ2EEFacetInstallDataModelProperties.EAR_PROJECT_NAME")) {
            ears.add(descriptor.getPropertyValue());
        }
        assertTrue(ears.contains("ChoiceEar"), ears.toString());
        assertFalse(ears.contains("ChoiceWeb"), ears.toString());
    }

    @Test
    public void creationDataModelRequiresTheFacetAndCopiesItsEarSettings() {
        IDataModel model = DataModelFactory.createDataModel(new WebServiceFacetProjectCreationDataModelProvider());

        // The required-facets property holds IProjectFacet objects, and their ids are read in
        // iteration order.
        Collection<?> required = (Collection<?>) model.getProperty("FacetProjectCreationDataModelProvider.REQUIRED_FACETS_COLLECTION");
        List<String> ids = new ArrayList<String>();
        for (Object facet : required) {
            ids.add(((IProjectFacet) facet).getId());
        }
        // The comparison is order-sensitive: jst.web must come before the service facet.
        assertEquals(List.of("jst.web", WS_FACET), ids);

        // The creation model's facet map hands out the nested install model for the service facet,
        // keyed by facet id.
        IDataModel facetModel = ((FacetDataModelMap) model.getProperty("IFacetProjectCreationDataModelProperties.FACET_DM_MAP")).getFacetDataModel(WS_FACET);
        assertEquals(WS_FACET, facetModel.getProperty("IFacetDataModelProperties.FACET_ID"));
        // An EAR name set on the nested model must show up on the creation model; setting a second
        // value, SecondEar, checks that the copy follows every change and not only the first.
        facetModel.setProperty("IJ2EEFacetInstallDataModelProperties.EAR_PROJECT_NAME", "FirstEar");
        assertEquals("FirstEar", model.getProperty("IJ2EEFacetProjectCreationDataModelProperties.EAR_PROJECT_NAME"));
        facetModel.setProperty("IJ2EEFacetInstallDataModelProperties.EAR_PROJECT_NAME", "SecondEar");
        assertEquals("SecondEar", model.getProperty("IJ2EEFacetProjectCreationDataModelProperties.EAR_PROJECT_NAME"));
        // ADD_TO_EAR is copied across the same way, as a boolean.
        facetModel.setBooleanProperty("IJ2EEFacetInstallDataModelProperties.ADD_TO_EAR", true);
        assertTrue(model.getBooleanProperty("IJ2EEFacetProjectCreationDataModelProperties.ADD_TO_EAR"));
    }
}
