/*
 * Links a property on one element to a property on another, so that each content change of the
 * source property refreshes the target property. The listener attached to the source reaches the
 * mapper only through a weak reference, so that attachment alone does not keep the mapper alive.
 * Finalization detaches the listener. A rebroadcast flag, read and written under the mapper's own
 * lock, lets callers suppress the refresh while they write the source themselves.
 */
package oracle.eclipse.tools.webservices.model.jws;

import java.lang.ref.WeakReference;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.PropertyDef;

public class ModelPropertyMapper<PROPERTY extends PropertyDef>
{
   /**
    * The flag starts enabled. Both reads and writes of it synchronize on the mapper.
    */
   private Boolean rebroadcast = true;
   protected PROPERTY fromProperty;
   protected Element  fromModel;
   protected PROPERTY toProperty;
   protected Element  toModel;
   private final Listener listener;
   
   public ModelPropertyMapper( PROPERTY fromProperty, Element fromModel,
      PROPERTY toProperty, Element toModel )
   {
      this.fromProperty = fromProperty;
      this.fromModel = fromModel;
      this.toProperty = toProperty;
      this.toModel = toModel;
      
      // The listener is built in a static method, so it captures no implicit reference to this
      // mapper, only the weak one.
      this.listener = createListener( new WeakReference<ModelPropertyMapper<?>>( this ), toModel, toProperty );
      this.fromModel.property(fromProperty).attach(this.listener);
   }

   private static Listener createListener( final WeakReference<ModelPropertyMapper<?>> mapperRef,
      final Element toModel, final PropertyDef toProperty )
   {
      return new FilteredListener<PropertyContentEvent>()
      {            
         @Override
         protected void handleTypedEvent( PropertyContentEvent event )
         {
            final ModelPropertyMapper<?> mapper = mapperRef.get();
            // Once the mapper has been collected, events are ignored.
            if (mapper == null)
               return;
            synchronized (mapper)
            {
               // Only the flag check is done under the lock. The refresh below runs outside it.
               if (!mapper.rebroadcast)
               return;
            }
            // A disposed target element is skipped instead of being refreshed.
            if (!toModel.disposed())
            {
               Property toProp = toModel.property(toProperty);
               toProp.refresh();
            }
         }
      };
   }

   @Override
   protected void finalize() throws Throwable
   {
      // The listener is detached from the same source property it was attached to in the
      // constructor.
      this.fromModel.property(this.fromProperty).detach(this.listener);
      super.finalize();
   }

   public PROPERTY getFromProperty()
   {
      return fromProperty;
   }

   public Element getFromModel()
   {
      return fromModel;
   }

   public PROPERTY getToProperty()
   {
      return toProperty;
   }

   public Element getToModel()
   {
      return toModel;
   }
   
   public void setRebroadcastEnabled(boolean enabled)
   {
      synchronized (this)
      {
         rebroadcast = enabled; 
      }
   }
}
