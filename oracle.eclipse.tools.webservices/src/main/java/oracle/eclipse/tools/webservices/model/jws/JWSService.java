/*
 * Declares the Sapphire model element for one JWS service and its six value properties. Port,
 * binding and service names are read-only values that are refreshed from paths under the bindings
 * set. The class name is editable, checked by JavaClassNameValidator and backed by
 * JWSServiceClassNameService. The MIME flag is a Boolean whose value comes from
 * JWSServiceMimeEnabledService.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.internal.JavaClassNameValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSServiceClassNameService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSServiceMimeEnabledService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface JWSService extends Element {
    
    /**
     * Interface fields are initialized in text order, so TYPE must stay above every property that
     * is registered with it, or those properties would get a null type.
     */
    ElementType TYPE = new ElementType( JWSService.class );

    /**
     * DependsOn makes Sapphire refresh this value whenever the named property at that absolute
     * path changes.
     */
    @ReadOnly
    @DependsOn( "/BindingsSet/ServicePorts/PortName" )
    ValueProperty PROP_PORT_NAME = new ValueProperty( TYPE, "PortName" ); //$NON-NLS-1$

    Value<String> getPortName();
    void setPortName(String value);

    @ReadOnly
    @DependsOn( "/BindingsSet/Bindings/BindingName" )
    ValueProperty PROP_BINDING_NAME = new ValueProperty( TYPE, "BindingName" ); //$NON-NLS-1$

    Value<String> getBindingName();

    @ReadOnly
    @DependsOn( "/BindingsSet/Services/ServiceName" )
    ValueProperty PROP_SERVICE_NAME = new ValueProperty( TYPE, "ServiceName" ); //$NON-NLS-1$

    Value<String> getServiceName();

    /**
     * Both services are attached to ClassName, and the value is refreshed when the local
     * ServiceName or any bindings service ClassName changes.
     */
    @Services
    (
        {
            @Service( impl = JavaClassNameValidator.class ),
            @Service( impl = JWSServiceClassNameService.class )
        }
    )
    @DependsOn( { "ServiceName", "/BindingsSet/Services/ClassName" } ) //$NON-NLS-1$ //$NON-NLS-2$
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" ); //$NON-NLS-1$
    
    Value<String> getClassName();
    void setClassName(String value);

    @DependsOn( "/BindingsSet/Services/Javadoc" )
    ValueProperty PROP_JAVA_DOC = new ValueProperty( TYPE, "JavaDoc" ); //$NON-NLS-1$
    
    Value<String> getJavaDoc();
    void setJavaDoc(String value);

    /**
     * Stored as text but typed as Boolean, so isMimeContentEnabled returns a parsed Boolean value.
     */
    @DependsOn( { "/BindingsSet/Bindings/EnableMIMEContent", "/MimeContentEnabled" } ) //$NON-NLS-1$ //$NON-NLS-2$
    @Service( impl=JWSServiceMimeEnabledService.class )
    @Type( base = Boolean.class )
    ValueProperty PROP_MIME_CONTENT_ENABLED = new ValueProperty( TYPE, "MimeContentEnabled" ); //$NON-NLS-1$
    
    Value<Boolean> isMimeContentEnabled();
    void setMimeContentEnabled( Boolean value );
    /**
     * Takes the text form of the flag, which Sapphire converts to the Boolean type declared above.
     */
    void setMimeContentEnabled( String value );
}
