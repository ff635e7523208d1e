/*
 * Models one generated Java web service, either an endpoint interface or an implementation, as a
 * Sapphire element. It ties together the Java package, the WSDL URI, the service name, the Java
 * class name and Javadoc, wrapper-style and async flags, handlers, operations and services. Most
 * properties declare DependsOn paths into the root BindingsSet, so their values are recomputed
 * when the related JAX-WS bindings change. JWSModelGroup holds these elements in three lists.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.internal.JavaClassNameValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSModelAsyncEnabledService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSModelClassNameService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSModelServiceNameValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSModelValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSModelWrapperEnabledService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementHandle;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementProperty;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;
import org.eclipse.sapphire.modeling.annotations.Type;

/**
 * JWSModel element.
 *
 */
public interface JWSModel extends Element
{
    ElementType TYPE = new ElementType( JWSModel.class );

    // *** JavaPackage ***

    @Type( base = JWSJavaPackage.class )
    @ReadOnly
    ElementProperty PROP_JAVA_PACKAGE = new ElementProperty( TYPE, "JavaPackage" );

    /**
     * Read-only child element that holds the package name, its Javadoc and the target namespace.
     */
    ElementHandle<JWSJavaPackage> getJavaPackage();

    // *** WsdlURI ***

    @ReadOnly
    ValueProperty PROP_WSDL_URI = new ValueProperty( TYPE, "WsdlURI" );

    /**
     * Read-only, with no setter declared.
     */
    Value<String> getWsdlURI();

    // *** Operations ***

    @Type( base = JWSOperation.class )
    @DependsOn( { "/BindingsSet/Operations", "/BindingsSet/Faults" } )
    ListProperty PROP_OPERATIONS = new ListProperty( TYPE, "Operations" );

    /**
     * Recomputed when the root BindingsSet operation or fault bindings change.
     */
    ElementList<JWSOperation> getOperations();

    // *** ServiceName ***

    @ReadOnly
    @Services
    (
        {
            // Two services check the name: JWSModelServiceNameValidator and JWSModelValidator. The
            // property is read-only even though a setter is declared.
            @Service( impl = JWSModelServiceNameValidator.class ),
            @Service( impl = JWSModelValidator.class )
        }
    )
    ValueProperty PROP_SERVICE_NAME = new ValueProperty( TYPE, "ServiceName" );

    Value<String> getServiceName();
    void setServiceName( String value );

    // *** ClassName ***

    @Services
    (
        {
            // A name with a dot is rejected before the JDT type-name check runs.
            // JWSModelClassNameService is also attached. The value is recomputed when ServiceName
            // or the port-type ClassName binding changes.
            @Service( impl = JavaClassNameValidator.class ),
            @Service( impl = JWSModelClassNameService.class )
        }
    )
    @DependsOn( { "ServiceName", "/BindingsSet/PortTypes/ClassName" } )
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" );

    Value<String> getClassName();
    void setClassName( String value );

    // *** JavaDoc ***

    @DependsOn( "/BindingsSet/PortTypes/ClassName" )
    ValueProperty PROP_JAVA_DOC = new ValueProperty( TYPE, "JavaDoc" );

    /**
     * Recomputed when the port-type ClassName binding changes.
     */
    Value<String> getJavaDoc();
    void setJavaDoc( String value );

    // *** WrapperStyleEnabled ***

    @Type( base = Boolean.class )
    @Service( impl = JWSModelWrapperEnabledService.class )
    @DependsOn( { "/BindingsSet/PortTypes/EnableWrapperStyle", "/WrapperStyleEnabled" } )
    ValueProperty PROP_WRAPPER_STYLE_ENABLED = new ValueProperty( TYPE, "WrapperStyleEnabled" );

    /**
     * JWSModelWrapperEnabledService works out this flag. It is recomputed when the port-type
     * EnableWrapperStyle binding or a root-level WrapperStyleEnabled property changes. The setters
     * take either a Boolean or its text form.
     */
    Value<Boolean> isWrapperStyleEnabled();
    void setWrapperStyleEnabled( Boolean value );
    void setWrapperStyleEnabled( String value );

    // *** AsyncEnabled ***

    @Type( base = Boolean.class )
    @Service( impl = JWSModelAsyncEnabledService.class )
    @DependsOn( { "/BindingsSet/PortTypes/EnableAsyncMapping", "/AsyncEnabled" } )
    ValueProperty PROP_ASYNC_ENABLED = new ValueProperty( TYPE, "AsyncEnabled" );

    /**
     * JWSModelAsyncEnabledService works out this flag. It is recomputed when the port-type
     * EnableAsyncMapping binding or a root-level AsyncEnabled property changes. The setters accept
     * Boolean or text.
     */
    Value<Boolean> isAsyncEnabled();
    void setAsyncEnabled( Boolean value );
    void setAsyncEnabled( String value );

    // *** Handlers ***

    @Type( base = JWSHandler.class )
    ListProperty PROP_HANDLERS = new ListProperty( TYPE, "Handlers" );

    /**
     * Handlers declared directly on this service model.
     */
    ElementList<JWSHandler> getHandlers();

    // *** Services ***

    @Type( base = JWSService.class )
    @DependsOn( { "/BindingsSet/Bindings", "/BindingsSet/ServicePorts", "/BindingsSet/Services" } )
    ListProperty PROP_SERVICES = new ListProperty( TYPE, "Services" );

    /**
     * Recomputed when the bindings, service ports or services under the root BindingsSet change.
     */
    ElementList<JWSService> getServices();

}
