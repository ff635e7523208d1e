/*
 * Exposes the single value of a JWSString element by mapping it onto the value property of the
 * wrapped ISillyString, with a ValuePropertyMapper doing the reads and writes.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.webservices.model.BaseResource;
import oracle.eclipse.tools.webservices.model.bindings.ISillyString;
import oracle.eclipse.tools.webservices.model.jws.JWSString;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

public class JWSStringResource extends BaseResource<ISillyString> {

	private ValuePropertyMapper<Value<String>> value;
	
	public JWSStringResource(Resource parent, ISillyString base) {
		super(parent, base);
	}

	@Override
	public void init(Element element) {
		super.init(element);
		// The mapper needs element(), so it is built in init after super.init and not in the
		// constructor; until then value is null and the binding from createBinding cannot be used.
		value = new ValuePropertyMapper<Value<String>>(ISillyString.PROP_VALUE, getBase(), JWSString.PROP_VALUE, element());
	}
	
	@Override
	protected PropertyBinding createBinding(Property property) {
		PropertyDef definition = property.definition();
		if(definition == JWSString.PROP_VALUE) {
			return new ValuePropertyBinding() {
				public String read() {
					return value.read();
				}
				public void write(String newValue) {
					value.setValue(newValue);
				}
			};
		}
		return null;
	}
	
}
