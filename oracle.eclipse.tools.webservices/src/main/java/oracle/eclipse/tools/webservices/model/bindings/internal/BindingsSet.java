/*
 * Serves as the root model over an XML store whose root is a bindings element, exposing that
 * root's node and wsdlLocation attributes as string values and nine lists of child model elements:
 * bindings, binding operations, definitions, faults, invalid entries, port type operations, port
 * types, services and service ports. Every accessor locks the shared model object. Each list is
 * created once with its own list controller and refreshed on every getter call, so callers see the
 * current XML through the same list object. The attribute setters skip validation, writing and
 * notification when the new value equals the current one.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelStoreForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.RootElementController;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardRootElementController;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.bindings.IBinding;
import oracle.eclipse.tools.webservices.model.bindings.IBindingOperation;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.IPortType;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperationFault;
import oracle.eclipse.tools.webservices.model.bindings.IService;
import oracle.eclipse.tools.webservices.model.bindings.IServicePort;

public final class BindingsSet extends AbstractModelForXml implements IBindingsSet
{
    
    /**
     * One resolver, built from TYPE, serves both attribute paths.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
    
    private static final XmlPath PATH_NODE = new XmlPath( "@node", NAMESPACE_RESOLVER );
    /**
     * The model property is named for a WSDL URI but maps to the wsdlLocation attribute.
     */
    private static final XmlPath PATH_WSDL_URI = new XmlPath( "@wsdlLocation", NAMESPACE_RESOLVER );
    
    /**
     * Each list field stays null until its getter first runs, then holds that one instance for the
     * life of this model.
     */
    private ModelElementList<IBinding> bindings = null;
    private ModelElementList<IBindingOperation> bindingOperations = null;
    private ModelElementList<IDefinitions> definitions = null;
    private ModelElementList<IPortTypeOperationFault> faults = null;
    private ModelElementList<IInvalid> invalids = null;
    private ModelElementList<IPortTypeOperation> operations = null;
    private ModelElementList<IPortType> portTypes = null;
    private ModelElementList<IService> services = null;
    private ModelElementList<IServicePort> servicePorts = null;
    
    public BindingsSet( final ModelStoreForXml modelStore )
    {
        super( TYPE, modelStore );
    }
    
    @Override
    protected RootElementController createRootElementController()
    {
        // The root must be "bindings" in the JAX-WS namespace, written without a prefix.
        return new StandardRootElementController( "http://java.sun.com/xml/ns/jaxws", null, null, "bindings" );
    }
    
    public StringValue getNode()
    {
        synchronized( this.model )
        {
            // The root element may be absent, so getXmlElement(false) can return null; then val is
            // null and a StringValue holding null is returned instead of failing.
            final XmlElement element = getXmlElement( false );
            final String val = ( element == null ? null : element.getChildNodeText( PATH_NODE ) );
            
            return new StringValue( this, PROP_NODE, val );
        }
    }
    
    public void setNode( final String node )
    {
        synchronized( this.model )
        {
            // For example, with no root element getNode() yields null, so setNode(null) changes
            // nothing while setNode("x") goes on to validate and write.
            final String oldValue = getNode().getString( false );
            
            if( ! equal( oldValue, node ) )
            {
                validateEdit();
                
                // The write uses getXmlElement(true), in contrast to the null-tolerant
                // getXmlElement(false) read above.
                getXmlElement( true ).setChildNodeText( PATH_NODE, node, true );
                PROP_NODE.notifyChangeListeners( this );
            }
        }
    }
    
    public StringValue getWsdlUri()
    {
        synchronized( this.model )
        {
            final XmlElement element = getXmlElement( false );
            // Same null handling as getNode: no root means a StringValue holding null.
            final String val = ( element == null ? null : element.getChildNodeText( PATH_WSDL_URI ) );
            
            return new StringValue( this, PROP_WSDL_URI, val );
        }
    }
    
    public void setWsdlUri( final String wsdlUri )
    {
        synchronized( this.model )
        {
            final String oldValue = getWsdlUri().getString( false );
            
            // An unchanged location returns early, so no listener hears about a write that did not
            // happen.
            if( ! equal( oldValue, wsdlUri ) )
            {
                validateEdit();
                
                getXmlElement( true ).setChildNodeText( PATH_WSDL_URI, wsdlUri, true );
                PROP_WSDL_URI.notifyChangeListeners( this );
            }
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IBinding> getBindings()
    {
        synchronized( this.model )
        {
            if( this.bindings == null )
            {
                // BindingListController supplies the items; the raw ModelElementList constructor
                // is why each list getter suppresses unchecked warnings.
                this.bindings = new ModelElementList( this, PROP_BINDINGS, new BindingListController() );
            }
            
            // Refresh runs on every call, so fetching bindings after an XML edit shows the change,
            // while the object handed back is the same list each time.
            this.bindings.refresh();
            
            return this.bindings;
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IBindingOperation> getBindingOperations()
    {
        synchronized( this.model )
        {
            if( this.bindingOperations == null )
            {
                // Each list gets its own controller instance, created together with the list and
                // kept with it.
                this.bindingOperations = new ModelElementList( this, PROP_BINDING_OPERATIONS,
                        new BindingOperationListController() );
            }
            
            this.bindingOperations.refresh();
            
            return this.bindingOperations;
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IDefinitions> getDefinitions()
    {
        synchronized( this.model )
        {
            if( this.definitions == null )
            {
                // Definitions follow the same create-once, refresh-every-call pattern under the
                // model lock.
                this.definitions = new ModelElementList( this, PROP_DEFINITIONS, new DefinitionsListController() );
            }
            
            this.definitions.refresh();
            
            return this.definitions;
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IPortTypeOperationFault> getFaults()
    {
        synchronized( this.model )
        {
            if( this.faults == null )
            {
                // The faults list holds port type operation faults and is driven by the matching
                // controller.
                this.faults = new ModelElementList( this, PROP_FAULTS, new PortTypeOperationFaultListController() );
            }
            
            this.faults.refresh();
            
            return this.faults;
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IInvalid> getInvalids()
    {
        synchronized( this.model )
        {
            if( this.invalids == null )
            {
                // Invalid entries get their own list and controller, separate from every other
                // list here.
                this.invalids = new ModelElementList( this, PROP_INVALIDS, new InvalidListController() );
            }
            
            this.invalids.refresh();
            
            return this.invalids;
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IPortTypeOperation> getOperations()
    {
        synchronized( this.model )
        {
            if( this.operations == null )
            {
                // This list holds port type operations, kept apart from the binding operations
                // list above.
                this.operations = new ModelElementList( this, PROP_OPERATIONS, new PortTypeOperationListController() );
            }
            
            this.operations.refresh();
            
            return this.operations;
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IPortType> getPortTypes()
    {
        synchronized( this.model )
        {
            if( this.portTypes == null )
            {
                // Port types are listed separately from their operations, each with its own
                // controller.
                this.portTypes = new ModelElementList( this, PROP_PORT_TYPES, new PortTypeListController() );
            }
            
            this.portTypes.refresh();
            
            return this.portTypes;
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IService> getServices()
    {
        synchronized( this.model )
        {
            if( this.services == null )
            {
                // Services use their own controller and list, refreshed on every call like the
                // rest.
                this.services = new ModelElementList( this, PROP_SERVICES, new ServiceListController() );
            }
            
            this.services.refresh();
            
            return this.services;
        }
    }
    
    @SuppressWarnings( "unchecked" )
    public ModelElementList<IServicePort> getServicePorts()
    {
        synchronized( this.model )
        {
            if( this.servicePorts == null )
            {
                // Last of the nine lists; service ports are kept apart from services and follow
                // the same lazy creation and per-call refresh.
                this.servicePorts = new ModelElementList( this, PROP_SERVICE_PORTS, new ServicePortListController() );
            }
            
            this.servicePorts.refresh();
            
            return this.servicePorts;
        }
    }
    
}
