/*
 * Checks each web method of a JWS declaration against the rules listed below. For each method, the
 * MethodDeclaration found by ASTVisitorFactory.MethodVisitor is checked for XMLBean result and
 * parameter types and for a non-public access modifier. It is also checked against the Oneway
 * rules when that annotation is present. Type names are collected from the AST as written in the
 * source. They are then resolved through the compilation unit and tested for assignability to the
 * two XmlObject types. Problems are recorded through createMessage in the base class.
 */
package oracle.eclipse.tools.webservices.validation.jws;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.Messages;
import oracle.eclipse.tools.webservices.validation.jws.annotation.Oneway;
import oracle.eclipse.tools.webservices.validation.jws.annotation.WebParam;
import oracle.eclipse.tools.webservices.validation.jws.declaration.JWSMethodDeclaration;
import oracle.eclipse.tools.webservices.validation.jws.declaration.JWSWebServiceDeclaration;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.IExtendedModifier;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.PrimitiveType;
import org.eclipse.jdt.core.dom.QualifiedType;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.WildcardType;

/**
 * Implements basic WebMethod validation.
 * 
 * <p>For validation of a WebMethod there are currently rules for
 * the results and parameters listed hereafter.
 * 
 * <p>The <strong>results rules</strong> are the following:
 * <ul>
 *   <li>Oneway methods must return void.</li>
 *   <li>XMLBeans are not supported for Web Service methods.</li>
 * </ul>
 * 
 * <p>The <strong>parameter rules</strong> are the following:
 * <ul>
 *   <li>XMLBeans are not supported for Web Service methods.</li>
 *   <li>Oneway methods cannot have OUT parameters.</li>
 * </ul>
 * 
 * <p>Web methods must also be public.
 */
public class WebMethodValidator extends WebServiceBaseValidator
{

    /**
     * Supplies the list of web methods; each entry carries the Java model method used to find its
     * AST node.
     */
    private JWSWebServiceDeclaration jwsDeclaration;

    public WebMethodValidator( final JWSWebServiceDeclaration jwsDeclaration, final JWSValidationContext context )
    {
        super( context );

        this.jwsDeclaration = jwsDeclaration;
    }
    
    @Override
    public void performValidation()
    {
        List<JWSMethodDeclaration> webMethods = jwsDeclaration.getWebMethods();
        try
        {

            // The catch sits outside the loop, so a JavaModelException stops the checks for all
            // remaining methods.
            for ( JWSMethodDeclaration method : webMethods )
            {
                // A fresh visitor is needed per method because it holds the match for a single
                // IMethod.
                ASTVisitorFactory.MethodVisitor mv = new ASTVisitorFactory.MethodVisitor( method.getSbMethod() );
                context.getPrimaryType().accept( mv );
                MethodDeclaration methodDeclaration = mv.getMatchNode();
                // Methods with no matching AST node are skipped silently, with no checks and no
                // message.
                if ( methodDeclaration != null )
                {
                    checkResult( methodDeclaration );

                    checkParams( methodDeclaration );

                    checkPublic( methodDeclaration );

                    // The Oneway annotation is looked up on the node, and only methods carrying it
                    // get the void-return and OUT-parameter checks.
                    Oneway oneWay = new Oneway( methodDeclaration, context );
                    if ( oneWay.exists() )
                    {
                        checkOneWay( methodDeclaration );
                    }
                }
            }
        }
        catch ( JavaModelException e )
        {
            LoggingService.logException( "oracle.eclipse.tools.webservices", e );
        }
    }

    protected void checkResult( MethodDeclaration methodDeclaration )
        throws JavaModelException
    {
        final ArrayList<String> returnTypes = new ArrayList<String>();

        // Constructors have no return type, so they skip this check. Each collected name that is
        // an XMLBean adds a separate message on the same return type node; for example, Map<XA,
        // XB> where both are XMLBeans gives two messages.
        final Type returnType = methodDeclaration.getReturnType2();
        if ( returnType != null )
        {
            getFullyQualifiedName( methodDeclaration.getReturnType2(), returnTypes );
            for ( String fqType : returnTypes )
            {
                if ( isXmlBean( fqType ) )
                {
                    createMessage( returnType, Messages.validation_method_jaxws_xmlBeanNotSupported, IMarker.SEVERITY_ERROR );
                }
            }
        }
    }

    protected void checkParams( MethodDeclaration methodDeclaration )
    {
        // Each parameter's type, including generic arguments and array element types, is flattened
        // into names. Every XMLBean among them marks that whole parameter declaration.
        List parameters = methodDeclaration.parameters();

        if ( parameters.size() == 0 )
            return;

        for ( int i = 0; i < parameters.size(); i++ )
        {
            SingleVariableDeclaration svd = (SingleVariableDeclaration) parameters.get( i );
            ArrayList<String> subParamList = new ArrayList<String>();
            getFullyQualifiedName( svd.getType(), subParamList );

            for ( String fqParam : subParamList )
            {
                if ( isXmlBean( fqParam ) )
                {
                    createMessage( svd, Messages.validation_method_jaxws_xmlBeanNotSupported, IMarker.SEVERITY_ERROR );
                }
            }
        }
    }

    protected void checkPublic( MethodDeclaration methodDeclaration )
    {
        // Only public, protected or private count; a package-private method has no such modifier
        // and gets marked on its name, unless it is an interface method, which is implicitly public.
        Modifier modifier = findMethodAccessModifier(methodDeclaration);
        boolean inInterface = methodDeclaration.getParent() instanceof TypeDeclaration
            && ((TypeDeclaration) methodDeclaration.getParent()).isInterface();

        // A protected or private keyword is marked on the keyword node itself, so the marker
        // covers just that modifier.
        if (modifier != null && !modifier.isPublic())
        {
            createMessage( modifier,
                Messages.bind( Messages.validation_method_notPublic, methodDeclaration.getName().getIdentifier() ),
                IMarker.SEVERITY_ERROR );
        }
        else if (modifier == null && !inInterface)
        {
            // With no access keyword, the marker goes on the method name, since there is no
            // modifier node to point at.
            createMessage( methodDeclaration.getName(),
                Messages.bind( Messages.validation_method_notPublic, methodDeclaration.getName().getIdentifier() ),
                IMarker.SEVERITY_ERROR );

        }
    }

    protected void checkOneWay( MethodDeclaration methodDeclaration )
    {
        // check return type
        Type returnType = methodDeclaration.getReturnType2();
        // A null return type, as for a constructor, also counts as not void. Only the primitive
        // void passes; for example, a method returning Void is still marked.
        if (returnType == null || !returnType.isPrimitiveType() || ((PrimitiveType)returnType).getPrimitiveTypeCode() != PrimitiveType.VOID)
        {
            createMessage( methodDeclaration.getName(), Messages.validation_method_oneway_mustReturnVoid,
                IMarker.SEVERITY_ERROR );
        }

        // check if invoked with OUT-Parameter
        List parameters = methodDeclaration.parameters();

        if ( parameters.size() == 0 )
            return;

        for ( int i = 0; i < parameters.size(); i++ )
        {
            SingleVariableDeclaration declaration = (SingleVariableDeclaration) parameters.get( i );
            WebParam wParam = new WebParam( declaration, context );
            if ( wParam.exists() )
            {
                // Only mode OUT is rejected; INOUT parameters and parameters without a WebParam
                // annotation pass this check.
                if ( wParam.getMode() == javax.jws.WebParam.Mode.OUT )
                    createMessage( declaration, Messages.validation_method_oneway_noOutputAllowed,
                        IMarker.SEVERITY_ERROR );
            }
        }
    }

    private boolean isXmlBean( String type )
    {

        try
        {
            // Array brackets are removed before resolving, so for example "Foo[][]" is tested as
            // "Foo".
            type = ClassUtil.stripArrayDimensions( type );
            type = ClassUtil.resolveType( type, context.getIcompilationUnit() );

            // A name that cannot be resolved against the compilation unit is treated as not an
            // XMLBean, so no message is produced.
            if ( type == null )
                return false;

            // The two base types are tested one after the other; assignability to either one is
            // enough.
            if ( ClassUtil.isAssignableFrom( type, "org.apache.xmlbeans.XmlObject", context.getProject() ) )
            {
                return true;
            }

            if ( ClassUtil.isAssignableFrom( type, "com.bea.xml.XmlObject", context.getProject() ) )
            {
                return true;
            }

        }
        catch ( JavaModelException e )
        {
            LoggingService.logException( "oracle.eclipse.tools.webservices", e );
        }

        return false;
    }

    /**
     * Collects names as written in source, not resolved; only a QualifiedType yields a qualified
     * name. For example, Map<String, ? extends Foo[]> adds "Map", "String" and "Foo". Node types
     * not listed in the switch add nothing.
     */
    private void getFullyQualifiedName( Type type, ArrayList<String> list )
    {
        if (type == null)
        {
            return;
        }

        switch ( type.getNodeType() )
        {
            case ASTNode.QUALIFIED_TYPE:
            {
                list.add( ((QualifiedType) type).getName().getFullyQualifiedName() );
            }
                break;
            case ASTNode.SIMPLE_TYPE:
            {
                list.add( ( (SimpleType) type).getName().getFullyQualifiedName() );
            }
                break;
            case ASTNode.ARRAY_TYPE:
            {
                ArrayType arrayType = ( (ArrayType) type);
                getFullyQualifiedName( arrayType.getElementType(), list );
            }
                break;
            case ASTNode.PRIMITIVE_TYPE:
            {
                PrimitiveType primitiveType = ( (PrimitiveType) type);
                PrimitiveType.Code typeCode = primitiveType.getPrimitiveTypeCode();
                // Primitives are added by keyword, such as "int". They pass through isXmlBean like
                // any other name.
                list.add( typeCode.toString() );
            }
                break;
            // The raw type comes first, then each type argument recursively, so nested generics
            // are fully flattened.
            case ASTNode.PARAMETERIZED_TYPE:
            {
                ParameterizedType parameterizedType = ( (ParameterizedType) type);
                getFullyQualifiedName( parameterizedType.getType(), list );
                for ( Iterator iterator = parameterizedType.typeArguments().iterator(); iterator.hasNext(); )
                {
                    Type typeArgument = (Type) iterator.next();
                    getFullyQualifiedName( typeArgument, list );
                }
            }
                break;
            case ASTNode.WILDCARD_TYPE:
            {
                WildcardType wildcardType = ( (WildcardType) type);
                Type bound = wildcardType.getBound();
                if ( bound == null )
                {
                    // An unbounded wildcard "?" contributes no name.
                    return;
                }

                getFullyQualifiedName( bound, list );
            }
                break;
        }
    }
    
    /**
     * Returns the first public, protected or private keyword, or null when there is none.
     * Annotations and other modifiers such as static or final are passed over.
     */
    @SuppressWarnings("unchecked")
    private Modifier findMethodAccessModifier(MethodDeclaration declaration)
    {
	List<IExtendedModifier> modifiers = declaration.modifiers();
	
	for( IExtendedModifier modifier : modifiers )
	{
	    // The modifier list mixes keyword modifiers and annotations; only keywords are checked.
	    if (modifier.isModifier())
	    {
		 Modifier.ModifierKeyword modifierKeyword = ((Modifier)modifier).getKeyword();
		 // Only checked when assertions are enabled; otherwise a null keyword would fail at
		 // toFlagValue.
		 assert modifierKeyword != null : "ModifierKeyword was not resolved. Can this happen in normal operation?";
		 
		 switch(modifierKeyword.toFlagValue())
		 {
		 case Modifier.PUBLIC:
		 case Modifier.PROTECTED:
		 case Modifier.PRIVATE:
			 return (Modifier)modifier;
			 default:
		 }
	    }
	}
	// Null means package-private access; checkPublic treats that as not public except inside an
	// interface.
	return null;
    }

}
