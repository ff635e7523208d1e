/*
 * Backs a JWSJavaPackage element with a definitions entry in the bindings set of the JWSModelGroup
 * given at construction. The entry is handled by a JWSModelElement built in init, and the package
 * name and javadoc are read and written through two BindingsPropertyDef2 objects over it. The
 * target namespace is instead computed from the group by PackageNameDefaultProvider and cannot be
 * set. createBinding routes the three JWSJavaPackage properties to the matching getters and
 * setters.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.xml.XmlElement;

public final class JavaPackageResource extends Resource {

    private final JWSModelGroup group;

    /**
     * definitionsElement, name and javadoc are built only in init, so the getters and setters for
     * name and javadoc fail on null until init has run.
     */
    private JWSModelElement<JavaPackageResource, IWsdlModel, IDefinitions> definitionsElement;

    private BindingsPropertyDef2<JavaPackageResource, IWsdlModel, IDefinitions, Value<String>> name;

    private BindingsPropertyDef2<JavaPackageResource, IWsdlModel, IDefinitions, Value<String>> javadoc;

    /**
     * Only stores the group; the definitions element and property defs are set up later in init.
     */
    public JavaPackageResource(final JWSModelGroup group, final Resource parent) {
        super(parent);

        this.group = group;
    }

    @Override
    public void init(final Element element) {
        super.init(element);

        // The definitions element passes null where the service-side elements pass a bindings key
        // property, and it uses the definitions node-name pattern.
        this.definitionsElement =
                new JWSModelElement<JavaPackageResource, IWsdlModel, IDefinitions>(null, null,
                        NodeNameBinding.Patterns.definitions) {

                    @Override
                    protected JWSJavaPackage getModelElement() {
                        // The bound element is cast to JWSJavaPackage, so this resource must be
                        // attached to an element of that type.
                        return (JWSJavaPackage) JavaPackageResource.this.element();
                    }

                    @Override
                    protected IDefinitions createNewBindings() {
                        return JavaPackageResource.this.group.getBindingsSet().content(true).getDefinitions().insert();
                    }

                    @Override
                    protected List<IDefinitions> getBindingsElements() {
                        // Reading copes with missing bindings content by returning an empty list;
                        // creating makes the content if missing; listing invalids assumes the content exists.
                        if (JavaPackageResource.this.group.getBindingsSet().content() != null) {
                            return JavaPackageResource.this.group.getBindingsSet().content().getDefinitions();
                        } else {
                            return Collections.emptyList();
                        }
                    }

                    @Override
                    protected List<IInvalid> getInvalidElements() {
                        return JavaPackageResource.this.group.getBindingsSet().content().getInvalids();
                    }
                };

        // Name and javadoc both live on the definitions entry; javadoc gets name as its trailing
        // argument, mirroring the class name and javadoc pairing in JWSServiceResource.
        this.name =
                new BindingsPropertyDef2<JavaPackageResource, IWsdlModel, IDefinitions, Value<String>>(
                        this.definitionsElement, IDefinitions.PROP_PACKAGE_NAME, null, JWSJavaPackage.PROP_NAME);

        this.javadoc =
                new BindingsPropertyDef2<JavaPackageResource, IWsdlModel, IDefinitions, Value<String>>(
                        this.definitionsElement, IDefinitions.PROP_PACKAGE_JAVADOC, null, JWSJavaPackage.PROP_JAVA_DOC,
                        this.name);
    }

    /**
     * Returns null for any property other than name, javadoc and target namespace; the target
     * namespace binding's write reaches setTargetNamespace, which ignores the value.
     */
    @Override
    protected PropertyBinding createBinding(final Property property) {
        final PropertyDef definition = property.definition();

        if (definition == JWSJavaPackage.PROP_NAME) {

            return new ValuePropertyBinding() {

                @Override
                public String read() {
                    return getName();
                }

                @Override
                public void write(final String value) {
                    setName(value);
                }
            };
        }

        if (definition == JWSJavaPackage.PROP_JAVA_DOC) {

            return new ValuePropertyBinding() {

                @Override
                public String read() {
                    return getJavaDoc();
                }

                @Override
                public void write(final String value) {
                    setJavaDoc(value);
                }
            };
        }

        if (definition == JWSJavaPackage.PROP_TARGET_NAMESPACE) {

            return new ValuePropertyBinding() {

                @Override
                public String read() {
                    return getTargetNamespace();
                }

                @Override
                public void write(final String value) {
                    setTargetNamespace(value);
                }
            };
        }

        return null;
    }

    /**
     * The canSet methods report which properties accept writes: name and javadoc do, target
     * namespace does not, which matches the empty setTargetNamespace.
     */
    public boolean canSetJavaDoc() {
        return true;
    }

    public boolean canSetName() {
        return true;
    }

    public boolean canSetTargetNamespace() {
        return false;
    }

    public String getJavaDoc() {
        return this.javadoc.get();
    }

    public String getName() {
        return this.name.get();
    }

    /**
     * Computed on each call from the group by a new PackageNameDefaultProvider rather than stored
     * on the definitions entry.
     */
    public String getTargetNamespace() {
        return new PackageNameDefaultProvider().getTargetNameSpace(this.group);
    }

    public void setJavaDoc(final String packageJavaDoc) {
        this.javadoc.set(packageJavaDoc);
    }

    public void setName(final String packageName) {
        this.name.set(packageName);
    }

    public void setTargetNamespace(final String targetNamespace) {
    }

    public XmlElement getXmlElement() {
        return null;
    }
}
