package oracle.eclipse.tools.webservices.model.jws;

import java.util.List;

import oracle.eclipse.tools.webservices.model.BaseResource;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Resource;

/**
 * Presents a list property of one model as a layered list, where each underlying element of the
 * from-list is wrapped in a resource built by the factory.
 */
public class LayeredListPropertyMapper<FROM_ELEMENT extends Element,TO_ELEMENT extends Element> extends LayeredListPropertyBinding
{
    
    // Mapper for getting values from and setting values to the underlying model
    final private ModelPropertyMapper<ListProperty> mapper;
    // Factory for actually returning content for this Layered list property.
    private IListResourceFactory<FROM_ELEMENT, TO_ELEMENT> factory; 
    
    /**
     * Interface for creating resource content for the Layered list property
     */
    public interface IListResourceFactory<FROM_ELEMENT extends Element,TO_ELEMENT extends Element>
    {
        /**
         * Create resource for underlying model from element.
         * @param t element type of the resource
         * @param fromModel underlying model element
         * @param parent parent list of the "layering" list property definition (the property being layered).
         * @return the resource wrapping the underlying model element
         */
        Resource createNewResource( ElementType t, final FROM_ELEMENT fromModel, final ElementList<TO_ELEMENT> parent );
        ElementType type( Resource resource );
        void setUnderlyingElementForType( ElementType t, final FROM_ELEMENT fromElement );
    }    

	
    /**
     * Property and model pairs are held by the mapper; the factory decides how elements are
     * wrapped and typed.
     */
    public LayeredListPropertyMapper(ListProperty fromProperty, Element fromModel, 
							         ListProperty toProperty, Element toModel,
							         IListResourceFactory<FROM_ELEMENT, TO_ELEMENT> factory)
	{
		this.mapper = new ModelPropertyMapper<ListProperty>( fromProperty, fromModel, toProperty, toModel );
		this.factory=factory;
	}
	

    private ElementList<FROM_ELEMENT> getFromList( ) { 
        final ElementList<FROM_ELEMENT> fromList = this.mapper.getFromModel().property( (ListProperty) this.mapper.getFromProperty() ); 
        return fromList;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<?> readUnderlyingList() {
        return getFromList();
    }


    /**
     * Wraps the underlying model object in a Resource.
     * 
     * @param b a model object from the binding model 
     * @return Returns a resource, wrapping the object.
     */
    protected Resource resource(final Object b) { 
        // Passes null for the element type and parent list, so factories must accept both as null
        // when called from here.
        return this.factory.createNewResource( null, (FROM_ELEMENT) b, null );
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object insertUnderlyingObject(final ElementType type, final int position)
    {
        // Creates a new object of the specified type and adds it to the model at the specified position.
        
        // Insert underlying model element.
        Object bindings = insertUnderlyingObject(type);

        // Wrap the new element in a resource.
        Resource res = resource( bindings );

        // Move resource to required position.
        move( res, position );

        return bindings;
    }
    
    @SuppressWarnings("unchecked")
    private Object insertUnderlyingObject(final ElementType type)
    {
        // Creates new model element and adds it to the list.
        final FROM_ELEMENT fromObject = getFromList().insert( );
        this.factory.setUnderlyingElementForType( type, fromObject );
        return fromObject;
    }
 

    @Override
    public ElementType type(final Resource resource)
    {
        return this.factory.type( resource );
    }
    
    @Override
    public void move( final Resource resource, final int position ) 
    { 
        // Assume Resource is a BaseResource wrapping the underlying model component
        this.setRebroadcastEnabled( false );
        // Only resources that are BaseResource instances can be moved; any other resource fails
        // this cast.
        final FROM_ELEMENT fromObject = (FROM_ELEMENT) ( (BaseResource) resource ).getBase();
        getFromList().move( fromObject, position );
        this.setRebroadcastEnabled( true );
    }

    @SuppressWarnings("unchecked")
    @Override
    public void remove(final Resource resource)
    {
        // Resources that are not BaseResource are ignored rather than rejected.
        if( resource instanceof BaseResource ) 
        {
            // Removal is skipped when the from-list property is read-only, so the call silently
            // does nothing.
            boolean isList = !(getFromList().definition().isReadOnly());
            if( isList )getFromList().remove( ((BaseResource) resource).getBase());
        }
    }


	public void setRebroadcastEnabled(boolean enabled)
	{
		this.mapper.setRebroadcastEnabled(enabled);
	}

}
