/*
 * Customization element bound to a "bindings" child, holding package settings, three boolean flags
 * and a list of handler chains. The package name goes through AttributeValuePropertyBinding to
 * package/@name, while the package javadoc is bound directly to package/javadoc, so both share one
 * package element. Clearing the name removes that element only when no non-text child such as the
 * javadoc remains. Each flag is the text of its own child element and reads as true when that
 * child is absent.
 */
package oracle.eclipse.tools.webservices.model.bindings;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Type;
import org.eclipse.sapphire.modeling.xml.annotations.CustomXmlValueBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlListBinding;
import org.eclipse.sapphire.modeling.xml.annotations.XmlNamespace;

/**
 * Declares the javaee prefix used by the handler-chains path below.
 */
@XmlNamespace(uri="http://java.sun.com/xml/ns/javaee", prefix = "javaee")
@XmlBinding(path="bindings")
public interface IDefinitions extends IBindingsElement
{

    ElementType TYPE = new ElementType( IDefinitions.class );
	
    /**
     * Its entry in AttributeValuePropertyBinding has no fallback property, so a cleared name is
     * never refilled.
     */
    @CustomXmlValueBinding(impl=AttributeValuePropertyBinding.class)
    ValueProperty PROP_PACKAGE_NAME = new ValueProperty( TYPE, "PackageName" ); //$NON-NLS-1$

    Value<String> getPackageName();
    void setPackageName( String value );

    /**
     * Shares the package parent element with the package name, which keeps that element alive when
     * the name is cleared.
     */
    @XmlBinding(path="package/javadoc")
    ValueProperty PROP_PACKAGE_JAVADOC = new ValueProperty( TYPE, "PackageJavadoc" ); //$NON-NLS-1$

    Value<String> getPackageJavadoc();
    void setPackageJavadoc( String value );

    /**
     * The default text "true" applies when the enableWrapperStyle child is missing.
     */
    @Type(base=Boolean.class)
    @DefaultValue(text = "true")
    @XmlBinding(path="enableWrapperStyle")
    ValueProperty PROP_ENABLE_WRAPPER_STYLE = new ValueProperty( TYPE, "EnableWrapperStyle" ); //$NON-NLS-1$

    Value<Boolean> getEnableWrapperStyle();
    void setEnableWrapperStyle( Boolean value );
    void setEnableWrapperStyle( String value );

    @Type(base=Boolean.class)
    @DefaultValue(text = "true")
    @XmlBinding(path="enableAsyncMapping")
    ValueProperty PROP_ENABLE_ASYNC_MAPPING = new ValueProperty( TYPE, "EnableAsyncMapping" ); //$NON-NLS-1$

    Value<Boolean> getEnableAsyncMapping();
    void setEnableAsyncMapping( Boolean value );
    void setEnableAsyncMapping( String value );

    @Type(base=Boolean.class)
    @DefaultValue(text = "true")
    @XmlBinding(path="enableMIMEContent")
    ValueProperty PROP_ENABLE_MIME_CONTENT = new ValueProperty( TYPE, "EnableMIMEContent" ); //$NON-NLS-1$

    Value<Boolean> getEnableMimeContent();
    void setEnableMimeContent( Boolean value );
    void setEnableMimeContent( String value );

    /**
     * Handler chains sit under a javaee:handler-chains wrapper element, and each handler-chain
     * child becomes one IHandlerChain entry.
     */
    @Type(base=IHandlerChain.class)
    @XmlListBinding(mappings = { @XmlListBinding.Mapping (element = "handler-chain", type = IHandlerChain.class ) }, path = "javaee:handler-chains") //$NON-NLS-1$ //$NON-NLS-2$
    ListProperty PROP_HANDLER_CHAINS = new ListProperty( TYPE, "HandlerChains" ); //$NON-NLS-1$

    ElementList<IHandlerChain> getHandlerChains();
}
