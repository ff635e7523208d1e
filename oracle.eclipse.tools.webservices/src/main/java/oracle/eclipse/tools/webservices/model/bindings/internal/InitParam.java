/*
 * Exposes one init-param XML element as a model element with three string properties: description,
 * param-name and param-value. Each property is stored as the text of a child element with that
 * name. Getters read the child text under the model lock and wrap it in a StringValue. Setters
 * first compare with the current text, so writing an unchanged value neither calls validateEdit
 * nor fires listeners. remove detaches the backing element, then tells the parent list or parent
 * property that it changed.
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
import oracle.eclipse.tools.webservices.model.bindings.IInitParam;

public final class InitParam extends AbstractModelElementForXml implements
        IInitParam {

    /**
     * One resolver built from this element's TYPE is shared by all three paths, so the child names
     * resolve in the same namespace as the element itself.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver(
            TYPE);
    private static final XmlPath PATH_DESCRIPTION = new XmlPath(
            "description", NAMESPACE_RESOLVER);
    private static final XmlPath PATH_NAME = new XmlPath(
            "param-name", NAMESPACE_RESOLVER);
    private static final XmlPath PATH_VALUE = new XmlPath(
            "param-value", NAMESPACE_RESOLVER);

    public InitParam(IModelElement parentElement, ModelProperty parentProperty,
            XmlElement element) {
        super(TYPE, parentElement, parentProperty, element);
    }

    @Override
    public StringValue getDescription() {
        // Reading under the model lock keeps the text from being changed part-way through by
        // another thread that locks the same model.
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(PATH_DESCRIPTION);
            StringValue value = new StringValue(this, PROP_DESCRIPTION, val);
            return value;
        }
    }

    @Override
    public void setDescription(String description) {
        synchronized (model) {
            // The setter compares first, then calls validateEdit, then writes, then notifies.
            // Running validateEdit before any write means its check is settled before the XML
            // changes.
            String oldValue = getDescription().getString(false);
            if (!equal(oldValue, description)) {
                validateEdit();
                // getXmlElement(true) is the form used for writing. remove uses
                // getXmlElement(false), which can yield null when no element is present.
                getXmlElement(true).setChildNodeText(PATH_DESCRIPTION,
                        description, true);
                // Listeners are notified while the model lock is still held.
                PROP_DESCRIPTION.notifyChangeListeners(this);
            }
        }
    }

    @Override
    public StringValue getName() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(PATH_NAME);
            StringValue value = new StringValue(this, PROP_NAME, val);
            return value;
        }
    }

    @Override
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

    @Override
    public StringValue getValue() {
        synchronized (model) {
            String val = getXmlElement().getChildNodeText(PATH_VALUE);
            StringValue value = new StringValue(this, PROP_VALUE, val);
            return value;
        }
    }

    @Override
    public void setValue(String value) {
        synchronized (model) {
            String oldValue = getValue().getString(false);
            if (!equal(oldValue, value)) {
                validateEdit();
                getXmlElement(true).setChildNodeText(PATH_VALUE, value, true);
                PROP_VALUE.notifyChangeListeners(this);
            }
        }
    }

    /**
     * The element is removed under the lock, but notification happens only after the lock is
     * released. The removed flag records whether there was an element to delete, so with no
     * backing XML this method changes nothing and notifies nobody.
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
                // A list parent is notified as a whole; any other parent is notified through the
                // property that holds this element.
                if (parent instanceof ModelElementList) {
                    ((ModelElementList<?>) parent).notifyChangeListeners();
                } else {
                    getParentProperty().notifyChangeListeners(parent);
                }
            }
        }
    }

}
