/*
 * Supplies the default name of a JWS operation parameter and recomputes it whenever the enclosing
 * operation's WrapperStyle content changes. initDefaultValueService attaches a listener on
 * "../WrapperStyle" that calls refresh, and dispose detaches it with the same path. compute
 * delegates to getDefault. In wrapper style, getDefault derives the name from the parameter's
 * schema element; otherwise it uses the bound WSDL part name.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessagePart;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.ValueProperty;

public class JWSOperationParameterNameService extends JWSDefaultValueService
{

    /**
     * The WrapperStyle property; the element type that owns it is the target of the ancestor walk.
     */
    private final ValueProperty defaultProperty = JWSOperation.PROP_WRAPPER_STYLE;
    private Element parent;
    private Listener listener;

    @Override
    protected void initDefaultValueService()
    {
        ValueProperty property = context( ValueProperty.class );
        Element element = context( Element.class );
        if( property != null && element != null )
        {
            this.parent = element;
            // Climbs through parent properties until it reaches an element of the type that owns
            // WrapperStyle. parent ends up null when no ancestor has that type, and stays unset
            // when the context lacks a property or an element.
            while( this.parent != null && 
                this.defaultProperty.getModelElementType() != this.parent.type() )
            {
                Property p = this.parent.parent();
                this.parent = ( p == null ) ? null : p.element();
            }

        }

        this.listener = new FilteredListener<PropertyContentEvent>()
        {
            @Override
            protected void handleTypedEvent( PropertyContentEvent event )
            {
                JWSOperationParameterNameService.this.refresh();
            }
        };
        // Assumes the context holds a JWSOperationParameter. The path resolves to the WrapperStyle
        // property of the parameter's parent element.
        JWSOperationParameter model = context( JWSOperationParameter.class );
        model.attach( this.listener, "../WrapperStyle" ); //$NON-NLS-1$
    }

    @Override
    public void dispose()
    {
        if( this.listener != null )
        {
            JWSOperationParameter model = context( JWSOperationParameter.class );
            model.detach( this.listener, "../WrapperStyle" ); //$NON-NLS-1$
            this.listener = null;
        }
        super.dispose();
    }

    @Override
    protected String compute()
    {
        Element modelElement = context(Element.class);
        if( modelElement != null )
            return getDefault( modelElement );
        // With no element in context, the default is the empty string, whereas getDefault can
        // return null.
        return ""; //$NON-NLS-1$
    }

    public String getDefault( Element element )
    {
        // The cast below requires the element's resource to be a JWSOperationParameterResource.
        assert element instanceof JWSOperationParameter;
        JWSOperationParameterResource operationParam = 
            (JWSOperationParameterResource)element.resource();

        JWSOperation jwsOperation = element.nearest(JWSOperation.class);
        
        // Only an explicit true counts as wrapper style; null content falls through to the
        // part-name branch.
        if( jwsOperation != null && Boolean.TRUE.equals( jwsOperation.isWrapperStyle().content() ) )
        {
            ISchemaElement schema = operationParam.getSchemaElement();
            if( schema == null )
                return null;
                
            // Use the element name with its first letter lower-cased
            String name = schema.getRefName().text();
            // The ref name takes priority over the element name, and a null or empty result is
            // returned unchanged.
            if( name == null || name.length() == 0 )
                name = schema.getElementName().text();
            if( name == null || name.length() == 0 )
                return name;
            // Example: element name OrderId gives orderId, and a one-letter name X gives x.
            StringBuilder paramName = new StringBuilder( name.substring( 0, 1 ).toLowerCase() );
            if( name.length() > 1 )
                paramName.append( name.substring( 1 ) );
            return paramName.toString();
        }

        // Outside wrapper style, the name is the part name of the bound WSDL part, or null when no
        // part is bound.
        IWsdlMessagePart part = operationParam.partElement.getWsdlModelElement();
        return ( part == null ) ? null : part.getPartName().text();
    }
}
