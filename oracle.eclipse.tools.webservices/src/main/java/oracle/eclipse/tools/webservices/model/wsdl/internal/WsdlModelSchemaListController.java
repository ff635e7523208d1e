/*
 * Binds a WSDL model's schema list to the XML under types through Sapphire's list binding.
 * readUnderlyingList flattens each schema element and the import elements inside it into one list.
 * For each of those elements, type and resource decide whether the entry is an inline ISchema or
 * an ISchemaModel; when an import's schemaLocation resolves to an existing workspace file,
 * resource opens that file as its own root resource. refresh and wrap rebuild the model list from
 * the same XML, reusing existing entries and sharing one ISchemaModel per imported file through a
 * static weak cache.
 */
package oracle.eclipse.tools.webservices.model.wsdl.internal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.eclipse.tools.webservices.model.schema.ISchemaModel;
import oracle.eclipse.tools.webservices.model.wsdl.ISchema;
import oracle.eclipse.tools.webservices.model.wsdl.IWsdlModel;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.ChildXmlResource;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.modeling.xml.StandardXmlListBindingImpl;
import org.eclipse.sapphire.modeling.xml.StandardXmlNamespaceResolver;
import org.eclipse.sapphire.modeling.xml.XmlAttribute;
import org.eclipse.sapphire.modeling.xml.XmlElement;
import org.eclipse.sapphire.modeling.xml.XmlPath;
import org.eclipse.sapphire.modeling.xml.XmlResource;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.modeling.xml.XmlUtil;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;

/**
 * Knows how to work with a list of {@link ISchemaModel} when they are represented
 * by a wsdl schema tag and a wsdl schema import tag under types.
 */
public class WsdlModelSchemaListController extends StandardXmlListBindingImpl
{
    /**
     * Resolver for ISchemaModel; initBindingMetadata builds a second resolver for ISchema, so the
     * two types get the same local name schema, each under its own namespace rules.
     */
    private static final StandardXmlNamespaceResolver NAMESPACE_RESOLVER = new StandardXmlNamespaceResolver( ISchemaModel.TYPE );
    private static final XmlPath PATH_SCHEMAS = new XmlPath( "types" );
    private static final String SCHEMA_ELEMENT_NAME = "schema";
    private static final String IMPORT_ELEMENT_NAME = "import";
    /**
     * Shared by every instance of this binding and guarded by synchronizing on the map itself. It
     * is keyed by the imported file's full workspace path, so import elements naming the same file
     * get one model. Weak references let a model be collected once nothing else holds it, after
     * which wrap creates a new one.
     */
    private static final Map<IPath, WeakReference<ISchemaModel>> schemaModels 
        = new HashMap<IPath, WeakReference<ISchemaModel>>();
    
    @Override
    protected void initBindingMetadata()
    {
        this.path = PATH_SCHEMAS;
        // Index i of xmlElementNames names the element for modelElementTypes[i], so the two arrays
        // must keep the same order and length.
        this.modelElementTypes = new ElementType[] { ISchemaModel.TYPE, ISchema.TYPE };
        this.xmlElementNames = new QName[ this.modelElementTypes.length ];
        this.xmlElementNames[ 0 ] = XmlUtil.createQualifiedName( SCHEMA_ELEMENT_NAME, NAMESPACE_RESOLVER );
        this.xmlElementNames[ 1 ] = XmlUtil.createQualifiedName( SCHEMA_ELEMENT_NAME, 
                new StandardXmlNamespaceResolver( ISchema.TYPE ) );
    }
    
    @Override
    public ElementType type( Resource resource )
    {
        XmlElement xmlElement = ((XmlResource) resource).getXmlElement();
        // Imported schema files and import elements map to ISchemaModel; every other element,
        // including inline schema, is treated as ISchema.
        if (resource instanceof RootXmlResource || IMPORT_ELEMENT_NAME.equals( xmlElement.getDomNode().getLocalName() ) )
        {
            return ISchemaModel.TYPE;
        }
        return ISchema.TYPE;
    }
    
    @Override
    protected Resource resource( Object element )
    {
        // The element passed in comes from readUnderlyingList, so it is either a schema element or
        // an import element.
        XmlElement xmlElement = (XmlElement) element;
        if (IMPORT_ELEMENT_NAME.equals( xmlElement.getDomNode().getLocalName() ) )
        {
            XmlAttribute attribute = xmlElement.getAttribute("schemaLocation", false );
            if ( attribute != null )
            {
                String schemaLocation = attribute.getText();
                
                if( ! schemaLocation.contains( ":/" ) )
                {
                    IFile file = (IFile) this.property().element().resource().adapt( IFile.class );
                    IContainer container = file.getParent();
                    IContainer parent = container.getParent();
                    // Each leading ../ moves up one container, stopping once getParent returns
                    // null. For a WSDL at /p/wsdl/a.wsdl and location ../xsd/b.xsd, the container
                    // starts at /p/wsdl and becomes /p, and the file looked up is /p/xsd/b.xsd.
                    while( parent != null && schemaLocation.startsWith( "../" ) )
                    {
                        schemaLocation = schemaLocation.substring( 3 );
                        container = parent;
                        parent = container.getParent();
                    }
                    assert container != null;
                    IFile schemaFile = container.getFile( new Path( schemaLocation ) );
                    
                    if ( schemaFile != null && schemaFile.exists() )
                    {
                        try
                        {
                            XmlResourceStore store 
                                = new XmlResourceStore( 
                                        new WorkspaceFileResourceStore( schemaFile ) );
                            // Bound to the schema file's own root, so its schema is what the element reads.
                            return new RootXmlResource( store );
                        }
                        catch (ResourceStoreException e) 
                        {
                            // Ignored
                        }
                    }
                }
            }
        }
        
        // All other types map to the object owning the file
        XmlResource parentXmlResource = (XmlResource) this.property().element().resource();
        // Reached for schema elements and for imports whose file has a scheme, is absent or could
        // not be opened; the entry then reads the element inside this WSDL.
        return new ChildXmlResource( parentXmlResource, xmlElement );
    }

    /**
     * Each schema under types, then that schema's imports directly after it, in document order.
     * Only schema children of types are scanned, and imports are read from inside schema elements.
     */
    @Override
    protected List<?> readUnderlyingList()
    {
        // Nothing is created here: if the bound element or types is missing, parent is null and
        // the list is empty.
        XmlElement parent = getParentXmlElement(false);
        List<XmlElement> xmlElements = new ArrayList<XmlElement>();

        // Retrieving child elements
        for (XmlElement element : ( parent == null ? Collections.<XmlElement>emptyList() : parent.getChildElements() ))
        {
            String elementName = element.getDomNode().getLocalName();
            if (SCHEMA_ELEMENT_NAME.equals(elementName))
            {
                xmlElements.add( element );
                
                for (XmlElement schemaImport : element.getChildElements( IMPORT_ELEMENT_NAME ))
                {
                    xmlElements.add( schemaImport );
                }
            }
        }
        
        return xmlElements;
    }

    /**
     * Returns content itself when it already matches the current XML element for element and in
     * order, so callers can detect "no change" by identity; otherwise it returns a new list in
     * document order. Example: content [s1, s2] against XML [s1, x, s2] differs in size, so the
     * result is built as [s1, wrap(x), s2].
     */
    public List<ISchema> refresh( List<ISchema> content )
    {
        // Find the parent xml element from the path information
        XmlElement parent = getParentXmlElement(false);
        
        if (parent == null)
        {
            // No types element means no schemas; unlike createNewElement, nothing is created.
            return Collections.emptyList();
        }

        @SuppressWarnings( "unchecked" )
        List<XmlElement> xmlElements = (List<XmlElement>) readUnderlyingList();
        
        int newContentSize = xmlElements.size();
        // A size mismatch alone marks the list as changed; otherwise the loop compares position by
        // position.
        boolean equal = ( content.size() == newContentSize );
        HashMap<XmlElement, ISchema> map = new HashMap<XmlElement, ISchema>();
        int index = 0;
        for ( ISchema x : content )
        {
            XmlResource xmlResource = (XmlResource) x.resource();
            XmlElement xmlElement = xmlResource.getXmlElement();
            if ( equal )
            {
                XmlElement current = xmlElements.get( index++ );
                if ( ! current.equals( xmlElement ) )
                {
                    equal = false;
                }
            }
            
            // Every existing entry goes into the map, even after a mismatch, so the rebuild below
            // can reuse it by its element.
            map.put( xmlElement, x );
        }
        
        if ( equal )
        {
            return content;
        }
        else
        {
            List<ISchema> newContent = new ArrayList<ISchema>( content.size() );
            
            for ( XmlElement xmlElement : xmlElements )
            {
                ISchema modelElement = map.get( xmlElement );
                
                if( modelElement == null )
                {
                    // Only elements with no existing entry are wrapped anew.
                    modelElement = wrap( xmlElement );
                }
                
                // wrap returns null for imports it cannot resolve, so those are left out of the
                // result.
                if ( modelElement != null )
                {
                    newContent.add( modelElement );
                }
            }
            
            return newContent;
        }
    }

    /**
     * Builds the model entry for one element. An import yields the cached ISchemaModel for its
     * file, or null when the attribute is absent, the location has a scheme or the file does not
     * exist. Any other element yields a new ISchema over a child resource of the WSDL.
     */
    protected ISchema wrap( XmlElement xmlElement )
    {
        if (IMPORT_ELEMENT_NAME.equals( xmlElement.getDomNode().getLocalName() ) )
        {
            XmlAttribute attribute = xmlElement.getAttribute("schemaLocation", false );
            if ( attribute != null )
            {
                String schemaLocation = attribute.getText();
                
                if( ! schemaLocation.contains( ":/" ) )
                {
                    // The location is resolved as in resource: relative to the WSDL file's folder,
                    // with leading ../ segments consumed.
                    IFile file = (IFile) this.property().element().resource().adapt( IFile.class );
                    IContainer container = file.getParent();
                    IContainer parent = container.getParent();
                    
                    while( parent != null && schemaLocation.startsWith( "../" ) )
                    {
                        schemaLocation = schemaLocation.substring( 3 );
                        container = parent;
                        parent = container.getParent();
                    }
                    
                    assert container != null;
                    IFile schemaFile = container.getFile( new Path( schemaLocation ) );
                    
                    if ( schemaFile != null && schemaFile.exists() )
                    {
                        IPath path = schemaFile.getFullPath();
                        
                        ISchemaModel schemaModel = null;
                        
                        // Lookup and insertion happen under one lock, so concurrent callers for
                        // the same path get the same model.
                        synchronized( schemaModels )
                        {
                            WeakReference<ISchemaModel> schemaModelRef = schemaModels.get( path );
                            
                            if( schemaModelRef != null )
                            {
                                schemaModel = schemaModelRef.get();
                            }
                            
                            if( schemaModel == null )
                            {
                                // A model is created on a miss or when its weak reference has been
                                // cleared. It is linked to this binding's WSDL model element, and
                                // later callers from any WSDL receive that same instance.
                                schemaModel = (ISchemaModel) ISchemaModel.TYPE.instantiate( property(), property().element().resource() );
                                schemaModel.setWsdlModel( (IWsdlModel) property().element() );
                                schemaModels.put( path, new WeakReference<ISchemaModel>( schemaModel ) );
                            }
                        }
                        
                        return schemaModel;
                    }
                }
            }
            return null;
        }
        else
        {
            return (ISchema) ISchema.TYPE.instantiate( property().element().property(IWsdlModel.PROP_SCHEMAS), 
                                             new ChildXmlResource( (XmlResource) property().element().resource(), xmlElement ) );
        }
    }
    
    /**
     * The type argument is not read. A schema element is always appended under types, creating
     * types if needed, so the result is an ISchema.
     */
    public ISchema createNewElement( ElementType type )
    {
        XmlElement xmlElement = getParentXmlElement( true ).addChildElement( SCHEMA_ELEMENT_NAME );
        return wrap( xmlElement );
    }
    
    protected XmlElement getParentXmlElement( boolean createIfNecessary )
    {
        // With createIfNecessary false, null means the bound element or types is absent; with
        // true, both are created as needed.
        XmlElement parent = getXmlElement( createIfNecessary );
        if (parent != null)
        {
            parent = (XmlElement) parent.getChildNode( PATH_SCHEMAS, createIfNecessary );
        }
        return parent;
    }
}
