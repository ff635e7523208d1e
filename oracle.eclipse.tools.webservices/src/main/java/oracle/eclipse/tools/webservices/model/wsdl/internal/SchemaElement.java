/*
 * Exposes one XML schema element declaration as a model element. Its name, ref and type attributes
 * are read and written directly through attribute paths. The Java type and the separate name and
 * prefix parts of ref and type go through binding objects created on first use. Each accessor runs
 * under the shared model lock, so reads, writes and cache updates on this element do not
 * interleave with other threads using the same model. Nested complexType and simpleType children
 * are wrapped in cached child model elements that are rebuilt whenever the XML child node they
 * came from changes.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaComplexType;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaElement;
import oracle.eclipse.tools.webservices.model.wsdl.ISchemaSimpleType;

public final class SchemaElement extends AbstractModelElementForXml implements ISchemaElement {

    // *** Static Properties ***
    
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( TYPE );
    /**
     * Paths are relative to this element's XML node: complexType and simpleType name child
     * elements, and the ones starting with @ name attributes; all share one resolver so their
     * steps resolve the same way.
     */
    private static final XmlPath PATH_COMPLEX_TYPE = new XmlPath( "complexType", NAMESPACE_RESOLVER ); //$NON-NLS-1$
    private static final XmlPath PATH_ELEMENT_NAME = new XmlPath( "@name", NAMESPACE_RESOLVER ); //$NON-NLS-1$
    private static final XmlPath PATH_REF = new XmlPath( "@ref", NAMESPACE_RESOLVER ); //$NON-NLS-1$
    private static final XmlPath PATH_SIMPLE_TYPE = new XmlPath( "simpleType", NAMESPACE_RESOLVER ); //$NON-NLS-1$
    private static final XmlPath PATH_TYPE = new XmlPath( "@type", NAMESPACE_RESOLVER ); //$NON-NLS-1$
    
    // *** Cached Children ***

    private SchemaElementTypeMapper javaTypeBinding = null;
    /**
     * There are four separate binding instances, one per derived property; each read and write
     * passes its own property constant, which is how a shared binding class serves different
     * values.
     */
    private ElementNameInfoBinding refNameBinding = null;
    private ElementNameInfoBinding refNamespacePrefixBinding = null;
    private ElementNameInfoBinding typeNameBinding = null;
    private ElementNameInfoBinding typeNamespacePrefixBinding = null;
    /**
     * The cached wrapper and the XML node it was built for are either both null or both set, which
     * is what lets the child getters call equals on the stored node without a null check.
     */
    private ISchemaComplexType complexType = null;
    private XmlElement complexTypeElement = null;
    private ISchemaSimpleType simpleType = null;
    private XmlElement simpleTypeElement = null;

    // *** Constructor ***

    public SchemaElement( final IModelElement parentElement, final ModelProperty parentProperty, final XmlElement element )
    {
        super( TYPE, parentElement, parentProperty, element );
    }
    
    // *** Property disposition ***
    
    public StringValue getElementName() 
    {
        synchronized (model) {
            // Passing false means a missing node comes back as null instead of being created, so
            // reading never changes the document; a missing node yields a StringValue holding
            // null.
            XmlElement element = getXmlElement( false );
            String val = element == null ? null : element.getChildNodeText( PATH_ELEMENT_NAME );
            return new StringValue(this, PROP_ELEMENT_NAME, val);
        }
    }
    
    public void setElementName( final String val ) 
    {
        synchronized (model) {
            final String oldVal = getElementName().getString( false );
            
            // Comparing first means that setting the current value again returns before
            // validateEdit, writes nothing and fires no listener.
            if (equal(oldVal, val)) return;
            validateEdit();
    
            // Passing true asks for the node to be created when it is absent, since a value is
            // being stored; listeners are told only after the write, so they see the new text.
            getXmlElement( true ).setChildNodeText( PATH_ELEMENT_NAME, val, true );
    
            PROP_ELEMENT_NAME.notifyChangeListeners( this );
        }
    }

    public StringValue getJavaType() 
    {
        synchronized (model) {
            // The binding is created on first use and reused afterwards; because creation happens
            // under the model lock, two threads cannot each install their own instance.
            if (javaTypeBinding == null) {
                javaTypeBinding = new SchemaElementTypeMapper();
            }
            String val = javaTypeBinding.read(this, PROP_JAVA_TYPE);
            return new StringValue(this, PROP_JAVA_TYPE, val);
        }
    }
    
    public void setJavaType(String val) {
        synchronized (model) {
            final String oldVal = getJavaType().getString( false );

            if (equal(oldVal, val)) return;
            validateEdit();

            if (javaTypeBinding == null) {
                javaTypeBinding = new SchemaElementTypeMapper();
            }
            // Writing through the same binding instance the getter uses keeps reads and writes of
            // the Java type on one object.
            javaTypeBinding.write(this, PROP_JAVA_TYPE, val);
            PROP_JAVA_TYPE.notifyChangeListeners( this );
        }
    }

    public StringValue getRef() 
    {
        synchronized (model) {
            XmlElement element = getXmlElement( false );
            String val = element == null ? null : element.getChildNodeText( PATH_REF );
            return new StringValue( this, PROP_REF, val );
        }
    }
    
    public void setRef( final String val ) 
    {
        synchronized (model) {
            final String oldVal = getRef().getString( false );
            
            if (equal(oldVal, val)) return;
            validateEdit();
    
            getXmlElement( true ).setChildNodeText( PATH_REF, val, true );
    
            PROP_REF.notifyChangeListeners( this );
        }
    }

    public StringValue getRefName() 
    {
        synchronized (model) {
            if (refNameBinding == null) {
                refNameBinding = new ElementNameInfoBinding();
            }
            // The property argument selects which piece is read, since the ref name and ref prefix
            // each get their own ElementNameInfoBinding of the same class.
            String val = refNameBinding.read(this, PROP_REF_NAME);
            return new StringValue(this, PROP_REF_NAME, val);
        }
    }

    public void setRefName( String val ) 
    {
        synchronized (model) {
            String oldVal = getRefName().getString( false );
            
            if (equal( oldVal, val )) return;
            // Setters for the derived properties keep the same order as the plain attribute
            // setters: compare, validate, write, then notify.
            validateEdit();
    
            if (refNameBinding == null) {
                refNameBinding = new ElementNameInfoBinding();
            }
            refNameBinding.write(this, PROP_REF_NAME, val );
    
            PROP_REF_NAME.notifyChangeListeners( this );
        }
    }
    
    public StringValue getRefNamespacePrefix() 
    {
        synchronized (model) {
            if (refNamespacePrefixBinding == null) {
                refNamespacePrefixBinding = new ElementNameInfoBinding();
            }
            String val = refNamespacePrefixBinding.read(this, PROP_REF_NAMESPACE_PREFIX);
            return new StringValue( this, PROP_REF_NAMESPACE_PREFIX, val );
        }
    }

    public void setRefNamespacePrefix( String val ) 
    {
        synchronized (model) {
            String oldVal = getRefNamespacePrefix().getString( false );
            
            if (equal( oldVal, val )) return;
            validateEdit();
    
            if (refNamespacePrefixBinding == null) {
                refNamespacePrefixBinding = new ElementNameInfoBinding();
            }
            refNamespacePrefixBinding.write(this, PROP_REF_NAMESPACE_PREFIX, val );
    
            PROP_REF_NAMESPACE_PREFIX.notifyChangeListeners( this );
        }
    }

    public StringValue getType() 
    {
        synchronized (model) {
            XmlElement element = getXmlElement( false );
            String val = element == null ? null : element.getChildNodeText( PATH_TYPE );
            return new StringValue( this, PROP_TYPE, val );
        }
    }
    
    public void setType( final String val ) 
    {
        synchronized (model) {
            final String oldVal = getType().getString( false );
            
            if (equal(oldVal, val)) return;
            validateEdit();
    
            getXmlElement( true ).setChildNodeText( PATH_TYPE, val, true );
    
            PROP_TYPE.notifyChangeListeners( this );
        }
    }

    public StringValue getTypeName() 
    {
        synchronized (model) {
            if (typeNameBinding == null) {
                typeNameBinding = new ElementNameInfoBinding();
            }
            // The type name and type prefix mirror the ref pair: separate bindings, each told
            // which property it serves.
            String val = typeNameBinding.read(this, PROP_TYPE_NAME);
            return new StringValue(this, PROP_TYPE_NAME, val);
        }
    }

    public void setTypeName( String val ) 
    {
        synchronized (model) {
            String oldVal = getTypeName().getString( false );
            
            if (equal( oldVal, val )) return;
            validateEdit();
    
            if (typeNameBinding == null) {
                typeNameBinding = new ElementNameInfoBinding();
            }
            typeNameBinding.write(this, PROP_TYPE_NAME, val );
    
            PROP_TYPE_NAME.notifyChangeListeners( this );
        }
    }

    public StringValue getTypeNamespacePrefix() 
    {
        synchronized (model) {
            if (typeNamespacePrefixBinding == null) {
                typeNamespacePrefixBinding = new ElementNameInfoBinding();
            }
            String val = typeNamespacePrefixBinding.read(this, PROP_TYPE_NAMESPACE_PREFIX);
            return new StringValue( this, PROP_TYPE_NAMESPACE_PREFIX, val );
        }
    }

    public void setTypeNamespacePrefix( String val ) 
    {
        synchronized (model) {
            String oldVal = getTypeNamespacePrefix().getString( false );
            
            if (equal( oldVal, val )) return;
            validateEdit();
    
            if (typeNamespacePrefixBinding == null) {
                typeNamespacePrefixBinding = new ElementNameInfoBinding();
            }
            typeNamespacePrefixBinding.write(this, PROP_TYPE_NAMESPACE_PREFIX, val );
    
            PROP_TYPE_NAMESPACE_PREFIX.notifyChangeListeners( this );
        }
    }

    public ISchemaComplexType getComplexType() {
        // This is a read-only lookup that never creates nodes or calls validateEdit, but it can
        // still fire PROP_COMPLEX_TYPE if the cached wrapper has to be rebuilt.
        return getComplexType( false );
    }
    
  
    /**
     * With false, this only looks up an existing complexType child; with true, it also validates
     * and asks for this element's node and the child to be created. Afterward the cache is
     * reconciled with what was found: no node clears it, a new or different node gets a fresh
     * SchemaComplexType, and the same node returns the cached wrapper, so callers keep one wrapper
     * object while the XML child stays the same.
     */
    public ISchemaComplexType getComplexType( final boolean createIfNecessary ) {
        synchronized (model) {
            // The edit check runs before any node can be created, so the change is validated ahead
            // of touching the document.
            if (createIfNecessary) validateEdit();

            final XmlElement parentElement = getXmlElement(createIfNecessary);
            final XmlElement element
                = parentElement == null
                    ? null
                    : (XmlElement) parentElement.getChildNode(PATH_COMPLEX_TYPE, createIfNecessary);

            // Clearing both fields when the child is gone keeps the pair consistent and drops the
            // wrapper for a node that no longer exists.
            if ( element == null ) {
                complexType = null;
                complexTypeElement = null;
            } else if ( complexType == null || ! complexTypeElement.equals( element ) ) {
                // Listeners are notified from inside the getter whenever the wrapper is replaced,
                // for example on the first lookup that finds a child, or when the child node
                // differs from the cached one.
                complexType = new SchemaComplexType( this, PROP_COMPLEX_TYPE, element );
                complexTypeElement = element;
                PROP_COMPLEX_TYPE.notifyChangeListeners( this );
            }

            return complexType;
        }
    }

    public ISchemaSimpleType getSimpleType() {
        return getSimpleType( false );
    }
    
    /**
     * Uses the same lookup, optional creation and cache reconciliation as getComplexType, applied
     * to the simpleType child and its own wrapper and node pair.
     */
    public ISchemaSimpleType getSimpleType( final boolean createIfNecessary ) 
    {
        synchronized (model) {
            if (createIfNecessary) validateEdit();
    
            final XmlElement parentElement = getXmlElement(createIfNecessary);
            final XmlElement element
                = parentElement == null
                    ? null
                    : (XmlElement) parentElement.getChildNode(PATH_SIMPLE_TYPE, createIfNecessary);
    
            if ( element == null ) {
                simpleType = null;
                simpleTypeElement = null;
            } else if ( simpleType == null || ! simpleTypeElement.equals( element ) ) {
                // Each wrapper is built with this element and PROP_SIMPLE_TYPE as its parent and
                // parent property; SchemaSimpleType.remove later notifies through that property.
                simpleType = new SchemaSimpleType( this, PROP_SIMPLE_TYPE, element );
                simpleTypeElement = element;
                PROP_SIMPLE_TYPE.notifyChangeListeners( this );
            }
    
            return simpleType;
        }
    }
}
