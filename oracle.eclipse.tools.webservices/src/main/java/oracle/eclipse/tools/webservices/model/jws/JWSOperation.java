/*
 * Sapphire element for one web service operation, exposing read-only facts (operation name, return
 * type, wrapper style, one-way) beside editable settings (method name, Javadoc, wrapper style and
 * async mapping switches). Services named in the annotations validate or supply values. DependsOn
 * paths make a property re-evaluate when the named properties change, whether they are on this
 * element, on the parent ("../") or under the BindingsSet root ("/BindingsSet/...").
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.internal.JavaIdentifierValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSOperationAsyncEnabledService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSOperationMethodNameService;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSOperationNameValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSOperationValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSOperationWrapperEnabledService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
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
 * Operation model interface.
 */

public interface JWSOperation extends Element
{
    /**
     * Every property definition below is registered against this element type, and the strings
     * given to them are the names that DependsOn paths refer to.
     */
    ElementType TYPE = new ElementType(JWSOperation.class);

  //Attribute >>> operationName
    @Services ( { @Service ( impl = JWSOperationNameValidator.class ),
       @Service ( impl = JWSOperationValidator.class )})
    @ReadOnly
    ValueProperty PROP_OPERATION_NAME = new ValueProperty(TYPE, "OperationName"); //$NON-NLS-1$

    Value<String> getOperationName();
    void setOperationName( String value );

    //Attribute >>> methodName
    @Services ( { @Service ( impl = JavaIdentifierValidator.class ),
       @Service ( impl = JWSOperationMethodNameService.class )})
    @DependsOn ( { "OperationName", "/BindingsSet/Operations/MethodName" } ) //$NON-NLS-1$ //$NON-NLS-2$
    ValueProperty PROP_METHOD_NAME = new ValueProperty(TYPE, "MethodName"); //$NON-NLS-1$

    /**
     * The method name must pass the Java identifier check. It is re-evaluated when the operation
     * name or any operation's MethodName in the bindings set changes.
     */
    Value<String> getMethodName();
    void setMethodName( String value );

    //Attribute >>> returnType
    @ReadOnly
    ValueProperty PROP_RETURN_TYPE = new ValueProperty(TYPE, "ReturnType"); //$NON-NLS-1$

    Value<String> getReturnType();

    //Child List Property >>>  operationParameters
    @Type(base = JWSOperationParameter.class)
    @DependsOn ( { "WrapperStyleEnabled", "OperationName" }) //$NON-NLS-1$ //$NON-NLS-2$
    ListProperty PROP_PARAMETERS = new ListProperty(TYPE, "Parameters"); //$NON-NLS-1$

    /**
     * The parameter list is re-evaluated when wrapper style is switched or the operation name
     * changes.
     */
    ElementList<JWSOperationParameter> getParameters();

    //Child List Property >>>  faults
    @Type(base = JWSFault.class)
    @DependsOn ( { "/BindingsSet/Faults", "OperationName" }) //$NON-NLS-1$ //$NON-NLS-2$
    ListProperty PROP_FAULTS = new ListProperty(TYPE, "Faults"); //$NON-NLS-1$

    /**
     * The faults are re-evaluated whenever the bindings set's fault list or this operation's name
     * changes.
     */
    ElementList<JWSFault> getFaults();
    //Attribute >>> javaDoc
    @DependsOn("/BindingsSet/Operations/Javadoc") //$NON-NLS-1$
    ValueProperty PROP_JAVA_DOC = new ValueProperty(TYPE, "JavaDoc"); //$NON-NLS-1$

    Value<String> getJavaDoc();
    void setJavaDoc( String value );

    //Attribute >>> wrapperStyle
    @Type(base = Boolean.class)
    @ReadOnly
    @DependsOn ( "WrapperStyleEnabled" ) //$NON-NLS-1$
    ValueProperty PROP_WRAPPER_STYLE = new ValueProperty(TYPE, "WrapperStyle"); //$NON-NLS-1$

    /**
     * This value is read-only here and is refreshed whenever WrapperStyleEnabled changes.
     */
    Value<Boolean> isWrapperStyle();

    //Attribute >>> enableWrapperStyle
    @Type(base = Boolean.class)
    @Service ( impl = JWSOperationWrapperEnabledService.class )
    @DependsOn ( { "/BindingsSet/Operations/EnableWrapperStyle", "../WrapperStyleEnabled" }) //$NON-NLS-1$ //$NON-NLS-2$
    ValueProperty PROP_WRAPPER_STYLE_ENABLED = new ValueProperty(TYPE, "WrapperStyleEnabled"); //$NON-NLS-1$

    /**
     * The switch is served by its own service. It follows the bindings set's EnableWrapperStyle
     * entries and the parent's WrapperStyleEnabled, so a setting made at the parent level is
     * reflected here.
     */
    Value<Boolean> isWrapperStyleEnabled();
    void setWrapperStyleEnabled( Boolean value );
    /**
     * The String overload takes the value as text rather than as a Boolean.
     */
    void setWrapperStyleEnabled( String value );

    //Attribute >>> enableAsyncMapping
    @Type(base = Boolean.class)
    @Service ( impl = JWSOperationAsyncEnabledService.class )
    @DependsOn ( { "/BindingsSet/Operations/EnableAsyncMapping", "../AsyncEnabled" }) //$NON-NLS-1$ //$NON-NLS-2$
    ValueProperty PROP_ASYNC_ENABLED = new ValueProperty(TYPE, "AsyncEnabled"); //$NON-NLS-1$

    /**
     * Async mapping follows the same pattern as wrapper style: bindings set entries plus the
     * parent's AsyncEnabled.
     */
    Value<Boolean> isAsyncEnabled();
    void setAsyncEnabled( Boolean value );
    void setAsyncEnabled( String value );

    //Attribute >>> oneWay
    @Type(base = Boolean.class)
    @ReadOnly
    ValueProperty PROP_ONE_WAY = new ValueProperty(TYPE, "OneWay"); //$NON-NLS-1$

    Value<Boolean> isOneWay();
}
