/*
 * Describes a method to look for by name, by an optional return type, by optional qualified
 * parameter types and by at most one annotation, and finds the first matching MethodDeclaration in
 * a JDT TypeDeclaration. Matching runs from findFirstMethodDeclaration through isSameMethod to
 * isSameParameters and isSameType. These compare qualified names from resolved bindings, or source
 * names when bindings are missing. A null return type or a null parameter array is not checked,
 * both in matching and in equals.
 */
package oracle.eclipse.tools.webservices.model.reader;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public final class ASTMethod 
{
    /**
     * A null return type means any return type matches.
     */
    private final String returnType;
    private final String name;
    /**
     * A null array leaves the parameter list unchecked, while an empty array requires exactly zero
     * parameters.
     */
    private final String[] params;
    /**
     * Never null: the constructor stores either zero elements or one.
     */
    private final ASTAnnotation[] annotations;

    public ASTMethod(String returnType, String name, List<String> params) 
    {
        this(null, returnType, name, params);
    }

    public ASTMethod(ASTAnnotation annotation, String returnType, String name, List<String> params) 
    {
        // A null list stays null, so the unchecked-parameters meaning survives the conversion to
        // an array.
        this(annotation, returnType, name, params == null ? null : (String[])params.toArray(new String[params.size()]));
    }

    public ASTMethod(ASTAnnotation annotation, String returnType, String name, String... params) 
    {
        // The name must be non-null, because equals and hashCode dereference it. The assert only
        // runs when assertions are enabled.
        assert (name != null);
        this.returnType = returnType;
        this.name = name;
        if (params == null) 
        {
            this.params = null;
        } 
        else 
        {
            this.params = new String[params.length];
            // The copy means later changes to the caller's array do not alter this descriptor.
            System.arraycopy(params, 0, this.params, 0, params.length);
        }
        this.annotations = (annotation == null ? new ASTAnnotation[0] : new ASTAnnotation[] { annotation });
    }

    public MethodDeclaration findFirstMethodDeclaration(TypeDeclaration cu) 
    {
        if (cu == null) 
        {
            return null;
        }
        // Methods are tried in declaration order and the first match wins. With a null params
        // array and name "foo", a type declaring foo(int) before foo(String) yields foo(int).
        for (MethodDeclaration md : cu.getMethods()) 
        {
            if (this.isSameMethod(md)) 
            {
                return md;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object object) 
    {
        if (!(object instanceof ASTMethod)) 
        {
            return false;
        }
        final ASTMethod anotherMethod = (ASTMethod)object;

        if (!this.name.equals(anotherMethod.name)) 
        {
            return false;
        }
        // ASTAnnotation defines no equals, so its elements compare by identity. Two descriptors
        // pass this check only with the same annotation instance or with none.
        if (this.annotations != null && anotherMethod.annotations != null) 
        {
            if (this.annotations.length != anotherMethod.annotations.length) {
                return false;
            }
            for (int i = 0; i < this.annotations.length; ++i) 
            {
                if (!this.annotations[i].equals((Object)anotherMethod.annotations[i])) 
                {
                    return false;
                }
            }
        }
        // Parameters are compared only when this side has them. A descriptor without params can
        // equal one with params, but not the reverse. The return type below follows the same rule.
        if (this.params != null) 
        {
            if (anotherMethod.params == null) 
            {
                return false;
            }
            if (this.params.length != anotherMethod.params.length) 
            {
                return false;
            }
            for (int i = 0; i < this.params.length; ++i) 
            {
                if (!this.params[i].equals(anotherMethod.params[i])) 
                {
                    return false;
                }
            }
        }
        if (this.returnType != null && !this.returnType.equals(anotherMethod.returnType)) 
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() 
    {
        // Component hashes are summed, so the result does not depend on the order of the
        // parameters.
        int hash = this.name.hashCode();
        for (final ASTAnnotation annotation : this.annotations) 
        {
            hash += annotation.hashCode();
        }
        if (this.params != null) 
        {
            final String[] paramArray = this.params;
            int length = this.params.length;
            for (int i = 0; i < length; ++i) 
            {
                final String param = paramArray[i];
                hash += param.hashCode();
            }
        }
        if (this.returnType != null) 
        {
            hash += this.returnType.hashCode();
        }
        return hash;
    }

    private boolean isSameMethod(MethodDeclaration md) 
    {
        // resolveBinding returns null when the AST was parsed without bindings. In that case the
        // else branch falls back to names written in the source.
        IMethodBinding binding = md.resolveBinding();
        if (binding != null) {
            if (!binding.getName().equals(this.name)) {
                return false;
            }
            if (this.params != null && !this.isSameParameters(this.params, binding.getParameterTypes())) {
                return false;
            }
            if (this.returnType != null && !this.isSameType(this.returnType, binding.getReturnType())) {
                return false;
            }
        } 
        else 
        {
            if (!md.getName().getFullyQualifiedName().equals(this.name)) {
                return false;
            }
            if (this.params != null) {
                Boolean sameParam = this.isSameParameters(this.params, md.parameters());
                if (sameParam != null && !sameParam) {
                    return false;
                }
            }
            if (this.returnType != null) {
                // An unresolved return type is accepted rather than rejected, so without bindings
                // the return type cannot rule out a method.
                ITypeBinding rBinding = md.getReturnType2().resolveBinding();
                if (rBinding != null && !this.isSameType(this.returnType, rBinding)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Works on the raw parameters list of a declaration that has no method binding. A parameter
     * whose type resolves is compared by its qualified name. An unresolved SimpleType is compared
     * to the name as written, so "java.lang.String" does not match a written "String". Other
     * unresolved types, such as primitives or arrays, are accepted.
     */
    private Boolean isSameParameters(String[] param, List<?> unknownDeclaredParam) 
    {
        if (param.length != unknownDeclaredParam.size()) 
        {
            return false;
        }
        for (int i = 0; i < param.length; ++i) 
        {
            ITypeBinding binding;
            SingleVariableDeclaration svd = (SingleVariableDeclaration)unknownDeclaredParam.get(i);
            if (((binding = svd.getType().resolveBinding()) == null)) 
            {
                if (svd.getType() instanceof SimpleType) 
                {
                    SimpleType simpleType = (SimpleType)svd.getType();
                    if (!param[i].equals(simpleType.getName().getFullyQualifiedName()))                     
                    {
                        return false;
                    }
                }
                continue;
            }
            if (this.isSameType(param[i], binding)) continue;
            return false;
        }
        return true;
    }

    private boolean isSameParameters(String[] param, ITypeBinding[] declaredParam) 
    {
        if (param.length != declaredParam.length) 
        {
            return false;
        }
        for (int i = 0; i < param.length; ++i) 
        {
            if (this.isSameType(param[i], declaredParam[i])) continue;
            return false;
        }
        return true;
    }

    private boolean isSameType(String type, ITypeBinding binding) 
    {
        assert (binding != null);
        assert (type != null);
        // getQualifiedName includes type arguments and uses plain names for primitives.
        // Descriptors must therefore use forms such as "java.util.List<java.lang.String>" or
        // "int".
        return type.equals(binding.getQualifiedName());
    }

    @Override
    public String toString() 
    {
        StringBuilder sb = new StringBuilder();
        for (ASTAnnotation annotation : this.annotations) 
        {
            sb.append(annotation.toString()).append(' ');
        }
        // The output looks like "ASTMethod [@Foo ] void bar([java.lang.String])". A null params
        // array prints as "(null)".
        return "ASTMethod [" + sb.toString() + "] " + this.returnType + " " + this.name + "(" + Arrays.toString(this.params) + ")";
    }
}
