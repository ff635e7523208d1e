/*
 * Builds the parameter list for one JWS operation from its WSDL operation and its port type
 * bindings, and supplies the resource behind each list entry. readUnderlyingList chooses the
 * wrapper-style or the non-wrapper-style scan. Each scan returns an insertion-ordered map from a
 * "message:part" style key to a newly built JWSOperationParameterResource. The list then drops a
 * lone output parameter and merges the result into the map field, which resource() reads when
 * Sapphire asks for the resource behind a key. That map is the only state kept between reads, and
 * resource() can only find keys that the latest read left in it.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.common.util.ObjectUtil;
import oracle.eclipse.tools.webservices.model.bindings.IOperationParameter;
import oracle.eclipse.tools.webservices.model.bindings.IPortTypeOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaSimpleType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaType;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessage;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlMessagePart;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperation;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameter;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Resource;

public final class JWSOperationParameterListController extends LayeredListPropertyBinding
{

    private final JWSOperation operation;
    private final Resource resource;
    /**
     * Holds the resource for each list key across reads. readUnderlyingList prunes and extends it,
     * and resource() reads it, so a key missing here yields a null resource.
     */
    private Map<String, JWSOperationParameterResource> map = new HashMap<String, JWSOperationParameterResource>();

    /**
     * The resource passed in here backs parameters created from bindings and from non-wrapper
     * parts. Wrapper-style WSDL parameters are built on the operation's own resource.
     */
    public JWSOperationParameterListController( JWSOperation operation, Resource resource )
    {
        super();
        this.operation = operation;
        this.resource = resource;
    }

    // Find all parameters from WSDL
    @Override
    protected List<?> readUnderlyingList()
    {
        Map<String, JWSOperationParameterResource> foundParameters = null;
        // The wrapper-style flag is read with a default of true, so an unset flag takes the
        // wrapper-style scan.
        if( this.operation.isWrapperStyle().content( true ) )
            foundParameters = refreshWrapperStyle();
        else
            foundParameters = refreshNonWrapperStyle();

        // parameters mirrors the map's iteration order, so lastOutputIndex, which is the position
        // of the most recent output, can be turned back into its key.
        int outputCount = 0;
        int currentIndex = 0;
        int lastOutputIndex = -1;
        List<String> parameters = new ArrayList<String>();
        for( Map.Entry<String, JWSOperationParameterResource> e : foundParameters.entrySet() )
        {
            String key = e.getKey();
            JWSOperationParameterResource param = e.getValue();
            parameters.add( key );
            // isOut yields a string, and parseBoolean treats null or anything other than "true"
            // (ignoring case) as false.
            if( Boolean.parseBoolean( param.isOut() ) )
            {
                outputCount++;
                lastOutputIndex = currentIndex;
            }
            currentIndex++;
        }

        // a single output parameter is not listed
        if( outputCount == 1 )
        {
            String lastKey = parameters.get( lastOutputIndex );
            foundParameters.remove( lastKey );
        }

        // any parameter that isn't found any more, remove it
        for( Iterator<String> keys = this.map.keySet().iterator(); keys.hasNext(); )
        {
            String key = keys.next();
            if( !foundParameters.containsKey( key ) )
                keys.remove();
        }

        // any new parameters we found, add it to the map if it isn't already
        // there
        for( Map.Entry<String, JWSOperationParameterResource> entry : foundParameters.entrySet() )
        {
            String key = entry.getKey();
            // A key that is already present keeps its existing resource object, and the resource
            // just built for it is discarded. Only new keys take the fresh resource.
            if( !this.map.containsKey( key ) )
            {
                this.map.put( key, entry.getValue() );
            }
        }

        // now the map will mirror what we found.
        List<Object> list = new ArrayList<Object>();
        // The keys are returned in the WSDL order that found preserved.
        list.addAll( foundParameters.keySet() );
        return list;
    }

    /**
     * Works in two passes: first over WSDL message parts resolved through their schema elements,
     * then over port type binding parameters that matched nothing. A part whose element resolves
     * to a simple type gives one entry keyed "message:part". One that resolves to a complex type
     * gives one entry per sequence child, keyed "message:part:child". A part whose element or type
     * cannot be resolved gives no entry in the first pass.
     */
    private Map<String, JWSOperationParameterResource> refreshWrapperStyle()
    {
        // List of all parameters, in order found for the wsdl operation in use
        Map<String, JWSOperationParameterResource> found = new LinkedHashMap<String, JWSOperationParameterResource>();
        // Intermediate map target for part elements
        Map<String, JWSOperationParameterResource> foundParts =
            new HashMap<String, JWSOperationParameterResource>();
        // Intermediate map target for wrapped elements
        Map<String, JWSOperationParameterResource> foundElements =
            new HashMap<String, JWSOperationParameterResource>();
        // map from full part name (messageName + partName) to element name
        Map<String, String> partNameToElementName = new HashMap<String, String>();

        // The operation's resource must be a JWSOperationResource, whose operationElement supplies
        // both the WSDL operation and the binding elements.
        JWSOperationResource opResource = (JWSOperationResource) this.operation.resource();
        IWsdlOperation opRef = opResource.operationElement.getWsdlModelElement();
        // First, lets populate parameters from the Wsdl model
        if( opRef != null )
        {
            IWsdlModel wsdlModel = opRef.nearest( IWsdlModel.class );

            for( IWsdlOperationParameter wsdlParameter : opRef.getOperationParams() )
            {
                String messageName = wsdlParameter.getMessageName().text();
                String wsdlParameterName = wsdlParameter.getName().text();
                
                // A missing message name returns at once with what was found so far, skipping the
                // remaining WSDL parameters and the whole binding pass.
                if( messageName == null )
                {
                    System.err.println( "null messageName for param " + wsdlParameterName );
                    return found;
                }

                IWsdlMessage message = wsdlModel.findMessage( messageName );
                // An unknown message ends the WSDL pass through break, but the binding pass below
                // still runs.
                if( message == null )
                {
                    System.err.println( "unable to find message for " + wsdlParameterName );
                    break;
                }

                // Iterate over each message part
                ElementList<IWsdlMessagePart> parts = message.getMessageParts();
                for( IWsdlMessagePart part : parts )
                {
                    String partElementName = part.getElementName().text();
                    String partName = part.getPartName().text();
                    String foundKey = messageName + ":" + partName;
                    // attempt to get the schemaType for the element, either the
                    // referencing typeName, or a local type element
                    ISchemaType type = null;
                    // The type is resolved in this order: a named type through findType, else an
                    // inline complex type, else an inline simple type. If the element itself is
                    // not found, type stays null and the part adds nothing.
                    ISchemaElement schemaElement = wsdlModel.findElement( partElementName );
                    if( schemaElement != null )
                    {
                        String typeName = schemaElement.getTypeName().text();
                        if( typeName != null )
                        {
                            type = wsdlModel.findType( typeName );
                        }
                        else
                        {
                            type = schemaElement.getComplexType().content();
                            if( type == null )
                            {
                                type = schemaElement.getSimpleType().content();
                            }
                        }
                    }

                    if( type instanceof ISchemaSimpleType )
                    {
                        JWSOperationParameterResource jwsParameter =
                            new JWSOperationParameterResource( this.operation, this.operation.resource() );
                        // The entry also goes into foundParts so that the binding pass can match
                        // it by its "message:part" key.
                        found.put( foundKey, jwsParameter );
                        foundParts.put( foundKey, jwsParameter );
                        jwsParameter.partElement.setWsdlModelElement( part );
                        jwsParameter.setSchemaElement( schemaElement );
                        jwsParameter.setWsdlParameter( wsdlParameter );
                    }
                    else if( type instanceof ISchemaComplexType )
                    {
                        List<ISchemaElement> elements = 
                            ((ISchemaComplexType) type).getSequenceElements();
                        for( ISchemaElement subElement : elements )
                        {
                            String name = subElement.getElementName().text();
                            String ref = subElement.getRefName().text();
                            // A non-empty ref name replaces the element name, so referenced
                            // children are keyed and matched by the ref.
                            if( ref != null && ref.length() > 0 )
                                name = ref;
                            // One parameter per child element of the wrapper
                            JWSOperationParameterResource jwsOpParamResource =
                                new JWSOperationParameterResource( this.operation, this.operation.resource() );
                            // Example: message req with part parameters, whose element has the
                            // children a and b, gives the keys req:parameters:a and
                            // req:parameters:b.
                            found.put( foundKey + ":" + name, jwsOpParamResource );
                            // store name in element map to support later
                            // correlation with schemaElement
                            foundElements.put( name, jwsOpParamResource );
                            // store relationship for partName -> elementName.
                            partNameToElementName.put( messageName + ":" +  partName, name );
                            jwsOpParamResource.partElement.setWsdlModelElement( part );
                            jwsOpParamResource.setSchemaElement( subElement );
                            jwsOpParamResource.setWsdlParameter( wsdlParameter );
                        }
                    }
                }// for each part
            }
        }
        // Second, lets populate parameters from the IPortTypeOperation bindings
        List<IPortTypeOperation> operationBindings = opResource.operationElement.getBindingsElements();
        for( IPortTypeOperation portTypeOperation : operationBindings )
        {
            List<IOperationParameter> operationParameters = portTypeOperation.getParameters();
            for( IOperationParameter operationParameter : operationParameters )
            {
                String partName = operationParameter.getPartName().text();
                String messageName = operationParameter.getMessageName().text();
                String foundKey = messageName + ":" + partName;
                // The first attempt uses the "message:part" key, which only simple-type parts were
                // stored under.
                JWSOperationParameterResource jwsParameter = foundParts.get( foundKey );
                if( jwsParameter == null )
                {
                    // Otherwise the binding's type name is taken as a wrapper child name. Example:
                    // a binding for req/parameters with type name a finds child a, and keeps it
                    // only if that resource's part name is parameters.
                    String elementName = operationParameter.getTypeName().text();
                    jwsParameter = foundElements.get( elementName );
                    // need to make sure partName matches elementName so we
                    // don't end up
                    // with the wrong match
                    if( jwsParameter != null && 
                        !ObjectUtil.equal( partName, jwsParameter.getPartName() ) )
                    {
                        jwsParameter = null;
                    }
                }
                if( jwsParameter == null )
                {
                    // All parameters must have an operation parameter
                    // eventhough it might not exist in the Wsdl part.
                    // So, if 'foundParameter' is missing a corresponding parameter, create it.
                    jwsParameter = new JWSOperationParameterResource( this.operation, 
                        this.resource );
                    // The new resource is linked to the binding parameter rather than bound to a
                    // WSDL part, and it is built on the controller's resource rather than the
                    // operation's. A matched parameter is left unchanged.
                    jwsParameter.partElement.link( operationParameter );
                    found.put( foundKey, jwsParameter );
                    foundParts.put( foundKey, jwsParameter );
                }
            }
        }

        return found;
    }

    /**
     * Gives one entry per message part, keyed "message:part" and bound to that part, its looked-up
     * schema element and the WSDL parameter. Afterwards, each binding parameter whose key is not
     * already present gets a new linked entry. The early exits for a null message name or an
     * unknown message behave as in the wrapper scan.
     */
    private Map<String, JWSOperationParameterResource> refreshNonWrapperStyle()
    {
        Map<String, JWSOperationParameterResource> found =
            new LinkedHashMap<String, JWSOperationParameterResource>();

        JWSOperationResource opResource = (JWSOperationResource) this.operation.resource();
        IWsdlOperation opRef = opResource.operationElement.getWsdlModelElement();
        // First, lets populate parameters from the Wsdl model
        if( opRef != null )
        {
            IWsdlModel wsdlModel = opRef.nearest( IWsdlModel.class );

            for( IWsdlOperationParameter wsdlParameter : opRef.getOperationParams() )
            {
                String messageName = wsdlParameter.getMessageName().text();
                String wsdlParameterName = wsdlParameter.getName().text();
                
                if( messageName == null )
                {
                    System.err.println( "null messageName for param " + wsdlParameterName );
                    return found;
                }

                IWsdlMessage message = wsdlModel.findMessage( messageName );
                if( message == null )
                {
                    System.err.println( "unable to find message for " + wsdlParameterName );
                    break;
                }
                ElementList<IWsdlMessagePart> parts = message.getMessageParts();
                for( IWsdlMessagePart part : parts )
                {
                    String partName = part.getPartName().text();
                    JWSOperationParameterResource jwsParameter = 
                        new JWSOperationParameterResource( this.operation, this.resource );
                    // A second part with the same message and part name replaces the earlier entry
                    // but keeps its original position in the LinkedHashMap.
                    found.put( messageName + ":" + partName, jwsParameter );

                    // Bind the parameter type to the part element in the wsdl
                    // model.
                    jwsParameter.partElement.setWsdlModelElement( part );
                    String partElementName = part.getElementName().text();
                    // findElement may return null here, and the resource is still kept with a null
                    // schema element instead of being skipped as in the wrapper scan.
                    jwsParameter.setSchemaElement( wsdlModel.findElement( partElementName ) );
                    jwsParameter.setWsdlParameter( wsdlParameter );
                }
            }
        }
        // Second, lets populate parameters from the IPortTypeOperation bindings
        List<IPortTypeOperation> operationBindings = opResource.operationElement.getBindingsElements();
        for( IPortTypeOperation portTypeOperation : operationBindings )
        {
            List<IOperationParameter> operationParameters = portTypeOperation.getParameters();
            for( IOperationParameter operationParameter : operationParameters )
            {
                String messageName = operationParameter.getMessageName().text();
                String partName = operationParameter.getPartName().text();
                String foundKey = messageName + ":" + partName;
                // Binding parameters match only on the exact "message:part" key; there is no
                // element-name fallback as in the wrapper scan.
                JWSOperationParameterResource jwsParameter = found.get( foundKey );
                if( jwsParameter == null )
                {
                    // All parameters must have an operation parameter
                    // eventhough it might not exist in the Wsdl part.
                    // So, if 'foundParameter' is missing a corresponding parameter, create it.
                    jwsParameter = new JWSOperationParameterResource( this.operation, this.resource );
                    jwsParameter.partElement.link( operationParameter );
                    found.put( foundKey, jwsParameter );
                }
            }
        }

        return found;
    }

    // Every list entry is a JWSOperationParameter
    @Override
    public ElementType type( Resource resource )
    {
        return JWSOperationParameter.TYPE;
    }

    // Look up the resource for a list key
    @Override
    protected Resource resource( Object obj )
    {
        // Returns null for any key the last readUnderlyingList did not keep.
        return this.map.get( obj );
    }

}
