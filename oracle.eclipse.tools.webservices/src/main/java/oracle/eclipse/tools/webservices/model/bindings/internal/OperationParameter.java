/*
 * Represents one operation parameter element with eight string properties, obtained in two ways.
 * name, node, part and type are read and written directly as the name, node, part and
 * childElementName attributes. messageName, partName, typeName and typeNamespacePrefix are
 * delegated to binding objects that are created on first use and kept per instance: two
 * NodeNameBinding and two ElementNameInfoBinding, each called with the property it serves. All
 * access synchronizes on model, and each setter skips validation, writing and notification when
 * the value is unchanged.
 */
package oracle.eclipse.tools.webservices.model.bindings.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.AbstractModelElementForXml;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.StandardXmlNamespaceResolver;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.xml.XmlPath;
import oracle.eclipse.tools.webservices.model.bindings.IOperationParameter;
import oracle.eclipse.tools.webservices.model.wsdl.internal.ElementNameInfoBinding;

public final class OperationParameter 
    extends AbstractModelElementForXml implements IOperationParameter {
    
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = 
        new StandardXmlNamespaceResolver(TYPE);
    private static final XmlPath PATH_NAME = 
        new XmlPath("@name", NAMESPACE_RESOLVER);
    private static final XmlPath PATH_NODE = 
        new XmlPath("@node", NAMESPACE_RESOLVER);
    private static final XmlPath PATH_PART = 
        new XmlPath("@part", NAMESPACE_RESOLVER);
    /**
     * The type property is stored in the childElementName attribute, not in an attribute called
     * type.
     */
    private static final XmlPath PATH_TYPE = 
        new XmlPath("@childElementName", NAMESPACE_RESOLVER);

    /**
     * The binding fields start null and are created on the first get or set of their property,
     * then reused for the life of this object. Creation happens under the model lock, so two
     * threads sharing that lock cannot both create one.
     */
    private NodeNameBinding messageNameBinding = null;
    private NodeNameBinding partNameBinding = null;
    private ElementNameInfoBinding typeNameBinding = null;
    /**
     * typeNameBinding and typeNamespacePrefixBinding are separate instances of the same binding
     * class. Which value each one handles comes from the property passed to read and write.
     */
    private ElementNameInfoBinding typeNamespacePrefixBinding = null;

    public OperationParameter(IModelElement parentElement, 
            ModelProperty parentProperty, XmlElement element) {
        super(TYPE, parentElement, parentProperty, element);
    }

    public StringValue getMessageName() {
        synchronized (model) {
            if (messageNameBinding == null) {
                messageNameBinding = new NodeNameBinding();
            }
            // The value comes from the binding, given this element and PROP_MESSAGE_NAME, rather
            // than from an XmlPath.
            String val = messageNameBinding.read(this, PROP_MESSAGE_NAME);
            StringValue value = new StringValue(this, PROP_MESSAGE_NAME, val);
            return value;
        }
    }

    public void setMessageName(String messageName) {
        synchronized (model) {
            // The comparison reads through getMessageName, which also creates messageNameBinding
            // if it was still null.
            String oldValue = getMessageName().getString(false);
            if (!equal(oldValue, messageName)) {
                validateEdit();
                if (messageNameBinding == null) {
                    messageNameBinding = new NodeNameBinding();
                }
                // The binding performs the write; this class only guards it with validateEdit and
                // fires PROP_MESSAGE_NAME afterwards.
                messageNameBinding.write(this, PROP_MESSAGE_NAME, messageName);
                PROP_MESSAGE_NAME.notifyChangeListeners(this);
            }
        }
    }

    public StringValue getName() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(PATH_NAME);
            StringValue value = new StringValue(this, PROP_NAME, val);
            return value;
        }
    }

    public void setName(String name) {
        synchronized (model) {
            String oldValue = getName().getString(false);
            if (!equal(oldValue, name)) {
                validateEdit();
                getXmlElement(true).setChildNodeText(PATH_NAME, name, true);
                PROP_NAME.notifyChangeListeners(this);
            }
        }
    }

    public StringValue getNode() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(PATH_NODE);
            StringValue value = new StringValue(this, PROP_NODE, val);
            return value;
        }
    }

    public void setNode(String node) {
        synchronized (model) {
            String oldValue = getNode().getString(false);
            if (!equal(oldValue, node)) {
                validateEdit();
                getXmlElement(true).setChildNodeText(PATH_NODE, node, true);
                PROP_NODE.notifyChangeListeners(this);
            }
        }
    }

    public StringValue getPart() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(PATH_PART);
            StringValue value = new StringValue(this, PROP_PART, val);
            return value;
        }
    }

    public void setPart(String part) {
        synchronized (model) {
            String oldValue = getPart().getString(false);
            if (!equal(oldValue, part)) {
                validateEdit();
                getXmlElement(true).setChildNodeText(PATH_PART, part, true);
                PROP_PART.notifyChangeListeners(this);
            }
        }
    }

    public StringValue getPartName() {
        synchronized (model) {
            if (partNameBinding == null) {
                partNameBinding = new NodeNameBinding();
            }
            // partNameBinding is a different NodeNameBinding instance from messageNameBinding and
            // serves PROP_PART_NAME.
            String val = partNameBinding.read(this, PROP_PART_NAME);
            StringValue value = new StringValue(this, PROP_PART_NAME, val);
            return value;
        }
    }

    public void setPartName(String partName) {
        synchronized (model) {
            String oldValue = getPartName().getString(false);
            if (!equal(oldValue, partName)) {
                validateEdit();
                if (partNameBinding == null) {
                    partNameBinding = new NodeNameBinding();
                }
                partNameBinding.write(this, PROP_PART_NAME, partName);
                PROP_PART_NAME.notifyChangeListeners(this);
            }
        }
    }

    public StringValue getType() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(PATH_TYPE);
            StringValue value = new StringValue(this, PROP_TYPE, val);
            return value;
        }
    }

    public void setType(String type) {
        synchronized (model) {
            String oldValue = getType().getString(false);
            if (!equal(oldValue, type)) {
                validateEdit();
                // Through PATH_TYPE this writes the childElementName attribute.
                getXmlElement(true).setChildNodeText(PATH_TYPE, type, true);
                PROP_TYPE.notifyChangeListeners(this);
            }
        }
    }

    public StringValue getTypeName() {
        synchronized (model) {
            if (typeNameBinding == null) {
                typeNameBinding = new ElementNameInfoBinding();
            }
            // typeNameBinding reads with PROP_TYPE_NAME; the namespace prefix below uses its own
            // binding and property.
            String val = typeNameBinding.read(this, PROP_TYPE_NAME);
            StringValue value = new StringValue(this, PROP_TYPE_NAME, val);
            return value;
        }
    }

    public void setTypeName(String typeName) {
        synchronized (model) {
            String oldValue = getTypeName().getString(false);
            if (!equal(oldValue, typeName)) {
                validateEdit();
                if (typeNameBinding == null) {
                    typeNameBinding = new ElementNameInfoBinding();
                }
                typeNameBinding.write(this, PROP_TYPE_NAME, typeName);
                PROP_TYPE_NAME.notifyChangeListeners(this);
            }
        }
    }
    
    public StringValue getTypeNamespacePrefix() {
        synchronized (model) {
            if (typeNamespacePrefixBinding == null) {
                typeNamespacePrefixBinding = new ElementNameInfoBinding();
            }
            // Reads through its own ElementNameInfoBinding, keyed by PROP_TYPE_NAMESPACE_PREFIX.
            String val = typeNamespacePrefixBinding.read(this, PROP_TYPE_NAMESPACE_PREFIX);
            StringValue value = new StringValue(this, PROP_TYPE_NAMESPACE_PREFIX, val);
            return value;
        }
    }
    
    public void setTypeNamespacePrefix(String typeNamespacePrefix) {
        synchronized (model) {
            String oldValue = getTypeNamespacePrefix().getString(false);
            if (!equal(oldValue, typeNamespacePrefix)) {
                validateEdit();
                if (typeNamespacePrefixBinding == null) {
                    typeNamespacePrefixBinding = new ElementNameInfoBinding();
                }
                typeNamespacePrefixBinding.write(this, PROP_TYPE_NAMESPACE_PREFIX, typeNamespacePrefix);
                PROP_TYPE_NAMESPACE_PREFIX.notifyChangeListeners(this);
            }
        }
    }

    /**
     * The element is deleted under the lock. Afterwards a list parent is notified as a whole, and
     * any other parent is notified through its property. Both steps are skipped when there was no
     * element, and notification is skipped when there is no parent.
     */
    public void remove() {
        boolean removed = false;
        synchronized (model) {
            XmlElement element = getXmlElement(false);
            if (element != null) {
                validateEdit();
                element.remove();
                removed = true;
            }
        }
        if (removed) {
            IModelElement parent = getParentElement();
            if (parent != null) {
                if (parent instanceof ModelElementList) {
                    ((ModelElementList<?>) parent).notifyChangeListeners();
                } else {
                    getParentProperty().notifyChangeListeners(parent);
                }
            }
        }
    }
    
}
