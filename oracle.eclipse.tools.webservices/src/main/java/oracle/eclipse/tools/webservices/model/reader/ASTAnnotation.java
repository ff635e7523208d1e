/*
 * Holds an annotation's type name and renders it as "@" followed by the name with its package
 * stripped by StringUtil. The nested Annotatable type declares two hooks a subclass supplies: a
 * JDT body declaration and class-file attributes.
 */
package oracle.eclipse.tools.webservices.model.reader;

import oracle.eclipse.tools.common.util.StringUtil;

import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.util.IClassFileAttribute;

public final class ASTAnnotation 
{

    private final String name;

    public ASTAnnotation(String annotationName) 
    {
        this.name = annotationName;
    }

    @Override
    public String toString() 
    {
        StringBuilder sb = new StringBuilder();
        sb.append('@');
        sb.append( StringUtil.stripPackage( this.name ) );
        return sb.toString();
    }

    public static abstract class Annotatable 
    {
        protected abstract BodyDeclaration getBodyDeclaration();

        protected abstract IClassFileAttribute[] getAttributes();
    }
}
