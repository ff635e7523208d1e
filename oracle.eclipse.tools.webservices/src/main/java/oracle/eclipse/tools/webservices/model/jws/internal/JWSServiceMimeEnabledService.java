/*
 * Supplies the default for a JWS service's MIME-content-enabled value. At init it walks up from
 * the context element to the ancestor whose type matches the model-group property's element type.
 * compute() passes that ancestor and both properties to getDefault. A content listener on two
 * model paths calls refresh() so the default is recomputed when either source changes, and
 * dispose() detaches it from the same paths.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.JWSService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.ValueProperty;

public class JWSServiceMimeEnabledService extends JWSDefaultValueService {

    /**
     * Property whose default is being computed; passed to getDefault as the key.
     */
    private final ValueProperty keyProperty = JWSService.PROP_MIME_CONTENT_ENABLED;

    /**
     * Group-level property supplying the fallback; its owning element type also decides which
     * ancestor the search in initDefaultValueService stops at.
     */
    private final ValueProperty defaultProperty = JWSModelGroup.PROP_MIME_CONTENT_ENABLED;

    private Element parent;
    private Listener listener;

    @Override
    protected void initDefaultValueService() {

        ValueProperty property = context(ValueProperty.class);
        Element element = context(Element.class);

        if (property != null && element != null) {

            // Infer the parent of the key property from the parent of the model
            // property. Walk up the parent chain until the correct element is
            // found.

            this.parent = element;

            // Climbs through parent().element() until the type matches; if the root is reached
            // first, parent ends as null and compute() falls back to the empty string.
            while (this.parent != null) {
                if (this.defaultProperty.getModelElementType() == this.parent.type()) {
                    break;
                }
                Property p = this.parent.parent();
                this.parent = p == null ? null : p.element();
            }
        }

        // Any content change on a watched path triggers refresh(), so the service recomputes
        // instead of keeping a stale default.
        this.listener = new FilteredListener<PropertyContentEvent>() {

            @Override
            protected void handleTypedEvent(PropertyContentEvent event) {
                refresh();
            }
        };

        JWSService model = context(JWSService.class);

        // Watches the bindings-set MIME flag and the service's own MimeContentEnabled value, the
        // two inputs that affect the computed default.
        model.attach(this.listener, "/BindingsSet/Bindings/EnableMIMEContent");
        model.attach(this.listener, "/MimeContentEnabled");
    }

    @Override
    public void dispose() {
        // The null check lets dispose run safely when init never attached a listener; clearing the
        // field makes a second dispose a no-op.
        if (this.listener != null) {
            JWSService model = context(JWSService.class);
            model.detach(this.listener, "/BindingsSet/Bindings/EnableMIMEContent");
            model.detach(this.listener, "/MimeContentEnabled");
            this.listener = null;
        }

        super.dispose();
    }

    @Override
    protected String compute() {

        // With no matching ancestor there is no group default to consult, so the empty string is
        // returned.
        if (this.parent != null) {
            return getDefault(this.parent, this.keyProperty, this.defaultProperty);
        }

        return "";
    }
}
