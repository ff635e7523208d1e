/*
 * Adapts a bindings ISillyString to the IString model interface, reading and writing its value
 * property through a ValuePropertyMapper and deleting the wrapped string on remove.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.AbstractModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.bindings.ISillyString;
import oracle.eclipse.tools.webservices.model.jws.IString;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;

public class StringImpl extends AbstractModelElement implements IString {

	/**
	 * Created once in the constructor; getValue and setValue both go through it, so reads and
	 * writes always land on the wrapped string.
	 */
	private ValuePropertyMapper<StringValue> value;

	private ISillyString string;

	public StringImpl(final ISillyString string, final IModelElement parent, final ModelProperty parentProperty) {
		super(TYPE, parent, parentProperty);

		this.string = string;

		this.value = new ValuePropertyMapper<StringValue>(ISillyString.PROP_VALUE, string, IString.PROP_VALUE, this);

	}

	public StringValue getValue() {
		return this.value.getValue();
	}

	public void setValue(final java.lang.String value) {
		this.value.setValue(value);
	}

	public void remove() {
		this.string.remove();
	}

}
