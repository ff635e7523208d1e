/*
 * Lists the two handler kinds. For each constant, the label, the serialized form and toString all
 * give the same lowercase word.
 */
package oracle.eclipse.tools.webservices.model.jws;

import org.eclipse.sapphire.modeling.annotations.EnumSerialization;
import org.eclipse.sapphire.modeling.annotations.Label;

public enum JWSHandlerType
{
    @Label( standard = "soap" )
    @EnumSerialization( primary = "soap" )
    SOAP
    {
        // Returns the same text used for serialization, so a printed constant matches the stored
        // value.
        @Override
        public String toString()
        {
            return "soap";
        }
    },

    @Label( standard = "logical" )
    @EnumSerialization( primary = "logical" )
    LOGICAL
    {
        @Override
        public String toString()
        {
            return "logical";
        }
    };
}
