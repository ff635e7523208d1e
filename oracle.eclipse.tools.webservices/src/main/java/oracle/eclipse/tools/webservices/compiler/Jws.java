/*
 * Collects the JAX-WS facts about one endpoint class: port type, service and port names,
 * namespaces, WSDL location, protocol binding and MTOM. The constructor derives them from the
 * WebService and BindingType annotations of the implementation class and, when one is resolved,
 * its endpoint interface. Most values fall back to a default built from class or package names
 * when the annotation attribute is empty. The constructor ends by asking a PortInfoFactory for the
 * endpoint's ports, and that factory reads this object's names, port set and WSDL reader. A WSDL
 * reader is built lazily from the archive that holds the endpoint interface.
 */
package oracle.eclipse.tools.webservices.compiler;

import com.sun.mirror.declaration.TypeDeclaration;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;
import javax.xml.ws.Provider;
import javax.xml.ws.soap.SOAPBinding;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.jdt.JaxwsModel;
import oracle.eclipse.tools.webservices.jdt.TypeElement;
import oracle.eclipse.tools.webservices.jdt.annotation.BindingTypeAnnotation;
import oracle.eclipse.tools.webservices.jdt.annotation.WebServiceAnnotation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Jax-ws bean represents JAX-WS information (either a POJO endpoint or a
 * session bean) that is used for JAX-WS runtime generation.
 *
 */
public class Jws
{
    /**
     * Service Bean class (that represents service implementation)
     */
    protected final TypeElement sbClass;

    /**
     * Endpoint Interface class (or service implementation) that represents
     * port type definition
     */
    protected TypeElement eiClass;

    /**
     * Port type name; getName and getPortType both return it.
     */
    private final String name;

    /**
     * Local part of the service QName: the annotation's serviceName, or the simple class name plus
     * Service.
     */
    protected final String serviceName;

    protected final JaxwsModel jaxwsModel;

    protected String targetNamespace = null;

    protected String wsdlLocation;

    /**
     * Endpoint interface named by the implementation's WebService annotation; null when that
     * annotation is absent. Null or empty marks a POJO endpoint in buildPortName and
     * getPortComponentName.
     */
    private final String endPointInterface;

    private final String className;
    private final String simpleName;
    private final String packageName;
    private final QName  portQName;

    private boolean conversational = false;

    /**
     * Namespace of the port type: the interface annotation's targetNamespace, else the final
     * targetNamespace.
     */
    protected String portTypeNamespaceURI = null;

    private String  protocolBinding;
    private boolean mtomEnabled = false;
    private boolean providerBasedEndpoint = false;

    private boolean  cowFileComputed = false;
    /**
     * Archive holding the endpoint interface, as found by findCowFile.
     */
    private IFile    cowFile         = null;
    private boolean  isGenerateWsdl = false;
    private boolean  isGenerateDescriptors = false;

    /**
     * The flag lets a null reader be remembered, so the archive lookup in getWsdlReader runs once.
     */
    private boolean wsdlReaderComputed = false;
    private WsdlDefinitionReader wsdlReader = null;

    /**
     * Ports produced by initPortInfo. The set is still empty while the factory runs, so the
     * factory's own call to getPorts sees nothing from here.
     */
    private final Set<PortInfo>ports = new HashSet<PortInfo>();

    /**
     * Creates a Jax-ws bean.
     *
     * @param jwsClass type element for service implementation
     *        class (either stateless session bean annotated with
     *        WebService/WebServiceProvider or POJO annotated with
     *        WebService/WebServiceProvider)
     * @param parent Parent JAX-WS model
     */
    public Jws(final TypeElement jwsClass, final JaxwsModel parent, final boolean initHandlerChanin) {
        /* If set an annotation type that represents Service Bean implementation */
        sbClass = jwsClass;

        /* By default Service Bean and Endpoint Interface classes represent
         * the same class
         */
        eiClass = sbClass;
        jaxwsModel = parent;

        // A Provider-based endpoint makes getPortComponentName return the qualified class name.
        providerBasedEndpoint = isProviderBasedEndpoint(sbClass.getTypeDeclaration(), jaxwsModel.getProject());

        final WebServiceAnnotation sbWebServiceAnn = sbClass.getWebServiceAnnotation();
        String eiInterface = null;

        // Without a WebService annotation on the implementation class, eiClass stays the class
        // itself and endPointInterface stays null.
        if(sbWebServiceAnn.hasAnnotation())
        {
            /* If Service Bean is annotated with WebService, resolve its endpoint interface */
            eiInterface = sbWebServiceAnn.getEndpointInterface();
            eiClass = sbClass.getEiTypeElement();
        }

        // Port type name, port type namespace and WSDL location come from the endpoint interface's
        // annotation.
        final WebServiceAnnotation eiWebServiceAnn = eiClass.getWebServiceAnnotation();

        endPointInterface = eiInterface;

        className = sbClass.getQualifiedName();

        simpleName = sbClass.getSimpleName();

        packageName = StringUtil.getPackage(className);

        // Order matters here: name must exist before buildPortName calls getPortType, namespaces
        // before portQName is built, and simpleName before buildServiceName.
        name = getPortTypeName(eiWebServiceAnn);
        initNamespaces(sbWebServiceAnn, eiWebServiceAnn);
        serviceName = buildServiceName(sbClass, sbWebServiceAnn);

        wsdlLocation = eiWebServiceAnn.getWsdlLocation();

        // With no WSDL location on the interface, the implementation's annotation is used. The
        // result may still be null.
        if(wsdlLocation == null)
        {
            // if EndpointInterface is not specified, wsdlLocation can be
            // specified using WebService annotation of service implementation
            wsdlLocation = sbWebServiceAnn.getWsdlLocation();
        }

        // Example: implementation EchoImpl with an endpointInterface and no portName or name gives
        // EchoImplPort.
        final String portName = buildPortName(sbWebServiceAnn);

        // The port QName uses the service's targetNamespace, not the port type namespace.
        portQName = new QName(targetNamespace, portName);

        final BindingTypeAnnotation bindingTypeAnn = sbClass.getBindingTypeAnnotation();
        protocolBinding = bindingTypeAnn.getValue();

        // A missing BindingType value defaults to SOAP 1.1 over HTTP.
        if(StringUtil.isEmpty(protocolBinding))
        {
            protocolBinding = SOAPBinding.SOAP11HTTP_BINDING;
        }

        // MTOM is on only for the SOAP 1.1 or SOAP 1.2 MTOM binding URIs.
        mtomEnabled = SOAPBinding.SOAP11HTTP_MTOM_BINDING.equals(protocolBinding)
        		|| SOAPBinding.SOAP12HTTP_MTOM_BINDING.equals(protocolBinding);

        // Must run last, because the factory calls getServiceQName, getPortName and getWsdlReader
        // on this object.
        initPortInfo();
    }

    /**
     * Hands the WSDL location and the project's context root to a factory and keeps every port it
     * returns.
     */
    private void initPortInfo()
    {
        final PortInfoFactory factory =
            new PortInfoFactory(this, getServiceQName(), getPortName());
        factory.setWsdlLocation(wsdlLocation);

        final WebServiceProject wsPro = new WebServiceProject(jaxwsModel.getProject());
        final String contextRoot = wsPro.getContextRoot();

        factory.setContextPath(contextRoot);

        final Set<PortInfo> portInfos = factory.buildPorts();
        ports.addAll(portInfos);
    }

    /**
     * A reader is built only when an archive was found. The computed flag is set even when the
     * result is null, so later calls return the stored result without searching again.
     */
    public WsdlDefinitionReader getWsdlReader()
    {
        if(!wsdlReaderComputed)
        {
            final IFile cowFile = getCowFile();

            if(cowFile != null)
            {
                wsdlReader = getCowReader(cowFile);
            }

            wsdlReaderComputed = true;
        }

        return wsdlReader;
    }

    private WsdlDefinitionReader getCowReader(final IFile cowFile)
    {
        // The reader works on the archive's local file-system location.
        return new WsdlDefinitionReader(cowFile.getLocation().toFile());
    }

    /**
     * Delegates to findCowFile with the implementation class and the model's Java project. Null
     * means no archive holds the endpoint interface.
     */
    public IFile getCowFile()
    {
        if(!cowFileComputed)
        {
            cowFile = findCowFile(sbClass, jaxwsModel.getJavaProject());
        }

        return cowFile;
    }

    public boolean isGenerateWsdl()
    {
        return isGenerateWsdl;
    }

    public void setGenerateWsdl(final boolean generateWsdl)
    {
        this.isGenerateWsdl = generateWsdl;
    }


    public boolean isGenerateDescriptors()
    {
        return isGenerateDescriptors;
    }

    public void setGenerateDescriptors(final boolean generateDescriptors)
    {
        this.isGenerateDescriptors = generateDescriptors;
    }

    public String getOutputEncoding()
    {
        return null;
    }

    public File[] getIncludeSchemas()
    {
        return null;
    }

    /**
     * Returns null when the class has no WebService annotation, names no endpointInterface, or the
     * Java project is null. Otherwise it searches by the interface's name.
     */
    private static IFile findCowFile(final TypeElement jclass,
                                     final IJavaProject javaProject)
    {
        final WebServiceAnnotation webServiceAnno = jclass.getWebServiceAnnotation();

        if(!webServiceAnno.hasAnnotation())
        {
            return null;
        }

        final String endpointInterfaceName = webServiceAnno.getEndpointInterface();

        if( endpointInterfaceName != null && javaProject != null)
        {
            final IFile cowFile =
                findCowFile(javaProject, endpointInterfaceName);

            if(cowFile != null)
            {
                return cowFile;
            }
        }
        return null;
    }

    /**
     * Finds the classpath archive that contains typeName. Unknown types and types in source
     * folders give null. An archive inside the workspace is returned as its file resource. An
     * archive with no underlying resource is matched by path against the workspace root location:
     * root /ws and path /ws/proj/lib/a.jar give workspace file /proj/lib/a.jar.
     */
    public static IFile findCowFile(final IJavaProject javaProject,
                                    final String typeName)
    {
        try
        {
            final IType type = javaProject.findType(typeName);

            if(type == null)
            {
                return null;
            }

            final IPackageFragmentRoot pkgRoot =
                (IPackageFragmentRoot)type.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);

            if( pkgRoot == null || !pkgRoot.isArchive() )
            {
                return null;
            }

            final IResource res = pkgRoot.getUnderlyingResource();

            // A resource that is not a file, such as a folder, gives null.
            if(res != null )
            {
                if( res.getType() == IResource.FILE)
                {
                    return (IFile)res;
                }
                return null;
            }
            else
            {
                final String path = pkgRoot.getPath().toString();
                final IWorkspaceRoot root =
                    ResourcesPlugin.getWorkspace().getRoot();

                final String rootLocation =
                    root.getLocation().toString();

                // A plain string prefix test. Archive paths outside the workspace location fall
                // through to null.
                if(path.startsWith(rootLocation))
                {
                    final String workspaceRelative =
                        path.substring(rootLocation.length());

                    return root.getFile(new Path(workspaceRelative));
                }
            }


        }
        catch(final JavaModelException e)
        {
            // Java model failures are logged at debug level and end in null.
            LoggingService.logDebug(WebServicesCorePlugin.getDefault(), e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * True when the class is assignable to javax.xml.ws.Provider, checked by qualified name within
     * the project.
     */
    private boolean isProviderBasedEndpoint(final TypeDeclaration jClass, final IProject project)
    {
        return ClassUtil.isAssignableFrom(jClass.getQualifiedName(),
                Provider.class.getName(), project);
    }

    /**
     * The annotation's serviceName wins; otherwise EchoImpl becomes EchoImplService.
     */
    private String buildServiceName(final TypeElement sbClass, final WebServiceAnnotation sbWebServiceAnn)
    {
        String serviceName = sbWebServiceAnn.getServiceName();

        if(!StringUtil.isEmpty(serviceName))
        {
            return serviceName;
        }

        final StringBuilder serviceNameBuilder = new StringBuilder(simpleName);

        serviceNameBuilder.append("Service");

        serviceName = serviceNameBuilder.toString();

        return serviceName;
    }

    /**
     * Precedence: the annotation's portName, then the annotation's name plus Port, then a choice
     * by endpoint kind.
     */
    private String buildPortName(final WebServiceAnnotation sbWebServiceAnn)
    {
        String portName = sbWebServiceAnn.getPortName();

        if(!StringUtil.isEmpty(portName))
        {
            return portName;
        }

        final String name = sbWebServiceAnn.getName();

        if(!StringUtil.isEmpty(name))
        {
            return new StringBuilder(name).append("Port").toString();
        }

        // With no endpoint interface, the trimmed port type name is used; otherwise the simple
        // class name.
        if( StringUtil.isEmpty(endPointInterface))
        {
            // it is POJO endpoint
            portName = new StringBuilder(getPortType().trim()).append("Port").toString();
        }
        else
        {
            // it is session bean endpoint
            portName = new StringBuilder(simpleName).append("Port").toString();
        }

        return portName;
    }


    /**
     * returns portType name
     *
     * @return portType name
     */
    public String getName()
    {
        return name;
    }

    /**
     * returns Service name
     *
     * @return service name
     */
    public String getServiceName()
    {
        return serviceName;
    }

    /**
     * Built fresh on each call from targetNamespace and serviceName.
     */
    public QName getServiceQName()
    {
        return new QName(targetNamespace, serviceName);
    }

    /**
     * returns Endpoint Interface name
     *
     * @return Endpoint Interface name
     */
    public String getEndPointInterface()
    {
        return endPointInterface;
    }

    /**
     * returns PortComponent name
     *
     * @return PortComponent name
     */
    public String getPortComponentName()
    {
        // Provider endpoints use the qualified class name. Endpoints without an endpoint interface
        // use the port type name, and the others use the simple class name.
        if(providerBasedEndpoint)
        {
            return getClassName();
        }

        if(StringUtil.isEmpty(endPointInterface))
        {
            // it is POJO endpoint
            return getPortType();
        }
        else
        {
            // it is session bean endpoint
            return getSimpleName();
        }
    }

    /**
     * returns PortType name
     *
     * @return PortType name
     */
    public String getPortType()
    {
        return name;
    }

    public String getPortTypeNamespaceURI()
    {
        return portTypeNamespaceURI;
    }

    /**
     * returns targetNamespace
     *
     * @return targetNamespace
     */
    public String getTargetNamespace()
    {
        return targetNamespace;
    }

    public String getWsdlLocation()
    {
        return wsdlLocation;
    }

    public String getClassName()
    {
        return className;
    }

    public String getSimpleName() {
		return simpleName;
	}

	public String getPackageName()
    {
        return packageName;
    }

    public QName getPortTypeQName()
    {
        // Uses portTypeNamespaceURI, which differs from targetNamespace when the interface
        // declares its own namespace.
        return new QName(getPortTypeNamespaceURI(), getPortType());
    }

    public TypeElement getSBElement()
    {
        return sbClass;
    }

    public TypeElement getEIElement()
    {
        return eiClass;
    }

    /**
     * If namespace not specified in @WebService annotation it is based on
     * package name of the endpoint interface
     *
     * @param sbWebServiceAnn - WebService annotation ref of service bean class
     * @param eiWebServiceAnn - WebService annotation ref of endpoint interface
     *                            class
     */
    protected void initNamespaces(final WebServiceAnnotation sbWebServiceAnn,
                                  final WebServiceAnnotation eiWebServiceAnn)
    {
        // targetNamespace precedence: the implementation's annotation, then the interface's, then
        // a namespace derived from the interface's package. eiClass must already be set.
        portTypeNamespaceURI = eiWebServiceAnn.getTargetNamespace();
        targetNamespace = sbWebServiceAnn.getTargetNamespace();

        if(StringUtil.isEmpty(targetNamespace))
        {
            if(!StringUtil.isEmpty(portTypeNamespaceURI))
            {
                // use portType namespace if targetNamespace is not specified
                targetNamespace = portTypeNamespaceURI;
            }
            else
            {
                // If namespace not specified in @WebService annotation it is
                // based on package name of the endpoint interface
                String packageName = eiClass.getQualifiedName();
                final int index = packageName.lastIndexOf(".");

                if(index != -1)
                {
                    packageName = packageName.substring(0, index);
                }

                targetNamespace = getNamespace(packageName);
            }
        }

        // The port type namespace falls back to the final targetNamespace.
        if(StringUtil.isEmpty(portTypeNamespaceURI))
        {
            portTypeNamespaceURI = targetNamespace;
        }
    }

    public boolean isConversational()
    {
        return conversational;
    }

    public QName getPortQName()
    {
        return portQName;
    }

    public String getPortName()
    {
        return portQName.getLocalPart();
    }

    public String getProtocolBinding()
    {
        return protocolBinding;
    }

    public boolean isMtomEnabled()
    {
        return mtomEnabled;
    }

    public Iterator<PortInfo> getPorts()
    {
        // Iteration follows the HashSet, so the order is not fixed.
        return ports.iterator();
    }

    /**
     * Returns portTypeName. If name is not specified in WebService annotation of
     * Endpoint interface, the simple name of the endpoint interface class
     * (without any outer class prefix) is used
     *
     * @param eiWebServiceAnn WebService annotation ref of endpoint interface
     *        class
     * @return PortType name
     */
    private String getPortTypeName(final WebServiceAnnotation eiWebServiceAnn)
    {
        String name = eiWebServiceAnn.getName();
        if(StringUtil.isEmpty(name))
        {
            String simpleName = eiClass.getSimpleName();
            // Only the text after the first $ is kept: Outer$Inner becomes Inner, while Outer$A$B
            // becomes A$B and the replacement below turns it into A_B.
            final int index = simpleName.indexOf('$');
            if(index != -1)
            {
                simpleName = simpleName.substring(index + 1);
            }
            StringBuilder defaultName = new StringBuilder();
            defaultName.append(simpleName);
            name = defaultName.toString();
        }
        // This also applies to annotation names, so My$Port becomes My_Port.
        name = name.replace('$', '_');
        return name;
    }


    static public String getNamespace(String packageName)
    {
        if(packageName == null || packageName.length() == 0)
        {
            return null;
        }

        StringTokenizer tokenizer =
            new StringTokenizer(packageName, ".");
        String str[];

        if( tokenizer.countTokens() != 0 )
        {
            str = new String[tokenizer.countTokens()];
            // The start index is read once, so filling the array from its end reverses the order;
            // for com.example.ws, str holds ws, example, com.
            for (int i=tokenizer.countTokens()-1; i >= 0 ; i--)
            {
                str[i] = tokenizer.nextToken();
            }
        }
        else
        {
            str = new String[0];
        }

        StringBuilder namespace =
            new StringBuilder("http://");

        String dot = "";

        // The first part gets no dot, and each later part is prefixed with one.
        for (int i = 0; i < str.length ; ++i)
        {
            if( i == 1)
            {
                dot = ".";
            }

            namespace.append (dot + str[i]);
        }

        namespace.append('/');
        return namespace.toString();
    }

}
