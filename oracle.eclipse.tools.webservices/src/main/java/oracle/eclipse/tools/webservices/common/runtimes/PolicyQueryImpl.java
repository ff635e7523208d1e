/*
 * Answers policy queries for one WebLogic runtime, and every lookup reads that runtime's home, so
 * setRuntime must be called before any query. OWSM lookups walk the file store recursively and
 * parse each file's root attributes into an OwsmPolicy. They then keep the policies whose category
 * and attachTo fit the requested policy type and the current query type. Those results are cached
 * per policy type until a setter changes the runtime, the store or the query type. WebLogic
 * lookups list the matching entries of weblogic.jar and then the project's policy files, building
 * a new list on each call.
 */
package oracle.eclipse.tools.webservices.common.runtimes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.eclipse.tools.common.util.fileio.FileUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.weblogic.server.internal.WeblogicServer;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.policy.IOWSMWsPolicy;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.IWlsPolicyModel;
import oracle.eclipse.tools.webservices.policy.IWlsWsPolicy;
import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.policy.WlsWsPolicy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.server.core.IRuntime;
import org.w3c.dom.Element;

/**
 * The policies of a WebLogic runtime. WebLogic's own policies are the XML entries of the
 * weblogic/wsee/policy/runtime/ package in the home's server/lib/weblogic.jar (URI
 * "policy:<entry>"), with a project's custom policies from its WEB-INF/policies folder. OWSM
 * policies are the files of a file store, by default owsm/policies in the home; each is a WS-Policy
 * document whose name, orawsp:category (a PolicyType name), orawsp:attachTo (the bindings it
 * attaches to, among them those of the query type) and orawsp:description describe it.
 */
public class PolicyQueryImpl implements IPolicyQuery
{
    private static final String ORAWSP = "http://schemas.oracle.com/ws/2006/01/policy"; //$NON-NLS-1$

    private QueryType queryType = QueryType.SERVER;
    private IRuntime runtime;
    private File storePath;
    /**
     * Cached lists depend on the runtime, store and query type together, which is why each of the
     * three setters clears this map.
     */
    private final Map<PolicyType, List<IOWSMWsPolicy>> owsmPolicies = new EnumMap<PolicyType, List<IOWSMWsPolicy>>( PolicyType.class );

    public void setQueryType( QueryType qType )
    {
        this.queryType = qType;
        owsmPolicies.clear();
    }

    public void setStorePath( String engineDir )
    {
        this.storePath = new File( engineDir );
        owsmPolicies.clear();
    }

    public void setRuntime( IRuntime runtime )
    {
        this.runtime = runtime;
        owsmPolicies.clear();
    }

    /**
     * Policies are read from the runtime's home; those deployed on a remote server are not read.
     */
    public void setRemoteWeblogicServer( WeblogicServer rwls )
    {
    }

    private File getHome()
    {
        // Fails if no runtime has been set yet.
        return runtime.getLocation().toFile();
    }

    private File getStore()
    {
        // A path given through setStorePath takes precedence over the home's default store.
        return storePath != null ? storePath : new File( getHome(), "owsm/policies" ); //$NON-NLS-1$
    }

    /**
     * Copies the home's OWSM policies into the file store engineDir.
     */
    public void seedOwsmPoliciesAtFileStore( File engineDir ) throws Exception
    {
        // Copies from the home's default store even when a different store path has been set.
        FileUtil.copy( new File( getHome(), "owsm/policies" ), engineDir ); //$NON-NLS-1$
    }

    public List<IOWSMWsPolicy> getOWSMPoliciesForType( PolicyType pType )
    {
        List<IOWSMWsPolicy> policies = owsmPolicies.get( pType );
        // A cache miss reads and parses the whole store again and keeps only the matches for this
        // type.
        if( policies == null )
        {
            policies = new ArrayList<IOWSMWsPolicy>();
            for( OwsmPolicy policy : readStore( getStore(), new ArrayList<OwsmPolicy>() ) )
            {
                // attachTo is split on whitespace and must hold every binding of the query type.
                // For example, "a b c" passes when the query type asks for a and c, and fails when
                // it asks for d. An absent attribute reads as an empty string.
                if( policy.category.equals( pType.getName() )
                    && Arrays.asList( policy.attachTo.split( "\\s+" ) ).containsAll( queryType.getAttachTo() ) ) //$NON-NLS-1$
                {
                    policies.add( policy );
                }
            }
            // Empty results are cached too, so a type with no matches is not re-read until a
            // setter clears the map.
            owsmPolicies.put( pType, policies );
        }
        // Returns the cached list itself, so a caller that changes it changes what later calls
        // return.
        return policies;
    }

    private static List<OwsmPolicy> readStore( File folder, List<OwsmPolicy> policies )
    {
        // listFiles gives null for a missing folder or a plain file, which yields an empty result
        // instead of an error.
        File[] files = folder.listFiles();
        if( files != null )
        {
            // Sorting by path keeps the result order the same between calls; subfolders are
            // descended into at their place in that order.
            Arrays.sort( files );
            for( File file : files )
            {
                if( file.isDirectory() )
                {
                    readStore( file, policies );
                }
                else
                {
                    try
                    {
                        // The raw text is kept for getXMLString, and the file is parsed again
                        // below for its attributes.
                        String xml = new String( Files.readAllBytes( file.toPath() ), StandardCharsets.UTF_8 );
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        factory.setNamespaceAware( true );
                        // The name attribute is read without a namespace, while category, attachTo
                        // and description must carry the ORAWSP namespace, which needs the
                        // namespace-aware factory.
                        Element root = factory.newDocumentBuilder().parse( file ).getDocumentElement();
                        policies.add( new OwsmPolicy( root.getAttribute( "name" ), root.getAttributeNS( ORAWSP, "category" ), //$NON-NLS-1$ //$NON-NLS-2$
                            root.getAttributeNS( ORAWSP, "attachTo" ), root.getAttributeNS( ORAWSP, "description" ), xml ) ); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    catch( Exception e )
                    {
                        // Any unreadable or non-XML file is logged and skipped; the rest of the
                        // store is still read.
                        LoggingService.logException( WebServicesCorePlugin.getDefault(), e, "Not an OWSM policy: " + file ); //$NON-NLS-1$
                    }
                }
            }
        }
        return policies;
    }

    public boolean isOWSMPoliciesCachedFor( PolicyType type )
    {
        // True even when the cached list is empty, and false again after any setter.
        return owsmPolicies.containsKey( type );
    }

    /**
     * WebLogic's policies, then the project's custom ones; each applies in both directions.
     */
    public List<IWlsWsPolicy> getWlsPolicies( IProject project ) throws MalformedURLException
    {
        List<IWlsWsPolicy> policies = new ArrayList<IWlsWsPolicy>();
        File jar = new File( getHome(), "server/lib/weblogic.jar" ); //$NON-NLS-1$
        try( InputStream in = jar.toURI().toURL().openStream(); ZipInputStream entries = new ZipInputStream( in ) )
        {
            for( ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry() )
            {
                String name = entry.getName();
                // For example, an entry named with the package prefix followed by Foo.xml becomes
                // the URI policy:Foo.xml.
                if( name.startsWith( WLS_POLICY_PACKAGE ) && name.endsWith( ".xml" ) ) //$NON-NLS-1$
                {
                    policies.add( new WlsWsPolicy( "policy:" + name.substring( WLS_POLICY_PACKAGE.length() ), //$NON-NLS-1$
                        IWlsPolicyModel.DIRECTION_BOTH, false ) );
                }
            }
        }
        catch( IOException e )
        {
            // A missing or unreadable jar is only logged, and the project's custom policies are
            // still added.
            LoggingService.logException( WebServicesCorePlugin.getDefault(), e, jar.toString() );
        }
        try
        {
            // With a null project only WebLogic's own policies are returned.
            IFolder folder = project == null ? null : new WebServiceProject( project ).getInputPoliciesFolder();
            if( folder != null && folder.exists() )
            {
                for( IFile file : WebServiceProject.getFilesWithExtension( folder, "xml" ) ) //$NON-NLS-1$
                {
                    // The fourth argument marks these as the project's custom policies, in
                    // contrast to the three-argument entries from the jar.
                    policies.add( new WlsWsPolicy( "policy:" + file.getName(), IWlsPolicyModel.DIRECTION_BOTH, false, true ) ); //$NON-NLS-1$
                }
            }
        }
        catch( CoreException e )
        {
            LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
        }
        return policies;
    }

    /**
     * The client policies of the given type. The file store records no pairing of client and
     * service policies, so every client policy of the type is compatible with any port.
     */
    public List<IOWSMWsPolicy> getCompatibleClientPoliciesFor( String policyType, QName portQName, String namespacepfx, String namespace )
    {
        QueryType type = queryType;
        // setQueryType clears the cache both when switching to CLIENT and when switching back.
        // After this method returns, no cached lists remain for any type.
        setQueryType( QueryType.CLIENT );
        List<IOWSMWsPolicy> policies = new ArrayList<IOWSMWsPolicy>();
        for( PolicyType pType : PolicyType.values() )
        {
            // policyType is compared with each PolicyType's name; a name that matches none gives
            // an empty list.
            if( pType.getName().equals( policyType ) )
            {
                policies.addAll( getOWSMPoliciesForType( pType ) );
            }
        }
        setQueryType( type );
        return policies;
    }

    /**
     * @return the names that name no OWSM policy of the store
     */
    public Collection<String> validatePoliciesFromName( List<String> names )
    {
        List<String> known = new ArrayList<String>();
        // Reads the store afresh without using the cache, and takes names of every category and
        // binding.
        for( OwsmPolicy policy : readStore( getStore(), new ArrayList<OwsmPolicy>() ) )
        {
            known.add( policy.getName() );
        }
        List<String> invalid = new ArrayList<String>( names );
        // Each unknown name is kept, including duplicates. For example, names [a, b, b] with known
        // [a] gives [b, b].
        invalid.removeAll( known );
        return invalid;
    }

    private static class OwsmPolicy implements IOWSMWsPolicy
    {
        private final String name;
        private final String category;
        private final String attachTo;
        private final String description;
        private final String xml;

        OwsmPolicy( String name, String category, String attachTo, String description, String xml )
        {
            this.name = name;
            this.category = category;
            this.attachTo = attachTo;
            this.description = description;
            this.xml = xml;
        }

        public String getName()
        {
            return name;
        }

        public String getType()
        {
            return category;
        }

        public String getDescription()
        {
            return description;
        }

        public String getXMLString()
        {
            return xml;
        }
    }
}
