/*
 * Models a WSDL fault binding as a Sapphire element. Its name, operation and service identify the
 * fault, and its generated Java class name and Javadoc follow the shared fault bindings. Calling
 * removeFaultBinding delegates to FaultResource.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.internal.JavaClassNameValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.FaultResource;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSFaultClassNameService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSFaultNameValidator;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface JWSFault extends Element
{
    ElementType TYPE = new ElementType( JWSFault.class );

    // *** FaultName ***

    @Service( impl = JWSFaultNameValidator.class )
    @ReadOnly
    ValueProperty PROP_FAULT_NAME = new ValueProperty( TYPE, "FaultName" );

    /**
     * JWSFaultNameValidator checks this value, and the property is marked read-only, even though a
     * setter is declared.
     */
    Value<String> getFaultName();
    void setFaultName( String value );

    // *** OperationName ***

    ValueProperty PROP_OPERATION_NAME = new ValueProperty( TYPE, "OperationName" );

    Value<String> getOperationName();
    void setOperationName( String value );

    // *** ServiceName ***

    ValueProperty PROP_SERVICE_NAME = new ValueProperty( TYPE, "ServiceName" );

    Value<String> getServiceName();
    void setServiceName( String value );

    // *** RemoveFaultBinding ***

    @DelegateImplementation( FaultResource.class )
    void removeFaultBinding();

    // *** ClassName ***

    @Services
    (
        {
            // The class name must have no dot; JavaClassNameValidator rejects any dot before
            // running the JDT type-name check at the 1.5 source and compliance level. A JDT
            // warning or error is reported with the element's class name and "ClassName" in front
            // of the message, while any other severity counts as OK. JWSFaultClassNameService
            // works alongside the validator. The value is recomputed when FaultName or the root
            // BindingsSet fault ClassName changes.
            @Service( impl = JavaClassNameValidator.class ),
            @Service( impl = JWSFaultClassNameService.class )
        }
    )
    @DependsOn( { "FaultName", "/BindingsSet/Faults/ClassName" } )
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" );

    Value<String> getClassName();
    void setClassName( String value );

    // *** JavaDoc ***

    @DependsOn( "/BindingsSet/Faults/Javadoc" )
    ValueProperty PROP_JAVA_DOC = new ValueProperty( TYPE, "JavaDoc" );

    /**
     * Recomputed when the fault Javadoc under the root BindingsSet changes.
     */
    Value<String> getJavaDoc();
    void setJavaDoc( String value );
}
