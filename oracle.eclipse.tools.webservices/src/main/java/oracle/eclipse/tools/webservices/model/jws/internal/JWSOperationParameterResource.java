/*
 * Backs one JWS operation parameter element by linking a WSDL message part with its parameter
 * entry in the bindings file, and exposes both through Sapphire value bindings. The partElement
 * helper looks for that entry under the first bindings entry of the owning operation. It matches
 * on message name, part name and the qualified schema element name, and it creates or removes the
 * entry on demand. Only Name is writable. While setName writes, the rebroadcast flag is off so the
 * name listeners do not refresh halfway through. Resolving the element name also copies missing
 * namespace declarations from the schema onto the bindings root, so a read can change the bindings
 * document.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.IOperationParameter;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessage;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessagePart;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterInput;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterOutput;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlResource;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class JWSOperationParameterResource extends AbstractJWSModelElement
{
    /**
     * Owning operation; its resource supplies the operationElement under which this parameter's
     * bindings entry lives.
     */
    private final JWSOperation operation;    
    /**
     * Schema element that describes the part, supplied after construction through
     * setSchemaElement; while it is null, type, element name and child element name all read as
     * null.
     */
    private ISchemaElement schemaElement;
    /**
     * WSDL input or output parameter this belongs to; only its runtime type is used, by isIn and
     * isOut.
     */
    private IWsdlOperationParameter wsdlParameter;
    /**
     * Gate for the name listeners, read and written only while holding this object's monitor;
     * setName turns it off for the span of its writes.
     */
    private Boolean rebroadcast = true;
    
    public JWSOperationParameterResource( final JWSOperation operation, final Resource resource )
    {
        super( resource );
        this.operation = operation;
        // partElement is already set here because field initializers run before the constructor
        // body, and its callbacks read operation only later, when they are invoked.
        addModelElement( partElement, JWSOperationParameter.PROP_NAME );
    }
    
    @Override
    public void init( final Element element)
    {   
        super.init(element);
        List<IOperationParameter> bindings = this.partElement.getBindingsElements();
        IOperationParameter param = null;
        // Only the first bindings entry that exists at init gets a listener on its name; when
        // there is none yet, setName attaches a listener to the entry it creates.
        if(!bindings.isEmpty()) {
            param = bindings.get(0);
            param.getName().attach( new FilteredListener<PropertyContentEvent>()
            {
                protected void handleTypedEvent( final PropertyContentEvent event )
                {
                    // If rebroadcasting is disabled, skip the refresh.
                    synchronized (JWSOperationParameterResource.this) {
                        if(!rebroadcast) return;
                    }
                    // Re-reads Name so the element shows edits made directly to the bindings
                    // entry.
                    element().property( JWSOperationParameter.PROP_NAME ).refresh();
                }
            } );
        }      
    }
    
	/**
	 * Maps each supported property to a binding that reads through this resource's getters; only
	 * Name writes back, the other bindings ignore writes, and any other property yields null.
	 */
	protected PropertyBinding createBinding( final Property property ) 
	{		
    	final PropertyDef propertyDef = property.definition();
    	
        if( propertyDef == JWSOperationParameter.PROP_NAME )
        {
            return new ValuePropertyBinding()
            {
                public String read()
                {
                    return JWSOperationParameterResource.this.getName();
                }
                
                public void write( final String value )
                {
                	JWSOperationParameterResource.this.setName( value );
                }
            };
        } 
        else if( propertyDef == JWSOperationParameter.PROP_TYPE )
        {
            return new ValuePropertyBinding() 
            {
                public String read()
                {
                    return JWSOperationParameterResource.this.getType();
                }
                
                public void write( final String value ) 
                {
                	// read-only
                }
            };
        } 
        else if( propertyDef == JWSOperationParameter.PROP_MESSAGE_NAME )
        {
            return new ValuePropertyBinding() 
            {
                public String read()
                {
                    return JWSOperationParameterResource.this.getMessageName();
                }
                
                public void write( final String value ) 
                {
                	// read-only
                }
            };
        } 
        else if( propertyDef == JWSOperationParameter.PROP_ELEMENT_NAME )
        {
            return new ValuePropertyBinding() 
            {
                public String read()
                {
                    return JWSOperationParameterResource.this.getElementName();
                }
                
                public void write( final String value ) 
                {
                	// read-only
                }
            };
        }
        else if( propertyDef == JWSOperationParameter.PROP_IN )
        {
            return new ValuePropertyBinding() 
            {
                public String read()
                {
                    return JWSOperationParameterResource.this.isIn();
                }
                
                public void write( final String value ) 
                {
                	// read-only
                }
            };
        } 
        else if( propertyDef == JWSOperationParameter.PROP_OUT )
        {
            return new ValuePropertyBinding() 
            {
                public String read()
                {
                    return JWSOperationParameterResource.this.isOut();
                }
                
                public void write( final String value ) 
                {
                	// read-only
                }
            };
        }
        else if( propertyDef == JWSOperationParameter.PROP_TYPE )
        {
            return new ValuePropertyBinding() 
            {
                public String read()
                {
                    return JWSOperationParameterResource.this.getType();
                }
                
                public void write( final String value ) 
                {
                	// read-only
                }
            };
        }
        else if( propertyDef == JWSOperationParameter.PROP_PART_NAME )
        {
            return new ValuePropertyBinding() 
            {
                public String read()
                {
                    return JWSOperationParameterResource.this.getPartName();
                }
                
                public void write( final String value ) 
                {
                	// read-only
                }
            };
        }
        	
        return null;
	}
    
    /**
     * Package-private, so that the code building this resource can supply the schema element and
     * WSDL parameter after construction.
     */
    void setSchemaElement( ISchemaElement e )
    {
        this.schemaElement = e;
    }

    ISchemaElement getSchemaElement() 
    {
        return this.schemaElement;
    }
    
    void setWsdlParameter( IWsdlOperationParameter wsdl )
    {
        this.wsdlParameter = wsdl;
    }
        
    /**
     * Returns the first non-null name among the bindings entries, or null when there is no entry;
     * when the WSDL part exists, partElement yields at most one entry.
     */
    public String getName()
    {
        String name = null;
        for( IOperationParameter param : this.partElement.getBindingsElements() ) {
        	name = param.getName().text();
        	if(name != null) break;
        }
        return name;
    }
    
    public String getType()
    {
        // Without a schema element there is no type; otherwise this is the Java type text of that
        // element.
        return this.schemaElement == null ? null : this.schemaElement.getJavaType().text();
    }
    
    /**
     * An unchanged name does nothing, null removes the bindings entry, and any other value creates
     * the entry if needed and fills in message name, part name, name and type.
     */
    public void setName(final String name) {
    	if(ObjectUtil.equal(name, getName())) return;
    	else if(name == null) {
    		this.partElement.removeBinding();
    		// Refreshes Name directly so the element picks up the removal.
    		this.element().property(JWSOperationParameter.PROP_NAME).refresh();
    		return;
    	}
    	
    	List<IOperationParameter> bindings = this.partElement.getBindingsElements();
        IOperationParameter param = null;
        if(bindings.isEmpty()) {
        	param = this.partElement.createNewBindings();
        	// A new entry gets a listener on all its content, the counterpart of the listener init
        	// attaches to an existing entry's name.
        	param.attach( new FilteredListener<PropertyContentEvent>()
            {
                protected void handleTypedEvent( final PropertyContentEvent event )
                {
                    // If rebroadcasting is disabled, skip the refresh.
                    synchronized (JWSOperationParameterResource.this) {
                        if(!rebroadcast) return;
                    }
                    element().property( JWSOperationParameter.PROP_NAME ).refresh();
                }
            } );
        }
        else {
        	param = bindings.get(0);
        }
        assert param != null;
                
        // The WSDL part and its enclosing message must exist here; their names are written to the
        // entry, and getBindingsElements finds the entry again only through these names plus the
        // type.
        IWsdlMessagePart part = this.partElement.getWsdlModelElement();
        IWsdlMessage message = part.nearest( IWsdlMessage.class );
        
        param.setMessageName( message.getMessageName().text() );
        param.setPartName( part.getPartName().text() );
        
        // Listeners stay quiet while name and type are written, so no refresh runs on a
        // half-written entry; getChildElementName may also add namespace declarations to the
        // bindings root.
        this.setRebroadcastEnabled(false);
        param.setName (name);
        String elementName = this.getChildElementName(param);
        // Without a schema element no type is written, and getBindingsElements will then not match
        // this entry, since it compares against the same element name.
        if (elementName != null) {
        	param.setType(elementName);
        }
        this.setRebroadcastEnabled(true);
    }

    /**
     * Returns attributeName from the bindings root; when that attribute is absent, it looks up
     * searchAttributeName on the schema element's DOM node, then on its enclosing schema element,
     * then on that document's root, and copies any value found onto the bindings root under
     * attributeName. Example: for xmlns:tns and targetNamespace, a bindings root without xmlns:tns
     * and a <schema> that declares targetNamespace gets xmlns:tns set to that namespace, which is
     * also returned. The result is empty when nothing is found, because DOM getAttribute returns
     * an empty string for a missing attribute.
     */
    private String findAndDefine(
    		org.w3c.dom.Element bindingsRoot,
    		final String attributeName, 
    		String searchAttributeName) {
        // check whether attribute is defined in bindings file
        String attributeValue = bindingsRoot.getAttribute(attributeName);
        if(attributeValue.isEmpty()) {
        	final XmlResource xmlResource = (XmlResource) schemaElement.resource();
        	final XmlElement xml = xmlResource.getXmlElement();
        	final org.w3c.dom.Element initial = xml.getDomNode();
        	Node node = initial;
        	// Climbs to the nearest ancestor whose local name is schema, or stops at the document
        	// node when there is no such ancestor.
        	while(node != null && node.getNodeType() != Node.DOCUMENT_NODE &&
        			!node.getLocalName().equals("schema"))
        		node = node.getParentNode();
        	assert (node != null);
        	org.w3c.dom.Element schemaRoot = null;
        	org.w3c.dom.Element root = null;
        	// Only a stop at an element yields a schema root to search; a stop at the document
        	// node leaves only the start node and the document element.
        	if(node.getNodeType() == Node.ELEMENT_NODE) {
        		schemaRoot = (org.w3c.dom.Element)node;
        		root = schemaRoot.getOwnerDocument().getDocumentElement();
        	}
        	else if(node.getNodeType() == Node.DOCUMENT_NODE) {
        		root = ((Document)node).getDocumentElement();
        	}
        	attributeValue = initial.getAttribute(searchAttributeName);
        	if(schemaRoot != null && attributeValue.isEmpty()) {
        		attributeValue = schemaRoot.getAttribute(searchAttributeName);
        	}
        	if(attributeValue.isEmpty()) {
        		attributeValue = root.getAttribute(searchAttributeName);
        	}
        	// Nothing is written to the bindings file while the value is still empty.
        	if(!attributeValue.isEmpty()) {
            	bindingsRoot.setAttribute(attributeName, attributeValue);
        	}
        }
        return attributeValue;
    }
    
    /**
     * Reports as text whether the WSDL parameter is an input; with no WSDL parameter, isIn and
     * isOut both give false.
     */
    public String isIn()
    {
    	boolean isInput = wsdlParameter instanceof IWsdlOperationParameterInput;
        return Boolean.toString(isInput);
    }
    
    public String isOut()
    {
    	boolean isOutput = wsdlParameter instanceof IWsdlOperationParameterOutput;
        return Boolean.toString(isOutput);
    }
    
    /**
     * Prefers the name of the enclosing WSDL message, which is null when the part has no message
     * ancestor; only when the WSDL part is missing does it fall back to the first non-null message
     * name stored on a bindings entry.
     */
    public String getMessageName() 
    {
    	String value = null;
    	IWsdlMessagePart messagePart = this.partElement.getWsdlModelElement();
    	
    	if(messagePart == null) {
    		List<IOperationParameter> bindingParameters = this.partElement.getBindingsElements();
    		for(IOperationParameter param : bindingParameters) {
    			if((value = param.getMessageName().text()) != null) {
    				break;
    			}
    		} 
    	}
    	else {
    		IWsdlMessage message = messagePart.nearest( IWsdlMessage.class ); 
    		if(message != null) {
    			value = message.getMessageName().text();
    		}
    	}
    	
    	return value;
    }
    
    public String getPartName() 
    {
    	return this.partElement.getKeyValue();
    }
    
    /**
     * Links the WSDL message part to its bindings entry, keyed on the part-name property of each
     * side; the overrides keep entries under the first bindings entry of the owning operation.
     */
    final JWSModelElement<JWSOperationParameterResource, IWsdlMessagePart, IOperationParameter> partElement 
    	= new JWSModelElement<JWSOperationParameterResource, IWsdlMessagePart, IOperationParameter>( 
    			IWsdlMessagePart.PROP_PART_NAME, IOperationParameter.PROP_PART_NAME, NodeNameBinding.Patterns.messagePart )
    	{
    		@Override
    		protected JWSOperationParameter getModelElement()
    		{
    			return (JWSOperationParameter) JWSOperationParameterResource.this.element();
    		}
    		
    		// Creates the operation's bindings entry first when it has none, then inserts an empty
    		// parameter under it; setName fills in its fields.
    		@Override
    		protected IOperationParameter createNewBindings()
    		{	
    			List<IPortTypeOperation> parentBindings 
    				= ((JWSOperationResource)operation.resource()).operationElement.getBindingsElements();
    			IPortTypeOperation parentBinding = null;
    			if(parentBindings.isEmpty()) {
    				parentBinding 
    					= ((JWSOperationResource)operation.resource()).operationElement.createNewBindings();
    			}
    			else {
    				parentBinding = parentBindings.get(0);
    			}
    			final IOperationParameter param = parentBinding.getParameters().insert();
    			return param;
    		}
    		
    		// Returns without change when either the operation entry or this parameter's entry is
    		// missing; otherwise it removes the first matching parameter from the operation entry.
    		@Override
    		public void removeBinding() {
    			// remove this parameter from bindings file if it exists
    			List<IPortTypeOperation> parentBindings 
    				= ((JWSOperationResource)operation.resource()).operationElement.getBindingsElements();
    			IPortTypeOperation parentBinding = null;
    			if(parentBindings.isEmpty()) return;
    			parentBinding	= parentBindings.get(0);
    			
    			final List<IOperationParameter> bindings = partElement.getBindingsElements();
    			IOperationParameter param = null;

    			if(bindings.isEmpty()) return;
    			param = bindings.get(0);

    			parentBinding.getParameters().remove(param);

    			this.clearBindingsElements();
    		}

    		// Returns at most one parameter entry: the first one under the operation's first
    		// bindings entry whose message name and part name equal those of the WSDL part and
    		// whose type equals the qualified element name. Example: part in of message Req, with
    		// element order in a schema that has a target namespace, matches an entry with
    		// messageName Req, partName in and type tns:order. Resolving that name runs
    		// findAndDefine, so this read can add namespace declarations to the bindings root.
    		@Override
    		protected List<IOperationParameter> getBindingsElements()
    		{
    			final List<IPortTypeOperation> parentBindings 
    				= ((JWSOperationResource)operation.resource()).operationElement.getBindingsElements();
    			IPortTypeOperation parentBinding = null;
    			if(parentBindings.isEmpty()) {
    				return Collections.emptyList();
    			}
    			else {
    				parentBinding = parentBindings.get(0);
    			}
    			List<IOperationParameter> params = parentBinding.getParameters();
    			IWsdlMessagePart part = partElement.getWsdlModelElement();
    			// A parameter whose part is not in the WSDL keeps the entry that the list tied to it.
    			if(part == null) {
    				return super.getBindingsElements();
    			}
    	        IWsdlMessage message = part.nearest( IWsdlMessage.class );
    	        List<IOperationParameter> thisParamList = new ArrayList<IOperationParameter>();
    	        String elementName;
    			for (IOperationParameter param : params) {
    				if(message.getMessageName().text().equals(param.getMessageName().text()) &&
    						part.getPartName().text().equals(param.getPartName().text())) {
    					elementName = getChildElementName(param);
    					if(elementName != null && elementName.equals(param.getType().text())) {
        					thisParamList.add(param);
        					// Returning on the first match keeps the list to a single entry even
        					// when several entries match.
        					return Collections.unmodifiableList( thisParamList );
    					}
    				}
    			}
    			return Collections.emptyList();
    		}
    		
    	    // Invalid entries come from the whole bindings set of the enclosing model group, with
    	    // no filtering here.
    	    @Override
    		protected List<IInvalid> getInvalidElements()
    	    {
    	        final JWSModelGroup jwsModelGroup = operation.nearest( JWSModelGroup.class );
    	        return ((IBindingsSet) jwsModelGroup.getBindingsSet().content()).getInvalids();        
    	    }
    	};

    /**
     * Uses the schema element's name and falls back to its ref name; the result is null when
     * neither is set or when there is no schema element.
     */
    public String getElementName() 
    {
    	String elementName = null;
    	if(schemaElement != null) {
    		elementName = schemaElement.getElementName().text();
    		if(elementName == null) {
    			elementName = schemaElement.getRefName().text();
    		}
    	}
    	return elementName;
    }

    /**
     * Holds the same monitor that the listeners hold when they read the flag.
     */
    public void setRebroadcastEnabled(boolean enabled) 
    {
    	synchronized(this) 
    	{
    		this.rebroadcast = enabled;
    	}
    }

   /**
    * Builds the qualified element name that a bindings entry uses as its type, first making sure
    * the bindings root declares the prefixes this name relies on. Example: with type prefix xs and
    * element order, it ensures that xmlns:xs and xmlns:tns exist on the bindings root and returns
    * tns:order; when no target namespace is found, it returns just order. Returns null without a
    * schema element.
    */
   private String getChildElementName(IOperationParameter param) {
    	if (this.schemaElement != null) {
    		String prefix = schemaElement.getTypeNamespacePrefix().text();
    		String namespaceAttributeName = "xmlns:" + prefix;
    		final XmlResource xmlResource = (XmlResource)param.resource();
    		final XmlElement xml = xmlResource.getXmlElement();
    		org.w3c.dom.Element bindingsRoot = xml.getDomNode().getOwnerDocument().getDocumentElement();
    		// make sure the bindings root maps the type's namespace prefix
    		findAndDefine(bindingsRoot, namespaceAttributeName, namespaceAttributeName);
    		// make sure the bindings root maps the tns prefix to the schema's target namespace
    		String targetNamespace = findAndDefine(bindingsRoot, "xmlns:tns", "targetNamespace");
    		String elementName = schemaElement.getElementName().text();
    		if(targetNamespace != null && targetNamespace.length() > 0) {
    			elementName = "tns:" + elementName;
    		}
    		return elementName;
    	}
    	return null;
    }
}
