/*
 * Serves as the root model of a JWS group. It owns a bindings set over the same XML model store,
 * loads a WSDL model from the set's WSDL URI, and exposes the wrapper style, async mapping and
 * MIME content switches on the definitions entries and the WSDL URI on the set itself. The handler
 * chain, web service and endpoint interface lists are refreshed on every getter call. A listener
 * on the WSDL URI property rebuilds the WSDL model, hands it to both JWS elements and refreshes
 * the web service and handler chain lists.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.common.util.fileio.EclipseFileUtil;
import oracle.eclipse.tools.sapphire.modeling.legacy.AbstractModel;
import oracle.eclipse.tools.sapphire.modeling.legacy.EclipseFileModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementListController2;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelPropertyChangeEvent;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelPropertyChangeListener;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelStoreForXml;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;
import oracle.eclipse.tools.webservices.model.bindings.internal.BindingsSet;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.internal.WsdlModel;

import org.eclipse.core.resources.IFile;

public final class ModelGroupImpl extends AbstractModel
        implements JWSModelGroup
{
    /**
     * Shared controller whose refresh ignores its input and returns an empty list, so any list
     * built with it stays empty.
     */
    private static final ModelElementListController2<JWSModel> EMPTY_LIST_CONTROLLER =
            new ModelElementListController2<JWSModel>()
            {
                public List<JWSModel> refresh( final List<JWSModel> contents )
                {
                    return Collections.emptyList();
                }
            };

    private final JWSModelElement<JWSModelGroup, IWsdlModel, IDefinitions> definitionsJwsElement;
    private final JWSModelElement<JWSModelGroup, IWsdlModel, IBindingsSet> bindingsSetJwsElement;
    private final BindingsModelProperty2<JWSModelGroup, IWsdlModel, IDefinitions, BooleanValue> wrapperStyle;
    private final BindingsModelProperty2<JWSModelGroup, IWsdlModel, IDefinitions, BooleanValue> async;
    private final BindingsModelProperty2<JWSModelGroup, IWsdlModel, IDefinitions, BooleanValue> mimeContent;
    private final BindingsModelProperty2<JWSModelGroup, IWsdlModel, IBindingsSet, StringValue> wsdlURI;
    private final ModelElementList<JWSHandlerChain> handlerChains;
    private final ModelElementList<JWSModel> webServices;
    private final ModelElementList<JWSModel> endpointInterfaces;
    private final IBindingsSet bindingsSet;
    private final JWSJavaPackage javaPackage;
	/**
	 * Current WSDL model; it is null when the URI is unset or does not resolve to a workspace
	 * file, and the URI listener replaces it while holding this object's lock.
	 */
	private IWsdlModel wsdlModel;

    public ModelGroupImpl(ModelStore modelStore)
    {
        super(TYPE,  modelStore);
        this.handlerChains = new ModelElementList<JWSHandlerChain>
            (this, PROP_HANDLER_CHAINS, new HandlerChainListController(this));
        this.webServices = new ModelElementList<JWSModel>
            (this, PROP_JAVA_WEBSERVICES, new WebServicesListController(this, PROP_JAVA_WEBSERVICES));
        this.endpointInterfaces = new ModelElementList<JWSModel>
            (this, PROP_SERVICE_ENDPOINT_INTERFACES, 
             new WebServicesListController(this, PROP_SERVICE_ENDPOINT_INTERFACES));
        javaPackage = new JavaPackageImpl( this, this, PROP_PACKAGE );
        // The model store must be a ModelStoreForXml or this cast throws ClassCastException; the
        // bindings set then shares that store with this model.
        bindingsSet = new BindingsSet( (ModelStoreForXml) modelStore );
        // reload the WSDL model whenever the WSDL URI of this bindings set changes
        IBindingsSet.PROP_WSDL_URI.addChangeListener
            (new ModelPropertyChangeListener() {
                // The listener is registered on the property constant rather than on one set, so
                // the identity check limits the reload to this group's own bindings set. Locking
                // the group uses the same monitor as getJavaWebServices and
                // createSapphireWsdlModel, so a reload and a web service refresh cannot
                // interleave.
                public void propertyChanged(ModelPropertyChangeEvent event)
                {
                    synchronized(ModelGroupImpl.this)
                    {
                        if ( event.getModelElement() == bindingsSet )
                        {
                            // The new model reaches both elements before the lists refresh, so the
                            // refreshed lists see it.
                            wsdlModel = createSapphireWsdlModel();
                            ModelGroupImpl.this.definitionsJwsElement.setWsdlModelElement(wsdlModel);
                            ModelGroupImpl.this.bindingsSetJwsElement.setWsdlModelElement(wsdlModel);
                            webServices.refresh();
                            handlerChains.refresh();
                        }
                    }
                }
            });
        
        // Definitions entries are exposed as a read-only view; new ones are added only through
        // createNewBindings, which writes to the underlying list.
        definitionsJwsElement = new JWSModelElement<JWSModelGroup, IWsdlModel, IDefinitions>(null, null, null)
        {
        	@Override
        	public List<IDefinitions> getBindingsElements()
        	{
        		return Collections.unmodifiableList(bindingsSet.getDefinitions());
        	}
        	
			@Override
			public IDefinitions createNewBindings() {
				return (IDefinitions)
					bindingsSet.getDefinitions().addNewElement();
			}
			
			@Override
			public JWSModelGroup getModelElement() {
				return ModelGroupImpl.this;
			}
        };
        
        // The bindings set itself is the single fixed entry, so the list is a singleton and a
        // request to create another throws UnsupportedOperationException.
        bindingsSetJwsElement = new JWSModelElement<JWSModelGroup, IWsdlModel, IBindingsSet>(null, null, null)
        {
			@Override
			public List<IBindingsSet> getBindingsElements()
			{
				return Collections.singletonList(ModelGroupImpl.this.bindingsSet);
			}
			
			@Override
			public JWSModelGroup getModelElement()
			{
				return ModelGroupImpl.this;
			}

			// Reads the wsdlModel field directly, so it returns whatever the last load or reload
			// stored.
			@Override
			public IWsdlModel getWsdlModelElement()
			{
				return wsdlModel;
			}
			
			@Override
			protected IBindingsSet createNewBindings()
			{
				throw new UnsupportedOperationException();
			}
        };
		
        this.wrapperStyle = new BindingsModelProperty2<JWSModelGroup, IWsdlModel, IDefinitions, BooleanValue>
			( this.definitionsJwsElement, IDefinitions.PROP_ENABLE_WRAPPER_STYLE, null,
			  PROP_WRAPPER_STYLE_ENABLED );
        
        this.async = new BindingsModelProperty2<JWSModelGroup, IWsdlModel, IDefinitions, BooleanValue>
			( this.definitionsJwsElement, IDefinitions.PROP_ENABLE_ASYNC_MAPPING, null, PROP_ASYNC_ENABLED );
        
        this.mimeContent = new BindingsModelProperty2<JWSModelGroup, IWsdlModel, IDefinitions, BooleanValue>
			( this.definitionsJwsElement, IDefinitions.PROP_ENABLE_MIME_CONTENT, null, PROP_MIME_CONTENT_ENABLED );
        
        this.wsdlURI = new BindingsModelProperty2<JWSModelGroup, IWsdlModel, IBindingsSet, StringValue>
			( this.bindingsSetJwsElement, IBindingsSet.PROP_WSDL_URI, null, PROP_WSDL_URI );
        
        // Must come after wsdlURI is built, because createSapphireWsdlModel reads the URI through
        // it; the result goes to both elements as in the listener.
        wsdlModel = createSapphireWsdlModel();
        this.definitionsJwsElement.setWsdlModelElement(wsdlModel);
        bindingsSetJwsElement.setWsdlModelElement(wsdlModel);
    }

    @Override
    public ModelElementList<JWSHandlerChain> getHandlerChains()
    {
        handlerChains.refresh();
        return handlerChains;
    }


    /**
     * Synchronised on the group, so this refresh cannot run while the URI listener is swapping the
     * WSDL model.
     */
    @Override
    public synchronized ModelElementList<JWSModel> getJavaWebServices()
    {
        webServices.refresh();
        return webServices;
    }
    
    @Override
    public JWSJavaPackage getPackage()
    {
    	return this.javaPackage;
    }


    @Override
    public ModelElementList<JWSModel> getServiceEndpointInterfaces()
    {
        endpointInterfaces.refresh();
        return endpointInterfaces;
    }


    /**
     * Builds a new list on every call, backed by the empty controller, so service implementations
     * are always empty.
     */
    @Override
    public ModelElementList<JWSModel> getServiceImplementations()
    {
        return new ModelElementList<JWSModel>(this, PROP_SERVICE_IMPLEMENTATIONS, EMPTY_LIST_CONTROLLER);
    }


    @Override
    public StringValue getWsdlURI()
    {
        return wsdlURI.get();
    }

    public IWsdlModel getSapphireWsdlModel()
    {
        return this.wsdlModel;
    }

    /**
     * Turns the stored WSDL URI into a WSDL model over a workspace file. Null URI text gives null.
     * A URI with no scheme, such as service.wsdl, is resolved against the bindings file, and a URI
     * with a scheme such as http yields null. A model is returned only when computeReferencedFile
     * gives a non-null file.
     */
    private synchronized IWsdlModel createSapphireWsdlModel()
    {
    	IFile f = null;
    	String uriString = getWsdlURI().getString();
    	if(uriString == null)
    		return null;
    	URI uri = null;
		// A parse failure is printed, not rethrown; uri stays null and the text is still tried as
		// a relative path.
		try {
			uri = new URI(uriString);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// only URIs without a scheme are resolved relative to the bindings file
		if(uri == null || uri.getScheme() == null)
    	{
    		// Relative paths are resolved against the Eclipse file of the model behind this group.
    		IFile bindingsFile = getModel().getEclipseFile();
    		f = EclipseFileUtil.computeReferencedFile(bindingsFile, uriString);
    	}
    	if (f != null)
        {
        	// Each call builds a new store and WsdlModel over the file rather than reusing an
        	// earlier one.
        	EclipseFileModelStore store = new EclipseFileModelStore(f);
        	ModelStoreForXml xmlStore = new ModelStoreForXml(store);
        	return new WsdlModel(xmlStore);
        }
         
        return null;
    }

    public IBindingsSet getBindingsSet()
    {
        return this.bindingsSet;
    }


    @Override
    public BooleanValue isAsyncEnabled()
    {
        return async.get();
    }


    @Override
    public BooleanValue isMimeContentEnabled()
    {
        return mimeContent.get();
    }


    @Override
    public BooleanValue isWrapperStyleEnabled()
    {
        return wrapperStyle.get();
    }


    @Override
    public void setAsyncEnabled( final Boolean asyncEnabled )
    {
        async.set(asyncEnabled);
    }


    @Override
    public void setMimeContentEnabled( final Boolean mimeEnabled )
    {
        mimeContent.set(mimeEnabled);
    }
	
	@Override
    public void setWrapperStyleEnabled( final Boolean wrapperStyleEnabled )
    {
        wrapperStyle.set(wrapperStyleEnabled);
    }


    @Override
    public void setWsdlURI( final String wsdlURI )
    {
        this.wsdlURI.set( wsdlURI );
    }
	
	/**
	 * The String setters pass the text to the same properties as the Boolean setters.
	 */
	@Override
    public void setAsyncEnabled( final String asyncEnabled )
    {
        async.set(asyncEnabled);
    }


    @Override
    public void setMimeContentEnabled( final String mimeEnabled )
    {
        mimeContent.set(mimeEnabled);
    }


    @Override
    public void setWrapperStyleEnabled( final String wrapperStyleEnabled )
    {
        wrapperStyle.set(wrapperStyleEnabled);
    }
}
