package oracle.eclipse.tools.webservices.common.runtimes;

import oracle.eclipse.tools.common.util.wtp.WtpProjectUtil;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.common.compiler.WebServiceCompilerFactory;
import oracle.eclipse.tools.webservices.common.compiler.WebServiceEarProjectCompilerImpl;
import oracle.eclipse.tools.webservices.common.compiler.WebServiceProjectCompilerImpl;
import oracle.eclipse.tools.webservices.compiler.InvalidWebServiceException;
import oracle.eclipse.tools.webservices.compiler.Jws;
import oracle.eclipse.tools.webservices.compiler.WebServiceCompiler;
import oracle.eclipse.tools.webservices.compiler.WebServiceEarProjectCompiler;
import oracle.eclipse.tools.webservices.compiler.WebServiceProjectCompiler;
import oracle.eclipse.tools.webservices.jdt.JaxwsContext;
import oracle.eclipse.tools.webservices.jdt.JaxwsModel;
import oracle.eclipse.tools.webservices.jdt.TypeElement;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.wst.server.core.IRuntime;

import weblogic.wsee.tools.jws.context.ClassLoaderFactory;

/**
 * The web-service runtime of a project whose runtime is WebLogic, made by the runtime adapter
 * factory for the project: the WebLogic jwsc compiler (through WebServiceCompilerFactory) and the
 * policies of a WebLogic runtime.
 */
public class WSRuntimeImpl extends WSRuntime
{
    /**
     * One shared instance of the type, with nothing overridden.
     */
    private static final ClassLoaderFactory CLASS_LOADER_FACTORY = new ClassLoaderFactory() {};

    private final IProject project;

    public WSRuntimeImpl( IProject project )
    {
        this.project = project;
    }

    public static ClassLoaderFactory getClassLoaderFactoryImplInstance()
    {
        return CLASS_LOADER_FACTORY;
    }

    @Override
    public WebServiceProjectCompiler getWebServiceProjectCompiler()
    {
        // A new compiler and WebServiceProject are made on every call, so nothing is kept between
        // builds.
        return new WebServiceProjectCompilerImpl( new WebServiceProject( project ) );
    }

    /**
     * @return null unless the project is an EAR project
     */
    @Override
    public WebServiceEarProjectCompiler getWebServiceEarProjectCompiler( IProject earProject )
    {
        // The check is made on the argument, not on this runtime's own project.
        return WtpProjectUtil.isEarProject( earProject ) ? new WebServiceEarProjectCompilerImpl( earProject ) : null;
    }

    /**
     * The WebLogic runtime serves its web services over plain HTTP.
     */
    @Override
    public boolean requiresHttpsTraffic()
    {
        return false;
    }

    @Override
    public String getServiceUri( ICompilationUnit unit ) throws WebServicesException, InvalidWebServiceException
    {
        return WebServiceCompilerFactory.getFirstServiceURI( unit );
    }

    /**
     * The service name of the unit's primary type, from its JAX-WS model; null when the unit has no
     * such type.
     */
    @Override
    public String getWSServiceName( ICompilationUnit unit )
    {
        // The model is built even when the unit has no primary type. In that case nothing matches
        // and the method returns null.
        IType type = unit.findPrimaryType();
        JaxwsModel model = new JaxwsModel( new JaxwsContext( unit ) );
        for( TypeElement element : model.getTypeElements() )
        {
            if( type != null && element.getQualifiedName().equals( type.getFullyQualifiedName() ) )
            {
                return new Jws( element, model, false ).getServiceName();
            }
        }
        return null;
    }

    @Override
    public WebServiceCompiler getWebServiceCompiler( ICompilationUnit jdtCompilationUnit ) throws WebServicesException
    {
        // The WSDL-only compiler, unlike the full build used by the project compiler.
        return WebServiceCompilerFactory.forWsdlOnly( jdtCompilationUnit );
    }

    @Override
    public IPolicyQuery getPolicyQuery( IRuntime runtime )
    {
        // Only the runtime is set, so the query type stays SERVER and the store is the home's
        // default.
        IPolicyQuery query = new PolicyQueryImpl();
        query.setRuntime( runtime );
        return query;
    }

    /**
     * Holds nothing that needs releasing: each compiler reads the WebLogic runtime afresh.
     */
    @Override
    public void close()
    {
    }
}
