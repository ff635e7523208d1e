/*
 * Maps an operation's input and output child elements to the two parameter model types used by
 * Sapphire's list binding.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterInput;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlOperationParameterOutput;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.modeling.xml.StandardXmlListBindingImpl;

public class WsdlOperationParameterListBinding
        extends StandardXmlListBindingImpl
{
    
    @Override
    protected void initBindingMetadata()
    {
        // The path is left null, so no wrapper element is configured between the bound element and
        // its input and output elements.
        this.path = null;
        
        List<QName> elementQNames = new ArrayList<QName>();
        List<ElementType> types = new ArrayList<ElementType>();
        
        elementQNames.add(new QName("input"));
        elementQNames.add(new QName("output"));
        
        types.add(IWsdlOperationParameterInput.TYPE);
        types.add(IWsdlOperationParameterOutput.TYPE);
        
        // Positions pair up, input with IWsdlOperationParameterInput and output with
        // IWsdlOperationParameterOutput, so both lists must be filled in the same order.
        this.xmlElementNames =
                (QName[]) elementQNames.toArray(new QName[elementQNames.size()]);
        this.modelElementTypes = (ElementType[]) types
                .toArray(new ElementType[types.size()]);
    }
    
}
