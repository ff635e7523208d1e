/*
 * Wraps an XML message element as a model element that exposes its "@name" attribute as the
 * message name and its "part" child elements as a list of WsdlMessagePart objects. The name is
 * read and written directly through an XmlPath. The list is built once, cached and refreshed on
 * every call. Both accessors lock the shared model object, and the setter acts only when the new
 * name differs from the current one.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.util.Collections;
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
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessage;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessagePart;

public final class WsdlMessage extends AbstractModelElementForXml implements IWsdlMessage
{
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
    private static final XmlPath PATH_MESSAGE_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER );

    /**
     * Null until getMessageParts first runs, then reused on every later call.
     */
    private ModelElementList<IWsdlMessagePart> messageParts = null;
    
    public WsdlMessage( final IModelElement parentElement,
                        final ModelProperty parentProperty,
                        final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }

    public StringValue getMessageName()
    {
        synchronized( this.model )
        {
            final XmlElement element = getXmlElement( false );
            // When the XML element does not exist, the name is null and no element is created.
            final String val = element == null
                               ? null: element.getChildNodeText( PATH_MESSAGE_NAME );
            
            return new StringValue( this, PROP_MESSAGE_NAME, val );
        }
    }
    
    public void setMessageName( final String messageName )
    {
        synchronized( this.model )
        {
            // Example: if @name is "in" and messageName is "in", nothing is validated, written or
            // notified.
            final String oldValue = getMessageName().getString( false );
        
            if( ! equal( oldValue, messageName ) )
            {
                // The edit is validated before getXmlElement(true) can create the element and
                // before listeners hear of the change.
                validateEdit();
                getXmlElement( true ).setChildNodeText( PATH_MESSAGE_NAME, messageName, true );
                PROP_MESSAGE_NAME.notifyChangeListeners( this );
            }
        }
    }
    
    public ModelElementList<IWsdlMessagePart> getMessageParts()
    {
        synchronized( this.model )
        {
            if( this.messageParts == null )
            {
                // With a single entry, "part" is the only child element name given to the
                // controller, and only IWsdlMessagePart.TYPE maps to a name on creation.
                final Map<ModelElementType,String> typeToElementName 
                    = Collections.singletonMap( IWsdlMessagePart.TYPE, "part" );
                
                this.messageParts 
                    = new ModelElementList<IWsdlMessagePart>
                          ( 
                              this, PROP_MESSAGE_PARTS,
                              new ModelElementListControllerForXml<IWsdlMessagePart>( typeToElementName.values() )
                              {
                                  @Override
                                  protected IWsdlMessagePart wrap( final XmlElement element )
                                  {
                                      // Parts are parented to the list object (this.list) rather
                                      // than directly to the message.
                                      return new WsdlMessagePart( this.list, PROP_MESSAGE_PARTS, element );
                                  }

                                  @Override
                                  public IWsdlMessagePart createNewElement( final ModelElementType type )
                                  {
                                      validateEdit();
                                      
                                      final String elementName = typeToElementName.get( type );
                                      // The message's own element is created if it is missing, and
                                      // the new "part" child is appended to it.
                                      return wrap( getParentXmlElement( true ).addChildElement( elementName ) );
                                  }

                                  protected XmlElement getParentXmlElement( final boolean createIfNecessary )
                                  {
                                      return WsdlMessage.this.getXmlElement( createIfNecessary );
                                  }
                              }
                          );
            }

            // The cached list is refreshed on every call, not only when it is first built.
            this.messageParts.refresh();
            return this.messageParts;
        }
    }    
}
