package oracle.eclipse.tools.webservices.validation.jws.declaration;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;
import oracle.eclipse.tools.webservices.validation.jws.annotation.SoapBinding;
import oracle.eclipse.tools.webservices.validation.jws.annotation.WebService;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Class represents the JWSValidation model JWSDeclaration is used to manage the difference between a type
 * annotated by javax.jws.* or javax.xml.ws.*; and a type with a serviceEndPointinterface.
 * 
 */

public class JWSDeclaration extends BaseDeclaration {

  private IType eiType = null;
  private SoapBinding sbSoapBinding;
  private SoapBinding eiSoapBinding;
  private WebService sbWebServiceAnnotation;
  private WebService eiWebServiceAnnotation;
  private String endPointInterface;

  /**
   * Constructor
   * 
   * @param context
   *          the context for the JavaWebService instance
   */
  public JWSDeclaration( JWSValidationContext context ) {

    super( context );

    // Default declaration comes from the annotation re-used
    // Implicitly expecting an interface, we maintain it separately
    sbWebServiceAnnotation = new WebService( context );
    
    // S&B
    sbSoapBinding = new SoapBinding( context );

    // Must run after both service-bean annotations exist, because it reads the endpoint interface
    // from sbWebServiceAnnotation.
    initTypes();
  }

  private void initTypes() {

    // Try getting the endPointInterface
    endPointInterface = sbWebServiceAnnotation.getEndpointInterface();

    // With no endpointInterface value the service bean acts as its own interface and shares its
    // WebService annotation.
    if( !StringUtil.isEmpty( endPointInterface ) ) {
      // Wrap the class or interface listed if there is an interface supplied
      // Parse the interface file to get annotation values and methods
      IType eiType = ClassUtil
          .getType( endPointInterface, context.getProject() );

      // An interface name that cannot be resolved falls back to the bean type, reusing both the
      // bean's annotations.
      if( eiType == null ) {
        setEIType( ( IType ) context.getIcompilationUnit()
            .findPrimaryType() );

        // WebService 
        eiWebServiceAnnotation = sbWebServiceAnnotation;
        
        // S&B
        eiSoapBinding = sbSoapBinding;
      }
      else {
        setEIType( eiType );
        
        // WebService 
        eiWebServiceAnnotation = new WebService( eiType, context );
        // S&B
        eiSoapBinding = new SoapBinding( eiType, context );
      }
    }
    else {
      setEIType( ( IType ) context.getIcompilationUnit()
          .findPrimaryType() );
      eiWebServiceAnnotation = sbWebServiceAnnotation;
      
      // S&B
      eiSoapBinding = new SoapBinding( context );
    }
  }

  /**
   * Returns the implementation type description as <PackageName>.<TypeName>.
   */
  public String getJWSDeclarationName() {
    // For a type in the default package the element name is empty, which gives a leading ".".
    return getSBType().getPackageFragment().getElementName() + "."
        + getSBType().getElementName();
  }

  /**
   * Get the declaration name of the service end-point interface for this implementation type or the Java
   * Web Service instance.
   */
  public String getEIDeclarationName() {
    return getEIType().getElementName();
  }

  /**
   * Returns the {@link WebService} annotation for the Service Bean java class
   * 
   * @return {@link WebService} annotation as model
   */
  public WebService getSBWebServiceAnnotation() {

    return sbWebServiceAnnotation;
  }

  /**
   * Returns the {@link WebService} annotation for the service end-point interface for the Service Bean
   * java class; otherwise returns the Service Bean WebService Annotation.
   * 
   * @return {@link WebService} annotation as model
   */
  public WebService getEIWebServiceAnnotation() {

    return eiWebServiceAnnotation;
  }

  /**
   * Returns the {@link SoapBinding} annotation for the service end-point interface for the Service Bean
   * java class; otherwise returns the Service Bean SoapBinding Annotation.
   * 
   * @return {@link SoapBinding} annotation as model
   */
  public SoapBinding getEISoapBinding() {

    return eiSoapBinding;
  }

  /**
   * Returns the {@link SoapBinding} annotation for the Service Bean java class
   * 
   * @return {@link SoapBinding} annotation as model
   */
  public SoapBinding getSBSoapBinding() {

    return sbSoapBinding;
  }

  /**
   * Returns the model for the type of the Service Bean java class
   * 
   * @return {@link TypeDeclaration} model
   */
  public TypeDeclaration getSBTypeDeclaration() {

    return context.getPrimaryType();
  }

  /**
   * Returns the {@link IType} model for the Service Bean java class
   */
  public IType getSBType() {

    return ( IType ) context.getIcompilationUnit().findPrimaryType();
  }

  /**
   * @param eiType
   *          the eiType to set
   */
  public void setEIType( IType eiType ) {

    this.eiType = eiType;
  }

  /**
   * @return the eiType
   */
  public IType getEIType() {

    // When no interface was set, the service bean type is used in its place.
    if( eiType == null ) {
      return ( IType ) context.getIcompilationUnit()
          .findPrimaryType();
    }
    else {
      return eiType;
    }
  }

  public IAnnotation getEIAnnotation( String annotationName ) {

    // Reads the field directly, without the fallback that getEIType applies.
    return eiType.getAnnotation( annotationName );
  }

  /**
   * Returns true if the eiType is the primary type of the compilation unit, otherwise returns false
   */
  public boolean isEITypeSBTypeEqual() {
    
    // The EI type is compared with the primary type, which is how a bean with no separate
    // interface is recognised.
    IType eiType = getEIType();
    if( eiType != null ) {
      return getEIType().equals( ( IType ) context.getIcompilationUnit()
          .findPrimaryType() );
    }
    else {
      return false;
    }
  }
  
  /**
   * Returns true if eiType is an interface, otherwise returns false
   */
  public boolean isEIInterface() {
    try {
      return Flags.isInterface( getEIType().getFlags() );
    } catch (JavaModelException e) {
      LoggingService.logException("oracle.eclipse.tools.webservices", e);
      return false;
    }
  }

  /**
   * Returns true if sbType is an interface, otherwise returns false
   */
  public boolean isInterface() throws JavaModelException{
    return Flags.isInterface( getSBType().getFlags() );
  }
  
  /**
   * Returns true if sbType modifier is public, otherwise returns false
   */
  public boolean isPublic() throws JavaModelException{
    
    return Flags.isPublic( getSBType().getFlags() );
  }

  /**
   * Returns true if sbType modifier is abstract, otherwise returns false
   */
  public boolean isAbstract() throws JavaModelException{
    
    return Flags.isAbstract( getSBType().getFlags() );
  }

  /**
   * Returns true if sbType modifier is final, otherwise returns false
   */
  public boolean isFinal() throws JavaModelException{
    
    return Flags.isFinal( getSBType().getFlags() );
  }
  
  /**
   * Returns true if class contains a public constructor with no arguments
   */
  public boolean hasDefaultConstructor() throws JavaModelException{
    
    // The check uses the Java model, while getDefaultConstructor walks the AST of the primary
    // type.
    IMethod methods[] = getSBType().getMethods();
    for (IMethod method : methods) {
      // Only a public constructor with no parameters counts; a class with no declared constructor
      // returns false here.
      if (method.isConstructor() &&
          Flags.isPublic(method.getFlags()) &&
          (method.getParameterTypes() == null || method.getParameterTypes().length == 0) ) 
        return true;
    }
    
    return false;
  }
  
  /**
   * Returns the default constructor
   */
  public MethodDeclaration getDefaultConstructor() {
    final List<MethodDeclaration> consList = new ArrayList<MethodDeclaration>();
    // The visitor does not descend into nested types, so only the bean's constructors are collected.
    ASTVisitor methodVisitor = new ASTVisitor() {
      public boolean visit(MethodDeclaration node) {
          if (node.isConstructor())
            consList.add(node);
        return super.visit(node);
      }
      // Nested types are not visited: their constructors are not the service bean's.
      public boolean visit(TypeDeclaration node) {
        return node == getSBTypeDeclaration();
      }
    };
    getSBTypeDeclaration().accept(methodVisitor);
    
    Iterator cIter = consList.iterator();
    MethodDeclaration constructor = null;
    while(cIter.hasNext()){ 
      constructor = (MethodDeclaration)cIter.next(); 
      if ( Modifier.isPublic(constructor.getModifiers()) && 
          (constructor.parameters() == null || constructor.parameters().size() == 0) ) {
        return constructor;
      }
    }
    // Returns null when there is no explicit public constructor with no arguments.
    return null;
  }
  
  /**
   * Returns true if class contains a constructor
   */
  public boolean hasConstructor() {
    final List<MethodDeclaration> consList = new ArrayList<MethodDeclaration>();
    ASTVisitor methodVisitor = new ASTVisitor() {
      public boolean visit(MethodDeclaration node) {
          if (node.isConstructor())
            consList.add(node);
        return super.visit(node);
      }
      // Nested types are not visited: their constructors are not the service bean's.
      public boolean visit(TypeDeclaration node) {
        return node == getSBTypeDeclaration();
      }
    };
    getSBTypeDeclaration().accept(methodVisitor);
    
    if (consList.size() > 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns the finalize method 
   */
  public MethodDeclaration getFinalizeMethod() {
    final List<MethodDeclaration> methodList = new ArrayList<MethodDeclaration>();
    ASTVisitor methodVisitor = new ASTVisitor() {
      public boolean visit(MethodDeclaration node) {
          // Every non-constructor method of the primary type is collected.
          if (!node.isConstructor())
            methodList.add(node);
        return super.visit(node);
      }
      // Nested types are not visited, so a nested finalize() does not match.
      public boolean visit(TypeDeclaration node) {
        return node == context.getPrimaryType();
      }
    };
    this.context.getPrimaryType().accept(methodVisitor);
    
    Iterator cIter = methodList.iterator();
    MethodDeclaration method;
    while(cIter.hasNext()){ 
      method = (MethodDeclaration)cIter.next(); 
      // Only the parameterless finalize() counts; overloads with parameters are ignored.
      if ("finalize".equals( method.getName().getIdentifier() ) && 
         (method.parameters() == null || method.parameters().size() == 0)) {
        return method;
      }
    }
    return null;
  }
}
