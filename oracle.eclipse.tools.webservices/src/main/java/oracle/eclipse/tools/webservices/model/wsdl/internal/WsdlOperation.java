/*
 * Models one WSDL operation element: its name and parameterOrder attributes, a list of fault
 * children, and one mixed list holding both input and output children. Every read and write locks
 * this.model, the same lock the rest of the model uses. Setters skip unchanged values; otherwise
 * they check editability, write the attribute and then notify listeners. Both lists are built
 * once, cached, and refreshed from XML on each call. New children are appended directly under this
 * operation's element, which is created when missing.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.ModelElementListControllerForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationFault;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterInput;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterOutput;

public final class WsdlOperation extends AbstractModelElementForXml implements IWsdlOperation
{
	/**
	 * Built from this element's TYPE and shared by both attribute paths below.
	 */
	private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER
		= new StandardXmlNamespaceResolver( TYPE );

	private static final XmlPath PATH_OPERATION_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER );
	/**
	 * Kept as raw attribute text; getter and setter treat it as one string and never split it into
	 * parameter names.
	 */
	private static final XmlPath PATH_PARAMETER_ORDER = new XmlPath( "@parameterOrder", NAMESPACE_RESOLVER );
	
	private ModelElementList<IWsdlOperationFault> operationFaults = null;
	private ModelElementList<IWsdlOperationParameter> operationParams = null;
	
	public WsdlOperation( final IModelElement parentElement, final ModelProperty parentProperty,
	                      final XmlElement element )
	{
		super( TYPE, parentElement, parentProperty, element );
	}
	
	public StringValue getOperationName()
	{
		synchronized( this.model )
		{
			// Passing false means a read never creates the operation element; a missing element
			// yields a value holding null.
			final XmlElement element = getXmlElement( false );
			final String val = ( element == null ? null : element.getChildNodeText( PATH_OPERATION_NAME ) );
			final StringValue value = new StringValue( this, PROP_OPERATION_NAME, val );
			return value;
		}
	}

	public void setOperationName( final String operationName )
	{
		synchronized( this.model )
		{
			final String oldValue = getOperationName().getString(false);
			
			// Equal values return early, with no validateEdit, no XML write and no listener call.
			if( ! equal( oldValue, operationName ) )
			{
				validateEdit();
				// Passing true creates the element if needed before the attribute is set.
				getXmlElement(true).setChildNodeText( PATH_OPERATION_NAME, operationName, true );
				PROP_OPERATION_NAME.notifyChangeListeners(this);
			}
		}
	}
	
	public StringValue getParameterOrder()
	{
		synchronized( this.model )
		{
			final XmlElement element = getXmlElement( false );
			final String val = ( element == null ? null : element.getChildNodeText( PATH_PARAMETER_ORDER ) );
			final StringValue value = new StringValue( this, PROP_PARAMETER_ORDER, val );
			return value;
		}
	}

	public void setParameterOrder( final String parameterOrder )
	{
		synchronized( this.model )
		{
			final String oldValue = getParameterOrder().getString(false);
			
			// Same compare-then-write sequence as setOperationName, for the parameterOrder
			// attribute.
			if( ! equal( oldValue, parameterOrder ) )
			{
				validateEdit();
				getXmlElement(true).setChildNodeText( PATH_PARAMETER_ORDER, parameterOrder, true );
				PROP_PARAMETER_ORDER.notifyChangeListeners(this);
			}
		}
	}

	public ModelElementList<IWsdlOperationFault> getOperationFaults()
	{
		synchronized (this.model)
		{
			// The list and its controller are created only on the first call; later calls reuse
			// them.
			if (this.operationFaults == null)
			{
			    // Only IWsdlOperationFault.TYPE maps to a name, so this controller claims fault
			    // children alone.
			    final Map<ModelElementType,String> typeToElementName
			        = Collections.singletonMap(IWsdlOperationFault.TYPE, "fault");
			        
			    this.operationFaults = new ModelElementList<IWsdlOperationFault>
                (
                    this, PROP_OPERATION_FAULTS,
                    new ModelElementListControllerForXml<IWsdlOperationFault>
                    (
                        typeToElementName.values()
                    )
                    {                    
        				@Override
			    	    protected IWsdlOperationFault wrap(final XmlElement element)
        				{
                            // Each fault wrapper gets the controller's list and
                            // PROP_OPERATION_FAULTS as its parent.
                            return new WsdlOperationFault(this.list, WsdlOperation.PROP_OPERATION_FAULTS, element);
        				}
			    					
						@Override
					    public IWsdlOperationFault createNewElement(ModelElementType type)
					    {    
						    validateEdit();
			                final String elementName = typeToElementName.get(type);
		                    // The operation element is created if absent, then a fault child is
		                    // appended under it.
		                    return wrap(getParentXmlElement(true).addChildElement(elementName));
					    }
					    					
			    		protected XmlElement getParentXmlElement(final boolean create)
					    {
						    return WsdlOperation.this.getXmlElement(create);
					    }	
                    }
                );
			}
			
			// Re-reads the children from XML on every call, so faults added or removed in the
			// document show up.
			this.operationFaults.refresh();
			return this.operationFaults;
		}
	}
	
	public ModelElementList<IWsdlOperationParameter> getOperationParams()
	{
		synchronized (this.model)
		{
			if (this.operationParams == null)
			{
			    // Two entries, so one list holds both input and output children, and both names
			    // are passed to the controller as the names it manages.
			    final Map<ModelElementType,String> typeToElementName = new HashMap<ModelElementType,String>();
			    typeToElementName.put( IWsdlOperationParameterInput.TYPE, "input" );
			    typeToElementName.put( IWsdlOperationParameterOutput.TYPE, "output" );
			    
			    this.operationParams = new ModelElementList<IWsdlOperationParameter>
                (
                    this, PROP_OPERATION_PARAMS,
                    new ModelElementListControllerForXml<IWsdlOperationParameter>
                    (
                        typeToElementName.values()
                    )
                    {                    
        				@Override
			    	    protected IWsdlOperationParameter wrap(final XmlElement element)
        				{
        					// Picks the wrapper by the XML local name, not by the map: input gives
        					// WsdlOperationParameterInput and output gives
        					// WsdlOperationParameterOutput. Any other name throws
        					// IllegalArgumentException, so the map entries and these checks must
        					// stay in step when a new kind is added.
        					final String elementName = element.getLocalName();
        					
        					if (elementName.equals("input"))
        						return new WsdlOperationParameterInput(this.list, WsdlOperation.PROP_OPERATION_PARAMS, element );
        					else if (elementName.equals("output"))
        						return new WsdlOperationParameterOutput(this.list, WsdlOperation.PROP_OPERATION_PARAMS, element );
        					else
        						throw new IllegalArgumentException();
        				}
	
						@Override
					    public IWsdlOperationParameter createNewElement(ModelElementType type)
					    {    
						    validateEdit();
			                // Example: IWsdlOperationParameterOutput.TYPE looks up output, a child
			                // named output is appended, and wrap then returns an output wrapper
			                // for it.
			                final String elementName = typeToElementName.get(type);
		                    return wrap(getParentXmlElement(true).addChildElement(elementName));
					    }
					    					
						protected XmlElement getParentXmlElement(final boolean create)
					    {
						    return WsdlOperation.this.getXmlElement(create);
					    }
                    }
                );
			}
			
			// Refreshing on every call keeps the mixed list in step with input and output children
			// in the XML.
			this.operationParams.refresh();
			return this.operationParams;
		}
	}
}
