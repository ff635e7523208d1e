package oracle.eclipse.tools.webservices.jdt.annotation;

/**
 * Interface to represent a JAX-WS annotation defined in either
 * source code or through an external descriptor. 
 * <p>Typically an object of an IJaxwsAnnotation class will be
 * part of model hierarchy and you can use the data contained in
 * an annotation to serve as a base/default value for the model element
 */
public interface IJaxwsAnnotation
{
    /**
     * Member name used by single-valued annotations; WebServiceRefAnnotation reads its value
     * through this shared constant.
     */
    public static final String VALUE = "value";
    
    /**
     * Complied annotations should always hold a valid AnnotationMirror
     * @return true if the annotation mirror is not null
     */
    public boolean hasAnnotation();
}
