/*
 * Backs a JWSModelGroup element with XML resources and routes its group-level settings into a
 * bindings document. init builds two JWSModelElement adapters: one works over the bindings set's
 * definitions list and the other over the bindings set itself. It also builds four
 * BindingsPropertyDef2 objects, each pairing a bindings property with a group property.
 * createBinding then gives Sapphire a binding per group property. Value properties read and write
 * through those pairs, while element and list properties get their own resources or controllers.
 * The WSDL model is loaded lazily from the WSDL URI and dropped when that URI changes.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.ElementPropertyBinding;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;

/**
 * Root resource of a JWSModelGroup. Binds the group level properties (async
 * mapping, MIME content, wrapper style and WSDL URI) to the shared bindings set.
 */
public final class JWSModelGroupResource extends RootXmlResource
{
    /**
     * Adapter over the definitions list of the bindings set; the three boolean settings are stored
     * through it.
     */
    private JWSModelElement<JWSModelGroupResource, IWsdlModel, IDefinitions> definitionsJwsElement;
    /**
     * Adapter whose only bindings element is the bindings set itself; the WSDL URI is stored
     * through it.
     */
    private JWSModelElement<JWSModelGroupResource, IWsdlModel, IBindingsSet> bindingsSetJwsElement;

    /**
     * Each pair reads and writes its value as a String; all four stay null until init runs, so the
     * accessors further down need init to have run first.
     */
    private BindingsPropertyDef2<JWSModelGroupResource, IWsdlModel, IDefinitions, Value<Boolean>> wrapperStyle;
    private BindingsPropertyDef2<JWSModelGroupResource, IWsdlModel, IDefinitions, Value<Boolean>> async;
    private BindingsPropertyDef2<JWSModelGroupResource, IWsdlModel, IDefinitions, Value<Boolean>> mimeContent;
    private BindingsPropertyDef2<JWSModelGroupResource, IWsdlModel, IBindingsSet, Value<String>> wsdlURI;

    public JWSModelGroupResource( XmlResourceStore store )
    {
        super( store );
    }

    @Override
	public void init( final Element el )
    {
        // The adapters below reach the group through element(), so the superclass must be
        // initialised with the element before they are used.
        super.init( el );

        // The anonymous adapters pass nulls to the constructor and override the lookups instead,
        // resolving the group, bindings set and WSDL model on every call rather than caching them.
        this.definitionsJwsElement = new JWSModelElement<JWSModelGroupResource, IWsdlModel, IDefinitions>( null, null, null )
        {
            @Override
            public List<IDefinitions> getBindingsElements()
            {
                // Returned read-only so callers cannot change the definitions list through this
                // view; new entries are added only through createNewBindings.
                return ( Collections.unmodifiableList( getBindingsSet().getDefinitions() ) );
            }

            @Override
            public IDefinitions createNewBindings()
            {
                return getBindingsSet().getDefinitions().insert();
            }

            @Override
            public JWSModelGroup getModelElement()
            {
                return (JWSModelGroup) JWSModelGroupResource.this.element();
            }

            @Override
            protected IWsdlModel getWsdlModelElement()
            {
                // content(true) forces the WSDL model element to exist if it is absent, which goes
                // through the WSDL model binding built in createBinding.
                return (IWsdlModel) getModelElement().getWsdlModel().content(true);
            }

            @Override
            protected List<IInvalid> getInvalidElements()
            {
            	return getBindingsSet().getInvalids();
            }
        };

        this.bindingsSetJwsElement = new JWSModelElement<JWSModelGroupResource, IWsdlModel, IBindingsSet>( null, null, null )
        {
            @Override
            public List<IBindingsSet> getBindingsElements()
            {
                // The bindings set is the single bindings element here, so the list always has
                // exactly one entry, which is null if the set has no content.
                return ( Collections.singletonList( (IBindingsSet) ( (JWSModelGroup) JWSModelGroupResource.this.element() )
                        .getBindingsSet().content() ) );
            }

            @Override
            public JWSModelGroup getModelElement()
            {
                return (JWSModelGroup) JWSModelGroupResource.this.element();
            }

            @Override
            public IWsdlModel getWsdlModelElement()
            {
                return (IWsdlModel) getModelElement().getWsdlModel().content(true);
            }

            @Override
            protected IBindingsSet createNewBindings()
            {
                // The bindings set is the group's own child, so this adapter has nothing to create
                // and any call throws.
                throw new UnsupportedOperationException();
            }

            @Override
            protected List<IInvalid> getInvalidElements()
            {
            	return ((IBindingsSet)((JWSModelGroup)JWSModelGroupResource.this.element()).getBindingsSet().content()).getInvalids();
            }
        };

        // Each pair links a bindings property to the matching group property; the third
        // constructor argument is null for all four.
        this.wrapperStyle = new BindingsPropertyDef2<JWSModelGroupResource, IWsdlModel, IDefinitions, Value<Boolean>>( this.definitionsJwsElement,
                                                                                                     IDefinitions.PROP_ENABLE_WRAPPER_STYLE,
                                                                                                     null,
                                                                                                     JWSModelGroup.PROP_WRAPPER_STYLE_ENABLED );
        this.async = new BindingsPropertyDef2<JWSModelGroupResource, IWsdlModel, IDefinitions, Value<Boolean>>( this.definitionsJwsElement,
                                                                                               IDefinitions.PROP_ENABLE_ASYNC_MAPPING,
                                                                                               null,
                                                                                               JWSModelGroup.PROP_ASYNC_ENABLED );
        this.mimeContent = new BindingsPropertyDef2<JWSModelGroupResource, IWsdlModel, IDefinitions, Value<Boolean>>( this.definitionsJwsElement,
                                                                                                    IDefinitions.PROP_ENABLE_MIME_CONTENT,
                                                                                                    null,
                                                                                                    JWSModelGroup.PROP_MIME_CONTENT_ENABLED );
        this.wsdlURI = new BindingsPropertyDef2<JWSModelGroupResource, IWsdlModel, IBindingsSet, Value<String>>( this.bindingsSetJwsElement,
                                                                                             IBindingsSet.PROP_WSDL_URI,
                                                                                             null,
                                                                                             JWSModelGroup.PROP_WSDL_URI );
    }

    /**
     * Picks a binding by comparing the property definition by identity with the group's property
     * constants; any property not matched falls through to the superclass binding.
     */
    @Override
    protected PropertyBinding createBinding( final Property property )
    {
        final PropertyDef definition = property.definition();
        PropertyBinding binding = null;

        if( definition == JWSModelGroup.PROP_ASYNC_ENABLED )
        {
            // Value bindings exchange Strings, so write() resolves to the String overloads of the
            // setters at the end of the class.
            binding = new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return isAsyncEnabled();
                }

                @Override
                public void write( final String value )
                {
                    setAsyncEnabled( value );
                }
            };
        }
        else if( definition == JWSModelGroup.PROP_JAVA_PACKAGE )
        {
            binding = new ElementPropertyBinding()
            {
                // Cached so read() returns the resource made by the last create(); until create
                // runs, read() gives null.
                private JavaPackageResource javaPackage;

                public ElementType type( final Resource r )
                {
                    return JWSJavaPackage.TYPE;
                }

                public Resource read()
                {
                    return ( this.javaPackage );
                }

                public Resource create( final ElementType childType )
                {
                    // Each create replaces the cached resource with a new one tied to the group
                    // and to this resource.
                    this.javaPackage = new JavaPackageResource( (JWSModelGroup) JWSModelGroupResource.this.element(),
                                                                JWSModelGroupResource.this );
                    return ( this.javaPackage );
                }
            };
        }
        else if( definition == JWSModelGroup.PROP_MIME_CONTENT_ENABLED )
        {
            binding = new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return isMimeContentEnabled();
                }

                @Override
                public void write( final String value )
                {
                    setMimeContentEnabled( value );
                }
            };
        }
        else if( definition == JWSModelGroup.PROP_WRAPPER_STYLE_ENABLED )
        {
            binding = new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return isWrapperStyleEnabled();
                }

                @Override
                public void write( final String value )
                {
                    setWrapperStyleEnabled( value );
                }
            };
        }
        else if( definition == JWSModelGroup.PROP_WSDL_URI )
        {
            binding = new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    return getWsdlURI();
                }

                @Override
                public void write( final String uri )
                {
                    setWsdlURI( uri );
                }
            };
        }
        else if( definition == JWSModelGroup.PROP_BINDINGS_SET )
        {
            binding = new ElementPropertyBinding()
            {
                // Built once per binding over this resource's own store, so the bindings set
                // element is read from and written to the same XML document as the group.
                Resource resource = new RootXmlResource( JWSModelGroupResource.this.store() );

                public Resource read()
                {
                    return (resource);
                }

                public ElementType type( final Resource r )
                {
                    return IBindingsSet.TYPE;
                }
            };
        }
        else if (definition == JWSModelGroup.PROP_HANDLER_CHAINS ) 
        {
          // Handler chains and both web service lists are handled by dedicated list controllers,
          // each given the property or element it serves.
          binding = new HandlerChainListController((JWSModelGroup) this.element());
        }
        else if( definition == JWSModelGroup.PROP_JAVA_WEBSERVICES )
        {
            binding = new WebServicesListController( property );
        }
        else if( definition == JWSModelGroup.PROP_SERVICE_ENDPOINT_INTERFACES ) 
        {
        	binding = new WebServicesListController( property );
        }
        else if( definition == JWSModelGroup.PROP_WSDL_MODEL ) 
        {
        	binding = new ElementPropertyBinding()
            {
        		// The cached WSDL resource and the URI it was made for, which read() compares
        		// against the current URI.
        		private RootXmlResource element;
        		private String elementUri;

        		public ElementType type( final Resource r )
        		{
        			return IWsdlModel.TYPE;
        		}

        		// A model made for another WSDL location is dropped, so that the next create()
        		// reloads it.
        		public Resource read()
        		{
        			if( element != null && ! ObjectUtil.equal( elementUri, getWsdlURI() ) )
        			{
        				element = null;
        			}
        			return ( element );
        		}

        		public Resource create( final ElementType childType )
        		{
        			IFile wsdlFile = null;
        			String uriString = getWsdlURI();
        			// The URI is recorded before the null check, so a null URI is remembered too
        			// and read() compares against it.
        			elementUri = uriString;
        			if( uriString == null ) return null;
        			URI uri = null;
        			try {
        				uri = new URI(uriString);
        			}
        			catch (URISyntaxException use) {
        				// An unparsable string leaves uri null, which the next check treats like a
        				// relative location, so the string is still passed to file resolution.
        				use.printStackTrace();
        			}
        			// Relative locations are resolved against the bindings file
        			if (uri == null || uri.getScheme()== null ) {
        				// adapt asks this resource for the workspace file it is stored in.
        				IFile bindingsFile = JWSModelGroupResource.this.adapt( IFile.class );
        				wsdlFile = EclipseFileUtil.computeReferencedFile( bindingsFile, uriString );
        			}
        			if( wsdlFile != null )
        			{
        				try 
        				{
        					// The WSDL file gets its own XML store, separate from the group's
        					// store.
        					final XmlResourceStore xmlResourceStore =
        							new XmlResourceStore( new WorkspaceFileResourceStore( wsdlFile ) );
        					element = new RootXmlResource( xmlResourceStore );
        				}
        				catch (ResourceStoreException rse ) 
        				{
        					// If the store cannot be opened, element keeps the value it had before
        					// this call.
        					rse.printStackTrace();
        				}
        			}
        			return element;
        		}
            };
        }
        if( binding != null )
        {
            return binding;
        }

        return super.createBinding( property );
    }

    public JavaPackageResource getPackage()
    {
        return null;
    }

    public ElementList<JWSModel> getServiceImplementations()
    {
        // A new list over the service implementations property is built on each call.
        return new ElementList<JWSModel>( element(), JWSModelGroup.PROP_SERVICE_IMPLEMENTATIONS );
    }

    public String getWsdlURI()
    {
        return this.wsdlURI.get();
    }

    public IBindingsSet getBindingsSet()
    {
        // Once the group element is disposed this returns null instead of reading its handles.
        if( ! element().disposed() )
        {
            return (IBindingsSet) ( (JWSModelGroup) element() ).getBindingsSet().content();
        }

        return null;
    }

    public IWsdlModel getWsdlModel()
    {
        // Forces the WSDL model to load if needed, unlike getBindingsSet, which reads content
        // without forcing it.
        return (IWsdlModel) ( (JWSModelGroup) element() ).getWsdlModel().content(true);
    }

    /**
     * These getters return the stored text rather than a Boolean, because the value bindings work
     * on Strings.
     */
    public String isAsyncEnabled()
    {
        return async.get();
    }

    public String isMimeContentEnabled()
    {
        return mimeContent.get();
    }

    public String isWrapperStyleEnabled()
    {
        return wrapperStyle.get();
    }

    /**
     * Boolean overloads for callers holding typed values; the String overloads below serve the
     * value bindings' write().
     */
    public void setAsyncEnabled( Boolean enable )
    {
        async.set( enable );
    }

    public void setMimeContentEnabled( Boolean enable )
    {
        mimeContent.set( enable );
    }

    public void setWrapperStyleEnabled( Boolean enable )
    {
        wrapperStyle.set( enable );
    }


    public void setWsdlURI( String uri )
    {
        wsdlURI.set( uri );
    }


	public void setAsyncEnabled(String enable) {
        async.set( enable );
	}


	public void setMimeContentEnabled(String enable) {
        mimeContent.set( enable );
	}


	public void setWrapperStyleEnabled(String enable) {
        wrapperStyle.set( enable );
	}
}
