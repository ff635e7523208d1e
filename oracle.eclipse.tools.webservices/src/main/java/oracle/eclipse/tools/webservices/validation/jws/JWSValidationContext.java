/*
 * Holds the objects that the validators for one JWS source file share: the resource, its Java
 * model compilation unit, the parsed AST root and a WebServiceProject wrapper. It converts AST
 * nodes into the line numbers and character offsets that markers need. One constructor derives
 * everything from the resource, parsing the AST itself; the other takes an already parsed pair.
 * The position helpers use the AST root, so it must be non-null before they are called.
 */
package oracle.eclipse.tools.webservices.validation.jws;

import oracle.eclipse.tools.common.util.ast.ReaderUtil;
import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Encapsulates objects that are shared among validators during the validation
 * of a JWS source file. It provides access to the objects and is able to
 * initialize the object relationships.
 */
public final class JWSValidationContext
{ 
    /**
     * The file being validated; getProject and marker creation both go through it.
     */
    private IResource jwsResource;
    /**
     * AST root; stays null when the resource passed to the first constructor is not a Java
     * compilation unit.
     */
    private CompilationUnit compilationUnit;
    private ICompilationUnit icompilationUnit;
    private WebServiceProject wsProject;
    
    /**
     * Builds the context from a bare resource; initialize then parses the AST, so construction can
     * be costly for large files.
     */
    public JWSValidationContext ( IResource jwsResource )
    {
        this.jwsResource = jwsResource;
        initialize();
    }
    
    /**
     * Uses the caller's AST and does not parse again; the resource is taken from the compilation
     * unit, so the unit must have an underlying resource.
     */
    public JWSValidationContext( final ICompilationUnit icompilationUnit, final CompilationUnit compilationUnit )
    {
    	this.icompilationUnit = icompilationUnit;
    	this.compilationUnit = compilationUnit;
    	this.jwsResource = icompilationUnit.getResource();

    	this.wsProject = new WebServiceProject( jwsResource.getProject() );
    }
    
    private void initialize()
    {
        // Initialization of CompilationUnit:
        IJavaElement javaElement = JavaCore.create( jwsResource );
        // Only a Java compilation unit gets an AST; for any other resource both compilation unit
        // fields stay null, while the project wrapper is still created.
        if ( javaElement instanceof ICompilationUnit )
        {
            icompilationUnit = (ICompilationUnit)javaElement;
            compilationUnit = getASTRoot( icompilationUnit );
        }
        wsProject = new WebServiceProject( jwsResource.getProject() );
    }
    
    public IResource getJwsResource()
    {
        return jwsResource;
    } 
    
    public CompilationUnit getCompilationUnit()
    {
        return compilationUnit;
    }
    
    public ICompilationUnit getIcompilationUnit()
    {
        return icompilationUnit;
    }
    
    public int getLinePosition(final ASTNode node)
    {
           if(node!=null)
            {
        int pos = node.getStartPosition(); 
        return compilationUnit.getLineNumber(pos);
            }
           return 0;
    }
    
    public int getLinePosition(final ISourceRange sourceRange)
    {
        return compilationUnit.getLineNumber(sourceRange.getOffset());
    }
    
    /**
     * Extended positions include comments attached to the node, so marker ranges can start at a
     * leading comment rather than at the first keyword.
     */
    public int getStartPosition(final ASTNode node)
    {
        return compilationUnit.getExtendedStartPosition(node);
    }
    
    public int getLength(final ASTNode node)
    {
        return compilationUnit.getExtendedLength(node);
    }
    
    public TypeDeclaration getPrimaryType()
    {
        return ReaderUtil.getPrimaryType( getCompilationUnit() );
    }
    
    public IMethod[] getTypeMethods() throws JavaModelException
    {
        // Looks up the Java model type by the name the primary type is declared with in source, so
        // it depends on getPrimaryType returning a non-null declaration.
        IType type = icompilationUnit.getType(getPrimaryType().getName().getFullyQualifiedName());
        IMethod[] methods=type.getMethods();
        return methods;
    }
    
    public IProject getProject()
    {
        return jwsResource.getProject();
    }
    
    public WebServiceProject getWebServiceProject()
    {
        return wsProject;
    }
    
    /**
     * Resolves the primary type's declared name against the compilation unit; returns null after
     * logging when the Java model cannot answer.
     */
    public String getFullyQualifiedTypeName()  
    {
    	try {
    		return ClassUtil.resolveType(getPrimaryType().getName().getFullyQualifiedName(), getIcompilationUnit());
    	} catch (JavaModelException e) {
    		LoggingService.logException(WebServicesCorePlugin.getDefault(), e);
    		return null;
    	}
    }
    
    /**
     * @return CompilationUnit AST{@link CompilationUnit}
     */
    private CompilationUnit getASTRoot( final ICompilationUnit cu ) 
    {
        // Parses the unit with the flag set to true; the resulting AST is what every position
        // helper in this class reads.
        return ReaderUtil.parse( cu, true );
    }
}
