/*
 * Serves as the top-level Sapphire element for one WSDL. It holds the WSDL URI, the parsed WSDL
 * model, the JAX-WS BindingsSet, a shared Java package, and global wrapper-style, async and MIME
 * flags. Its lists of endpoint interfaces, implementations, web services and handler chains hold
 * the generated Java views. DependsOn paths here have no leading slash, so they resolve against
 * this element's own BindingsSet child.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.jws.internal.URIValidator;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementHandle;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementProperty;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Type;

/**
 * JWSModelGroup element.
 *
 */
public interface JWSModelGroup extends Element
{
    ElementType TYPE = new ElementType( JWSModelGroup.class );

    // *** WsdlURI ***

    @Service( impl = URIValidator.class )
    @DependsOn( "BindingsSet/WsdlUri" )
    ValueProperty PROP_WSDL_URI = new ValueProperty( TYPE, "WsdlURI" );

    /**
     * URIValidator checks the value, and it is recomputed when the BindingsSet WsdlUri changes.
     */
    Value<String> getWsdlURI();
    void setWsdlURI( String value );

    // *** ServiceEndpointInterfaces ***

    @Type( base = JWSModel.class )
    @DependsOn( { "BindingsSet/Faults", "BindingsSet/Operations", "BindingsSet/PortTypes" } )
    ListProperty PROP_SERVICE_ENDPOINT_INTERFACES = new ListProperty( TYPE, "ServiceEndpointInterfaces" );

    /**
     * Recomputed when the fault, operation or port-type bindings change.
     */
    ElementList<JWSModel> getServiceEndpointInterfaces();

    // *** ServiceImplementations ***

    @Type( base = JWSModel.class )
    ListProperty PROP_SERVICE_IMPLEMENTATIONS = new ListProperty( TYPE, "ServiceImplementations" );

    /**
     * Declares no dependencies, so it is not tied to binding changes.
     */
    ElementList<JWSModel> getServiceImplementations();

    // *** JavaWebServices ***

    @Type( base = JWSModel.class )
    @DependsOn( { "BindingsSet/WsdlUri", "BindingsSet/Faults", "BindingsSet/Operations", "BindingsSet/PortTypes" } )
    ListProperty PROP_JAVA_WEBSERVICES = new ListProperty( TYPE, "JavaWebServices" );

    /**
     * Depends on the same bindings as the endpoint interfaces and also on WsdlUri.
     */
    ElementList<JWSModel> getJavaWebServices();

    // *** JavaPackage ***

    @Type( base = JWSJavaPackage.class )
    ElementProperty PROP_JAVA_PACKAGE = new ElementProperty( TYPE, "JavaPackage" );

    ElementHandle<JWSJavaPackage> getJavaPackage();

    // *** BindingsSet ***

    @Type( base = IBindingsSet.class )
    ElementProperty PROP_BINDINGS_SET = new ElementProperty( TYPE, "BindingsSet" );

    /**
     * Holds the JAX-WS binding customizations that most other properties here are recomputed from.
     */
    ElementHandle<IBindingsSet> getBindingsSet();

    // *** WrapperStyleEnabled ***

    @Type( base = Boolean.class )
    @DefaultValue( text = "true" )
    @DependsOn( "BindingsSet/Definitions/EnableWrapperStyle" )
    ValueProperty PROP_WRAPPER_STYLE_ENABLED = new ValueProperty( TYPE, "WrapperStyleEnabled" );

    /**
     * Defaults to true when unset. It is recomputed when the definitions EnableWrapperStyle
     * binding changes, and JWSModel's wrapper-style flag depends on a root-level property of this
     * name.
     */
    Value<Boolean> isWrapperStyleEnabled();
    void setWrapperStyleEnabled( Boolean value );
    void setWrapperStyleEnabled( String value );

    // *** AsyncEnabled ***

    @Type( base = Boolean.class )
    @DefaultValue( text = "true" )
    @DependsOn( "BindingsSet/Definitions/EnableAsyncMapping" )
    ValueProperty PROP_ASYNC_ENABLED = new ValueProperty( TYPE, "AsyncEnabled" );

    /**
     * Defaults to true when unset. It is recomputed when the definitions EnableAsyncMapping
     * binding changes.
     */
    Value<Boolean> isAsyncEnabled();
    void setAsyncEnabled( Boolean value );
    void setAsyncEnabled( String value );

    // *** MimeContentEnabled ***

    @Type( base = Boolean.class )
    @DefaultValue( text = "true" )
    @DependsOn( "BindingsSet/Definitions/EnableMIMEContent" )
    ValueProperty PROP_MIME_CONTENT_ENABLED = new ValueProperty( TYPE, "MimeContentEnabled" );

    /**
     * Defaults to true when unset. It is recomputed when the definitions EnableMIMEContent binding
     * changes.
     */
    Value<Boolean> isMimeContentEnabled();
    void setMimeContentEnabled( Boolean value );
    void setMimeContentEnabled( String value );

    // *** HandlerChains ***

    @Type( base = JWSHandlerChain.class )
    @DependsOn( "BindingsSet/WsdlUri" )
    ListProperty PROP_HANDLER_CHAINS = new ListProperty( TYPE, "HandlerChains" );

    /**
     * Recomputed when the BindingsSet WsdlUri changes.
     */
    ElementList<JWSHandlerChain> getHandlerChains();

    // *** WsdlModel ***

    @Type( base = IWsdlModel.class )
    @DependsOn( "BindingsSet/WsdlUri" )
    ElementProperty PROP_WSDL_MODEL = new ElementProperty( TYPE, "WsdlModel" );

    /**
     * Parsed WSDL content, recomputed when the BindingsSet WsdlUri changes.
     */
    ElementHandle<IWsdlModel> getWsdlModel();
}
