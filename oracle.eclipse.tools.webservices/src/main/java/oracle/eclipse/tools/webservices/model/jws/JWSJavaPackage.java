/*
 * Models the Java package that generated code goes into, as a Sapphire element. It holds the
 * package name, its Javadoc and the target XML namespace. Both the name and the Javadoc follow the
 * definitions-level bindings of the root BindingsSet.
 */
package oracle.eclipse.tools.webservices.model.jws;

import oracle.eclipse.tools.webservices.model.internal.JavaPackageNameValidator;
import oracle.eclipse.tools.webservices.model.jws.internal.PackageNameDefaultProvider;
import oracle.eclipse.tools.webservices.model.jws.internal.URIValidator;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface JWSJavaPackage extends Element
{
    ElementType TYPE = new ElementType( JWSJavaPackage.class );

    // *** Name ***

    @Services
    (
        {
            // JavaPackageNameValidator runs the JDT package-name check at the 1.5 source and
            // compliance level. PackageNameDefaultProvider supplies the value when none is set.
            // The value is recomputed when the definitions PackageName binding changes.
            @Service( impl = JavaPackageNameValidator.class ),
            @Service( impl = PackageNameDefaultProvider.class )
        }
    )
    @DependsOn( "/BindingsSet/Definitions/PackageName" )
    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

    Value<String> getName();
    void setName( String value );

    // *** JavaDoc ***

    @DependsOn( "/BindingsSet/Definitions/PackageJavadoc" )
    ValueProperty PROP_JAVA_DOC = new ValueProperty( TYPE, "JavaDoc" );

    /**
     * Recomputed when the definitions PackageJavadoc binding changes.
     */
    Value<String> getJavaDoc();
    void setJavaDoc( String value );

    // *** TargetNamespace ***

    @Service( impl = URIValidator.class )
    ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty( TYPE, "TargetNamespace" );

    /**
     * URIValidator checks that the namespace is a URI.
     */
    Value<String> getTargetNamespace();
    void setTargetNamespace( String value );
}
