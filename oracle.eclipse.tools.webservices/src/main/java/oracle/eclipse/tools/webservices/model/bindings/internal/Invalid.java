/*
 * Backs an element whose only property, node, is kept in a node attribute of its XML element.
 * getNode reads the attribute text under the model lock and wraps it in a StringValue. setNode
 * writes only when the new text differs, calling validateEdit before the write and notifying
 * PROP_NODE listeners after it. remove deletes the backing element and notifies the parent in the
 * same steps InitParam uses.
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
import oracle.eclipse.tools.webservices.model.bindings.IInvalid;

public final class Invalid extends AbstractModelElementForXml implements IInvalid {

    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver(
            TYPE);
    private static final XmlPath PATH_NODE = new XmlPath("@node",
            NAMESPACE_RESOLVER);

    public Invalid(IModelElement parentElement, ModelProperty parentProperty,
            XmlElement element) {
        super(TYPE, parentElement, parentProperty, element);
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
            // Example: if the attribute already holds the same text as node, nothing is validated,
            // written or announced.
            if (!equal(oldValue, node)) {
                validateEdit();
                getXmlElement(true).setChildNodeText(PATH_NODE, node, true);
                PROP_NODE.notifyChangeListeners(this);
            }
        }
    }
    
    /**
     * Parent notification runs after the lock is released, and only when an element was actually
     * removed.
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
