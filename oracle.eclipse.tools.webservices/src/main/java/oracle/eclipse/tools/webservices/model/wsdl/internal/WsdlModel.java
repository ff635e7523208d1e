/*
 * Backs a WSDL definitions document with typed model objects: a target namespace read and written
 * as a root attribute, and five child lists for bindings, messages, port types, schemas and
 * services. Every accessor, mutator and lookup takes the lock on this.model, so work on the shared
 * XML store is serialized with other elements of the same model. Four lists use inline controllers
 * that each map one model type to one child element name, wrap matching XML children in concrete
 * wrappers, and append new children directly under the definitions element. Schemas use a separate
 * controller, and name lookups are handed to WsdlModelDelegate.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.util.Collections;
import java.util.Map;

import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelElementListControllerForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelStoreForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.RootElementController;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardRootElementController;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlBinding;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessage;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlPortType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlService;

public final class WsdlModel extends AbstractModelForXml implements IWsdlModel
{
    /**
     * Built from the model type and shared by this class's XML paths, so prefixes in those paths
     * resolve the same way.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( WsdlModel.TYPE );
    /**
     * Attribute on the root element; getTargetNamespace reads it and setTargetNamespace writes it.
     */
    private static final XmlPath PATH_TARGET_NAMESPACE = new XmlPath( "@targetNamespace", NAMESPACE_RESOLVER);
    
    /**
     * Each list starts null and is created on the first call to its getter, then reused. Creation
     * happens under the model lock, so two threads cannot build two instances of the same list.
     */
    private ModelElementList<IWsdlBinding> bindings = null;
    private ModelElementList<IWsdlMessage> messages = null;
    private ModelElementList<IWsdlPortType> portTypes = null;
    private ModelElementList<ISchema> schemas = null;
    private ModelElementList<IWsdlService> services = null;
    
    public WsdlModel(final ModelStoreForXml modelStore)
    {
        super(IWsdlModel.TYPE, modelStore);
    }
    
	/**
	 * The root is a definitions element in the WSDL 1.1 namespace; the two nulls are passed to the
	 * controller as given.
	 */
	protected RootElementController createRootElementController()
	{
		return new StandardRootElementController( "http://schemas.xmlsoap.org/wsdl/", null, null, "definitions" );
	}
    
    /**
     * Reads without creating the root: when no root element exists yet, the value wraps null and
     * no XML is added.
     */
    public StringValue getTargetNamespace()
	{
		synchronized( this.model )
		{
			final XmlElement element = getXmlElement( false );
			final String val = ( element == null ? null : element.getChildNodeText( PATH_TARGET_NAMESPACE ) );
			final StringValue value = new StringValue( this, PROP_TARGET_NAMESPACE, val );
			return value;
		}
	}

	/**
	 * Compares with the current value first, so setting the same value neither checks editability,
	 * touches the XML nor fires listeners. On a change, validateEdit runs before the write, the
	 * root is created if missing, and listeners are told only after the XML holds the new text.
	 */
	public void setTargetNamespace( final String targetNamespace )
	{
		synchronized( this.model )
		{
			final String oldValue = getTargetNamespace().getString(false);
			
			if( ! equal( oldValue, targetNamespace ) )
			{
				validateEdit();
				getXmlElement(true).setChildNodeText( PATH_TARGET_NAMESPACE, targetNamespace, true );
				PROP_TARGET_NAMESPACE.notifyChangeListeners(this);
			}
		}
	}
    
    /**
     * The returned list object stays the same across calls; refresh re-reads the children from XML
     * each time, so callers see elements added or removed in the document since the previous call.
     */
    public ModelElementList<IWsdlBinding> getBindings()
    {
    	synchronized( this.model )
    	{
    		if( this.bindings == null )
    		{
    		    // Only IWsdlBinding.TYPE maps to a name here; the map's values tell the controller
    		    // which child element names belong to this list.
    		    final Map<ModelElementType,String> typeToElementName
    		        = Collections.singletonMap( IWsdlBinding.TYPE, "binding" );
    		            
    		    this.bindings = new ModelElementList<IWsdlBinding>
    		    (
    		        this, PROP_BINDINGS, 
    		        new ModelElementListControllerForXml<IWsdlBinding>( typeToElementName.values() )
            		{
            		    @Override
            		    protected IWsdlBinding wrap(XmlElement element)
            		    {
            		        // The wrapper gets the controller's list and PROP_BINDINGS as its
            		        // parent, tying each binding back to this list.
            		        return new WsdlBinding(this.list, WsdlModel.PROP_BINDINGS, element);
            		    }
            		    
            			@Override
            			public IWsdlBinding createNewElement(ModelElementType type)
            			{
            			    // Runs before any XML change, so a refused edit leaves the document
            			    // untouched.
            			    validateEdit();
            			    // Any type other than IWsdlBinding.TYPE looks up null from the
            			    // singleton map.
            			    final String elementName = typeToElementName.get(type);
                            // Passing true lets the definitions root be created if absent, so
                            // adding the first binding to an empty document also makes its root.
                            return wrap(getParentXmlElement(true).addChildElement(elementName));
            			}
            			
                        protected XmlElement getParentXmlElement( final boolean createIfNecessary )
            			{
            				// New and existing children sit directly under the model's own root
            				// element.
            				return WsdlModel.this.getXmlElement( createIfNecessary );
            			}
            		}
    		    );
    		}
    		
    		// Runs on every call, not only right after creation.
    		this.bindings.refresh();
    		
    		return this.bindings;
    	}
    }    
    
    /**
     * Same create-once-then-refresh pattern as getBindings, for message children.
     */
    public ModelElementList<IWsdlMessage> getMessages()
    {
    	synchronized( this.model )
    	{
    		if( this.messages == null )
    		{
    		    // Only IWsdlMessage.TYPE maps to a name, so the controller claims message children
    		    // alone.
    		    final Map<ModelElementType,String> typeToElementName
    		        = Collections.singletonMap( IWsdlMessage.TYPE, "message" );
    		    
    		    this.messages = new ModelElementList<IWsdlMessage>
                (
                    this, PROP_MESSAGES,
                    new ModelElementListControllerForXml<IWsdlMessage>
                    (
                        typeToElementName.values()
                    )
    			    {
    				    @Override
    				    protected IWsdlMessage wrap( final XmlElement element )
    				    {
    				        return new WsdlMessage(this.list, WsdlModel.PROP_MESSAGES, element);
    				    }
    				
        			    @Override
        				public IWsdlMessage createNewElement(ModelElementType type)
        				{
        				    validateEdit();
        	                final String elementName = typeToElementName.get(type);
        	                return wrap(getParentXmlElement(true).addChildElement(elementName));
        				}
    				
                        protected XmlElement getParentXmlElement( final boolean createIfNecessary )
        				{
        					return WsdlModel.this.getXmlElement( createIfNecessary );
        				}
    			    }
    		    );
    		}
    		
    		this.messages.refresh();
    		
    		return this.messages;
    	}
    }
    
    /**
     * Same pattern as getBindings, for portType children; note the camel-case element name in the
     * map.
     */
    public ModelElementList<IWsdlPortType> getPortTypes()
    {
    	synchronized( this.model )
    	{
    		if( this.portTypes == null )
    		{
    		    final Map<ModelElementType,String> typeToElementName
    		        = Collections.singletonMap( IWsdlPortType.TYPE, "portType" );
    		    
    		    this.portTypes = new ModelElementList<IWsdlPortType>
                (
                    this, PROP_PORT_TYPES,
                    new ModelElementListControllerForXml<IWsdlPortType>
                    (
                        typeToElementName.values()
                    )
    			    {
    				    @Override
    				    protected IWsdlPortType wrap( final XmlElement element )
    				    {
    				        return new WsdlPortType(this.list, WsdlModel.PROP_PORT_TYPES, element);
    				    }
    				
        			    @Override
        				public IWsdlPortType createNewElement(ModelElementType type)
        				{
        				    validateEdit();
        	                final String elementName = typeToElementName.get(type);
        	                return wrap(getParentXmlElement(true).addChildElement(elementName));
        				}
    				
                        protected XmlElement getParentXmlElement( final boolean createIfNecessary )
        				{
        					return WsdlModel.this.getXmlElement( createIfNecessary );
        				}
    			    }
    		    );
    		}
    		
    		this.portTypes.refresh();
    		
    		return this.portTypes;
    	}
    }
    
    /**
     * Schemas are handled by WsdlModelSchemaListController rather than an inline controller;
     * creation once and refresh on each call follow the other lists.
     */
    public ModelElementList<ISchema> getSchemas()
    {
    	synchronized( this.model )
    	{
    		if( this.schemas == null )
    		{
    		    this.schemas = new ModelElementList<ISchema>
    		    (
    		        this, PROP_SCHEMAS,
    		        new WsdlModelSchemaListController()
    		    );
    		}
    		
    		this.schemas.refresh();
    		
    		return this.schemas;
    	}
    }    
    
    /**
     * Same pattern as getBindings, for service children under the root.
     */
    public ModelElementList<IWsdlService> getServices()
    {
    	synchronized( this.model )
    	{
    		if( this.services == null )
    		{
    		    final Map<ModelElementType,String> typeToElementName
                    = Collections.singletonMap( IWsdlService.TYPE, "service" );
                
    		    this.services = new ModelElementList<IWsdlService>
                (
                    this, PROP_SERVICES,
                    new ModelElementListControllerForXml<IWsdlService>
                    (
                        typeToElementName.values()
                    )
                    {
                        @Override
                        protected IWsdlService wrap( final XmlElement element )
                        {
                            return new WsdlService(this.list, WsdlModel.PROP_SERVICES, element);
                        }
                        
                        @Override
                        public IWsdlService createNewElement(ModelElementType type)
                        {
                            validateEdit();
                            final String elementName = typeToElementName.get(type);
                            return wrap(getParentXmlElement(true).addChildElement(elementName));
                        }
                        
                        protected XmlElement getParentXmlElement( final boolean createIfNecessary )
                        {
                            return WsdlModel.this.getXmlElement( createIfNecessary );
                        }
                    }
                );
    		}
    		
    		this.services.refresh();
    		
    		return this.services;
    	}
    }
    
    /**
     * Holds the model lock so no edit on another thread runs during the search; the result comes
     * from WsdlModelDelegate.
     */
    public IWsdlMessage findMessage(final String name)
    {
        synchronized (this.model)
        {
            return WsdlModelDelegate.findMessage(this, name);
        }
    }
    
    /**
     * Same locking as findMessage; the type lookup is done by WsdlModelDelegate.
     */
    public ISchemaType findType(final String name)
    {
        synchronized (this.model)
        {
            return WsdlModelDelegate.findType(this, name);
        }
    }
    
    /**
     * Same locking as findMessage; the element lookup is done by WsdlModelDelegate.
     */
    public ISchemaElement findElement(final String name)
    {
        synchronized (this.model)
        {
            return WsdlModelDelegate.findElement(this, name);
        }
    }
}
