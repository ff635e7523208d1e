package oracle.eclipse.tools.webservices.jdt.annotation;

import com.sun.mirror.declaration.AnnotationMirror;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.ParameterDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;

import java.util.Collection;
import java.util.Collections;

/**
 * A model object representing a JAX-WS annotation as a Java
 * object graph. Protected xxxDeclarations() methods are defined
 * to navigate to other declaration types
 */
public abstract class JaxwsAnnotation implements IJaxwsAnnotation
{
    private final String annotationType;
    
    private final Declaration declaration;
    
    /** a complied instance */
    private AnnotationMirror annotationMirror = null;

    /**
     * The declaration must be non-null, since the lookup below dereferences it straight away.
     */
    public JaxwsAnnotation(String annotationType, Declaration declaration)
    {
        this.annotationType = annotationType;
        this.declaration = declaration;
        // Looked up once at construction; later changes to the declaration's annotations are not
        // reflected in this object.
        this.annotationMirror = getAnnotation(declaration, annotationType);
    }
    
    public String getAnnotationType()
    {
        return annotationType;
    }
    
    /**
     * @return simple name of the declaration that contains the
     * annotation represented by this object
     */
    public String getOwningDeclaration()
    {
        return this.declaration.getSimpleName();
    }
    
    public Declaration getDeclaration()
    {
        return declaration;
    }
    
    public AnnotationMirror getAnnotationMirror()
    {
        return this.annotationMirror;
    }
    
    @Override
    public boolean hasAnnotation()
    {
        // A null mirror means the declaration carries no annotation of this type; subclass getters
        // other than BindingTypeAnnotation do not check this first.
        if (annotationMirror != null)
        {
            return true;
        }
        return false;
    }
    
    
    /** 
     * @return Collection of MethodDecl contains in this Declaration
     */
    protected Collection<? extends MethodDeclaration> getMethodDeclarations()
    {
        // Only type declarations own methods and fields; any other declaration kind yields an
        // empty, immutable list rather than null.
        if (declaration instanceof TypeDeclaration)
        {  
            return ((TypeDeclaration) declaration).getMethods();
        }
        return Collections.emptyList();
    }
    
    /**
     * @return collection of FieldDecl contained in this declaration
     */
    protected Collection<FieldDeclaration> getFieldDeclarations()
    {
        if (declaration instanceof TypeDeclaration)
        {
            return ((TypeDeclaration)declaration).getFields();
        }
        return Collections.emptyList();
    }
    
    /**
     * @return Collection of ParamDecl contained in this declaration
     */
    protected Collection<ParameterDeclaration> getParameterDeclarations()
    {
        // Parameters exist only on methods, so constructors and other executable kinds fall
        // through to the empty list.
        if (declaration instanceof MethodDeclaration)
        {
            return ((MethodDeclaration)declaration).getParameters();
        }
        return Collections.emptyList();
    }
    
    /**
     * returns the AnnotationMirror corresponding to specified annotation name
     * 
     * @param declaration
     *            in which the annotation is present
     * @param canonicalName
     *            fully qualified name of the annotation
     * @return the AnnotationMirror of the corresponding annotation if found,
     *         null otherwise
     */
    public static AnnotationMirror getAnnotation(Declaration declaration, String canonicalName) {

        // Returns the first mirror whose qualified type name matches exactly; the simple name
        // alone would not match.
        Collection<AnnotationMirror> annotationMirrors = declaration.getAnnotationMirrors();
        for (AnnotationMirror annotationMirror : annotationMirrors) {
            AnnotationTypeDeclaration annotationTypeDeclaration = annotationMirror.getAnnotationType().getDeclaration();
            // An annotation type that cannot be resolved has no declaration, so it is skipped
            // instead of being compared.
            if (annotationTypeDeclaration!=null) {
                String annotationName = annotationTypeDeclaration.getQualifiedName();
                if (annotationName.equals(canonicalName))
                    return annotationMirror;
            }
        }
        return null;
    }

}
