package oracle.eclipse.tools.webservices.validation.jws.declaration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.validation.jws.JWSValidationContext;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.QualifiedName;
import org.eclipse.jdt.core.dom.QualifiedType;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.WildcardType;

public abstract class BaseDeclaration {

    protected JWSValidationContext context;

    public BaseDeclaration( JWSValidationContext context ) {
        this.context = context;
    }

    /**
     * Returns true if the type is void
     * 
     * @param type
     * @return true if the type is the primitive void type
     */
    public boolean isVoidType( Type type ) {

        if( type.isPrimitiveType() ) {
            if( ( ( PrimitiveType ) type ).getPrimitiveTypeCode() == PrimitiveType.VOID ) {
                return true;
            } else {
                return false;
            }
        }
        else {
            // TODO handle other types?
          return false;
        }
    }

    /**
    * Returns true if return type is void
    * 
    * @param method
    * @return true if the method returns void
    */
    public boolean isVoidReturnType( IMethod method ) {
        try {
            String signature = method.getReturnType(); 
            // Both tests are needed: "V" is the void signature only when the kind is primitive.
            if( this.isPrimitiveReturnType( method ) && "V".equals( signature ) ) {
                return true;
            }
            else {
                return false;
            }
        } catch (JavaModelException e) {
            LoggingService.logException("oracle.eclipse.tools.webservices", e);
            return false;
        }
    }
    
    public boolean isPrimitiveReturnType( IMethod method ) {
        try {
            String signature = method.getReturnType();
            int signatureType = Signature.getTypeSignatureKind(signature);
            // The literal 2 stands for Signature.PRIMITIVE_TYPE_SIGNATURE; "V" for void also
            // counts as primitive here.
            if( signatureType != 2 )  {  // Signature.PRIMITIVE_TYPE_SIGNATURE
                return false;
            }
            else {
               return true; 
            }
        } catch (JavaModelException e) {
            LoggingService.logException("oracle.eclipse.tools.webservices", e);
            return false;
        }
    }
    
  /**
  * Check if a type is assignable from another type
  * 
  * @param from
  * @param to
  * @return true if every collected name of from is assignable to the matching name of to
  */
  public boolean isAssignableFrom( Type from, Type to ) {
      
      // Get the qualified name of from
      ArrayList<String> fromTypes = new ArrayList<String>();
      // Arrays contribute only their element type, so String[] and String collect the same single
      // name and compare equal here.
      this.getFullyQualifiedName( from, fromTypes);

      // Get the qualified name of to
      ArrayList<String> toTypes = new ArrayList<String>();
      this.getFullyQualifiedName( to, toTypes );
      
      // Relying on the number of collected names to determine whether we are dealing with simple types such as 
      //  String or arrays (element type only), or with
      //   parameterized types such as List<String> (base type followed by the parameterized 
      //   type(s)).
      
      if( fromTypes.size() == toTypes.size() ) {
          // Compare the collected names pairwise.  
          // Hopefully if base types are different, the check which called this code should flag
          //  an error/warn   e.g. checkWebResultType
          for(int i = 0; i < fromTypes.size(); i++) {
              // The names are compared position by position: the base type first, then each type
              // argument in declaration order.
              if( !isAssignableFrom( fromTypes.get(i), toTypes.get(i) ) ) {
                  return false;
              }
          }
          return true;
      }
      else {
          return false;
      }
  }
  
  public boolean isAssignableFrom( String from, String to ) {
      try {
          // Primitives are only assignable to the identical primitive name; widening such as int
          // to long is rejected.
          if( ClassUtil.isPrimitiveType( from ) || ClassUtil.isPrimitiveType( to ) ) {
              return from.equals(to);
          }
          else {
              // Array dimensions are stripped before resolution, so int[] and int[][] on reference
              // types compare as the same element type.
              to = ClassUtil.stripArrayDimensions(to);
              to = ClassUtil.resolveType( to, context.getIcompilationUnit() );
              from = ClassUtil.stripArrayDimensions(from);
              from = ClassUtil.resolveType( from, context.getIcompilationUnit() );
              // A name that cannot be resolved in the compilation unit makes the check fail
              // instead of passing.
              if( to == null || from == null || 
                  ((!to.equals(from)) &&
                   !ClassUtil.isAssignableFrom( from, to, context.getProject() ) ) ) {
                  return false;
              }
              else {
                  return true;
              }
          }
      } catch (JavaModelException e) {
          LoggingService.logException("oracle.eclipse.tools.webservices", e);
          return false;
      }
  }

    public boolean isReturnTypeAssignableFrom( IMethod from, IMethod to ) {
        try {
            if( this.isPrimitiveReturnType(from) || this.isPrimitiveReturnType(to) ) {
                return from.getReturnType().equals(to.getReturnType());
            }
            else {
                // Get the return type signature of from
                String fromReturn = from.getReturnType();
                String fromTypeParameters[] = Signature.getTypeArguments(fromReturn);
                
                // Get the return type signature of to
                String toReturn = to.getReturnType();
                String toTypeParameters[] = Signature.getTypeArguments(toReturn);

                // With no type arguments on either side the code falls through to comparing the
                // whole return signatures below.
                if( fromTypeParameters.length == toTypeParameters.length && fromTypeParameters.length > 0) {
                    // We are going to strip off the base and compare parameterized values.  
                    // Hopefully if base types are different, the check which called this code should flag
                    //  an error/warn   e.g. checkWebResultType
                    for( int i = 0; i < fromTypeParameters.length; i++ ) {
                        // Only the type arguments are compared here; the base types, for example
                        // List against Collection, are not checked on this path.
                        if( !isAssignableFrom( Signature.toString( fromTypeParameters[i] ),
                                               Signature.toString( toTypeParameters[i] ) ) ) {
                            return false;
                        }
                    }
                    return true;
                }
                else {
                    if( fromReturn != null && toReturn != null ) {
                        // check base type
                        if( isAssignableFrom( Signature.toString( fromReturn ), Signature.toString( toReturn ) ) ) {
                            return true;
                        }
                        else {
                            return false;                            
                        }
                    }
                    else {
                        return false;
                    }
                }
            }
        } catch (JavaModelException e) {
            LoggingService.logException("oracle.eclipse.tools.webservices", e);
            return false;
        }
    }
    
    /**
     * Appends to typeList rather than replacing it, so the same list must not be reused across
     * separate calls.
     */
    public void getFullyQualifiedName(Type type, ArrayList<String> typeList) { 
        // Handle array and parameterized types 
        switch (type.getNodeType()) {
        
            case ASTNode.ARRAY_TYPE:
                ArrayType arrayType = (ArrayType)type;
                getFullyQualifiedName(arrayType.getElementType(), typeList);
                break;

            case ASTNode.PRIMITIVE_TYPE:
                PrimitiveType primitiveType = (PrimitiveType)type;
                typeList.add(primitiveType.getPrimitiveTypeCode().toString());
                break;
                
            case ASTNode.PARAMETERIZED_TYPE:
                // Collect the base type followed by each type argument
                ParameterizedType parameterizedType = (ParameterizedType)type;
                getFullyQualifiedName(parameterizedType.getType(), typeList);
                List args = parameterizedType.typeArguments();
                Iterator i =  args.iterator();
                Type innerType; 
                while( i.hasNext() ) {
                    innerType = (Type)i.next();
                    getFullyQualifiedName(innerType, typeList);
                }
                break;

            case ASTNode.QUALIFIED_TYPE:
                typeList.add(((QualifiedType)type).getName().getFullyQualifiedName());
                break;

            case ASTNode.SIMPLE_TYPE:
                typeList.add(((SimpleType)type).getName().getFullyQualifiedName());
                break;
                
            // An unbounded wildcard adds nothing, so List<?> collects one name and List<String>
            // two.
            case ASTNode.WILDCARD_TYPE:
                // Only a bounded wildcard contributes a name
                WildcardType wildcardType = (WildcardType)type;
                Type bound = wildcardType.getBound();
                if (bound != null) {
                    getFullyQualifiedName(bound, typeList);
                    return;
                } else {
                    return;
                }
        }
    }
    
    /**
     * Builds the dotted name from right to left; for a.b.C the loop yields ".b.C" and then
     * prefixes "a".
     */
    public String getQualifiedIdentifier(Name name) {
        String identifier = "";
        for (; name.isQualifiedName(); name = ((QualifiedName)name).getQualifier())
            identifier = "." + ((QualifiedName)name).getName().getIdentifier() + identifier;
        if (name.isSimpleName()){ 
            identifier = ((SimpleName)name).getIdentifier() + identifier;
            return identifier;
        } 
        else{ 
            // Returns null when the innermost qualifier is not a simple name.
            return null;
        }
    }


}
