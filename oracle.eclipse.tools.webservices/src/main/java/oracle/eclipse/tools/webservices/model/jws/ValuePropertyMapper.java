/*
 * Maps one value property to another and adds reading and writing of the source property's text.
 * Writes suppress the refresh that the source change would otherwise push to the target property.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;

public class ValuePropertyMapper<VALUE extends Value<?>> extends ModelPropertyMapper<ValueProperty>
{
   public ValuePropertyMapper(ValueProperty fromProperty, Element fromModel, ValueProperty toProperty,
      Element toModel)
   {
      super(fromProperty, fromModel, toProperty, toModel);
   }

   public String read()
   {
      // Returns the source property's text, not a typed value.
      return fromModel.property(fromProperty).text(false);
   }

   public void setValue(Object value)
   {
      if(!fromModel.disposed())
      {
         // Rebroadcast is switched off for the write, so this mapper's own listener does not
         // refresh the target property, and it is switched back on afterwards. Nothing is written
         // if the source element is disposed.
         setRebroadcastEnabled(false);
         Value<?> valueProperty = fromModel.property(fromProperty);
         valueProperty.write(getStringValue(value));
         setRebroadcastEnabled(true);
      }
   }
   
   private static String getStringValue(Object value)
   {
      if(value == null)
      {
         return null;
      }
      String strValue = String.valueOf(value);
      // Blank text counts as no value. For example, "  " becomes null and clears the property,
      // while 0 becomes "0".
      if("".equals(strValue.trim()))
      {
         return null;
      }
      return strValue;
   }
}
