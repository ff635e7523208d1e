/*
 * Derives a default Java package name for a JWS package element from the target namespace of the
 * WSDL model. compute() finds the nearest model group and converts its WSDL target namespace with
 * NameConverter.toPackageName. A listener on the bindings-set package name triggers refresh(), and
 * dispose() detaches it from the same path.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;
import oracle.eclipse.tools.webservices.util.NameConverter;

import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PropertyContentEvent;

/**
 * Generates a default value for the JWSJavaPackage name.
 * 
 */
public final class PackageNameDefaultProvider extends DefaultValueService {

    /** the model listener */
    private Listener listener;

    @Override
    protected void initDefaultValueService() {
        this.listener = new FilteredListener<PropertyContentEvent>() {

            @Override
            protected void handleTypedEvent(PropertyContentEvent event) {
                refresh();
            }
        };
        final JWSJavaPackage model = context(JWSJavaPackage.class);
        // Recomputes the default whenever the bindings-set definitions package name changes.
        model.attach(this.listener, "/BindingsSet/Definitions/PackageName");

    }

    @Override
    public void dispose() {
        if (this.listener != null) {
            final JWSJavaPackage model = context(JWSJavaPackage.class);
            model.detach(this.listener, "/BindingsSet/Definitions/PackageName");
            this.listener = null;
        }

        super.dispose();
    }

    public String getTargetNameSpace(Element element) {
        // Returns null when the element has no enclosing model group, so compute() yields no
        // default.
        final JWSModelGroup jwsModelGroup = element.nearest(JWSModelGroup.class);
        if (null != jwsModelGroup) {
            final JWSModelGroupResource modelGroup = (JWSModelGroupResource) jwsModelGroup.resource();
            final IWsdlModel wsdlModel = modelGroup.getWsdlModel();
            // A group without a loaded WSDL model also gives null rather than a namespace.
            return wsdlModel == null ? null : wsdlModel.getTargetNamespace().text();
        }
        else
            return null;
    }

    @Override
    protected String compute() {
        Element modelElement = context(Element.class);
        String targetNameSpace = getTargetNameSpace(modelElement);
        // A null namespace yields a null default instead of calling the converter.
        return targetNameSpace != null ? NameConverter.toPackageName(targetNameSpace) : null;
    }
}
