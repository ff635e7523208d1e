/*
 * Exposes a model group's Java package name and package javadoc, both stored as properties of a
 * definitions entry in the group's bindings set, reached through definitionsElement. The target
 * namespace is read-only. It is computed by PackageNameDefaultProvider on every read, and setting
 * it does nothing, which matches canSetTargetNamespace returning false.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.List;

import oracle.eclipse.tools.sapphire.modeling.legacy.AbstractModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;
import oracle.eclipse.tools.webservices.model.bindings.internal.NodeNameBinding;
import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

public final class JavaPackageImpl extends AbstractModelElement
	implements JWSJavaPackage
{
	private final ModelGroupImpl group;
	private final BindingsModelProperty2<JWSJavaPackage, IWsdlModel, IDefinitions, StringValue> name;
	private final BindingsModelProperty2<JWSJavaPackage, IWsdlModel, IDefinitions, StringValue> javadoc;
	
	public JavaPackageImpl( final ModelGroupImpl group,
	                        final IModelElement parent,
	                        final ModelProperty parentProperty )
	{
		super( JWSJavaPackage.TYPE, parent, parentProperty );
		
		this.group = group;
		
		// definitionsElement is set by a field initialiser, so it already exists when these
		// properties are built; the javadoc property is also handed the name property.
		this.name = new BindingsModelProperty2<JWSJavaPackage, IWsdlModel, IDefinitions, StringValue>
			( this.definitionsElement, IDefinitions.PROP_PACKAGE_NAME, null, JWSJavaPackage.PROP_NAME );
		
		this.javadoc = new BindingsModelProperty2<JWSJavaPackage, IWsdlModel, IDefinitions, StringValue>
			( this.definitionsElement, IDefinitions.PROP_PACKAGE_JAVADOC, null,
			  JWSJavaPackage.PROP_JAVA_DOC, this.name );
	}

	@Override
	public boolean canSetJavaDoc()
	{
		return true;
	}

	@Override
	public boolean canSetName()
	{
		return true;
	}

	@Override
	public boolean canSetTargetNamespace()
	{
		return false;
	}

	@Override
	public StringValue getJavaDoc()
	{
		return this.javadoc.get();
	}

	@Override
	public StringValue getName()
	{
		return this.name.get();
	}

	@Override
	public StringValue getTargetNamespace()
	{
		// Nothing is stored for the namespace; each call asks the provider again and wraps its
		// answer in a new StringValue.
		return new StringValue
			( this, JWSJavaPackage.PROP_TARGET_NAMESPACE,
			  new PackageNameDefaultProvider().getTargetNameSpace( this ) );
	}

	@Override
	public void setJavaDoc( final String javadoc )
	{
		this.javadoc.set( javadoc );
	}

	@Override
	public void setName( final String name )
	{
		this.name.set( name );
	}

	@Override
	public void setTargetNamespace( final String namespace )
	{
		// do nothing -- target namespace cannot be set
	}
	
	/**
	 * No XML element backs this object directly; the name and javadoc are stored in the bindings
	 * set.
	 */
	public XmlElement getXmlElement()
	{
		return null;
	}

	
	/**
	 * Links this package to the definitions entries of the shared bindings set. It has no WSDL
	 * element and no key property, and it matches nodes by the definitions node-name pattern. The
	 * group field is read only when these methods run, after the constructor has set it.
	 */
	JWSModelElement<JWSJavaPackage, IWsdlModel, IDefinitions> definitionsElement = 
        new JWSModelElement<JWSJavaPackage, IWsdlModel, IDefinitions>
            (null, null, NodeNameBinding.Patterns.definitions)
    {
		@Override
		protected JWSJavaPackage getModelElement()
		{
			return JavaPackageImpl.this;
		}
		
		@Override
		protected IDefinitions createNewBindings()
		{			
			return (IDefinitions)
				JavaPackageImpl.this.group.getBindingsSet().getDefinitions().addNewElement();
		}
		
		// Returns the group's live definitions list, so an entry added by createNewBindings shows
		// up here at once.
		@Override
        protected List<IDefinitions> getBindingsElements()
        {
            return JavaPackageImpl.this.group.getBindingsSet().getDefinitions();
        }
    };
}
