/*
 * Keeps a list property on one model mirrored from a list property on another. getList lazily
 * builds a ModelElementList whose controller, on refresh, rebuilds the target list from the source
 * list. It reuses a target element already paired with the same source element and asks the
 * factory for the rest. Two maps hold the pairing in each direction. A refresh is skipped when the
 * hash of the file buffer text for the target model's file matches the last hash seen. Adding or
 * swapping through the target list is applied to the source list too, with rebroadcast turned off
 * during each change.
 */
package oracle.eclipse.tools.webservices.model.jws;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ListProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementListController2;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.IDocument;

public class ListPropertyMapper<FROM_ELEMENT extends IModelElement, TO_ELEMENT extends IModelElement> extends ModelPropertyMapper<ListProperty>
{
    /**
     * Created on the first getList call and reused afterwards.
     */
    private ModelElementList<TO_ELEMENT> toElementList;
    /**
     * The controller hands back this same instance from every refresh; a rebuild clears and
     * refills it.
     */
    private ArrayList<TO_ELEMENT> toList = new ArrayList<TO_ELEMENT>();
    /**
     * Inverse of fromModelMap; together they pair each target element with its source element.
     */
    private HashMap<TO_ELEMENT,FROM_ELEMENT> toModelMap = new HashMap<TO_ELEMENT,FROM_ELEMENT>();
    private HashMap<FROM_ELEMENT, TO_ELEMENT> fromModelMap = new HashMap<FROM_ELEMENT, TO_ELEMENT>();
    private IListElementFactory<FROM_ELEMENT, TO_ELEMENT> factory;
    /**
     * Hash of the document text at the last rebuild; it starts at 0.
     */
    private long lastRefresh = 0;
    /**
     * Counts skipped refreshes since the last rebuild; the two static counters accumulate across
     * all instances.
     */
    private long shortCut = 0;
    private static long staticShortCut = 0;
    private static long totalCalls = 0;

    public ListPropertyMapper(
                    ListProperty fromProperty, IModelElement fromModel,
                    ListProperty toProperty, IModelElement toModel,
                    IListElementFactory<FROM_ELEMENT, TO_ELEMENT> factory)
    {
        super(fromProperty, fromModel, toProperty, toModel);
        this.factory = factory;
    }

    public ModelElementList<TO_ELEMENT> getList()
    {
        if (toElementList == null) 
        {
            ModelElementListController2<TO_ELEMENT> controller = new ModelElementListController2<TO_ELEMENT>()
            {
                @SuppressWarnings("restriction")
                public List<TO_ELEMENT> refresh(List<TO_ELEMENT> contents)
                {
                    
                    totalCalls++;
                    
                    IFile f = toModel.getModel().getEclipseFile();
                    IPath p = f.getFullPath();
                    
                    // skip the rebuild while the document text is unchanged since the last refresh
                    ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();
                    // If the manager, buffer or document is missing, the refresh always rebuilds
                    // and lastRefresh keeps its old value.
                    if (manager != null)
                    {
                        ITextFileBuffer buffer = manager.getTextFileBuffer(p);
                        if (buffer != null)
                        {
                            IDocument doc = buffer.getDocument();
                            if (doc != null)
                            {
                                // The String hash is compared, so any text whose hash equals the
                                // stored one is treated as unchanged and the rebuild is skipped.
                                long stamp = doc.get().hashCode();
                                if (stamp == lastRefresh)
                                {
                                    shortCut ++;
                                    staticShortCut ++;
                                    return toList;
                                }
                                lastRefresh = stamp;
                                
                            }
                        }
                    }
                    
                    shortCut = 0;
                    
                    setRebroadcastEnabled(false);
                    
                    toList.clear();
                    
                    // Because createNew looks up fromModelMap first, a source element that stays
                    // in the list keeps the same target object across refreshes.
                    for (FROM_ELEMENT fromElement : getFromList())
                    {
                        toList.add(createNew(null, fromElement));
                    }
                    
                    // Drops pairs whose target element is no longer in toList.
                    rebuildMaps();
                    
                    setRebroadcastEnabled(true);
                    return toList;
                }

                @Override
                public TO_ELEMENT createNewElement(ModelElementType type) 
                {
                    setRebroadcastEnabled(false);
                    // The element is added to the source list first, so the new target element has
                    // a source element to pair with.
                    FROM_ELEMENT fromElement = getFromList().addNewElement();
                    TO_ELEMENT toElement = createNew(type, fromElement);
                    toList.add(toElement);
                    setRebroadcastEnabled(true);
                    return toElement;
                }

                public void swap(TO_ELEMENT obj1, TO_ELEMENT obj2)
                {
                    setRebroadcastEnabled(false);
                    // Both elements must be in toList; for an element that is not there, indexOf
                    // gives -1 and Collections.swap throws IndexOutOfBoundsException.
                    java.util.Collections.swap(toList, toList.indexOf(obj1), toList.indexOf(obj2));
                    // Maps the target elements back to their source elements so that both lists
                    // stay in the same order.
                    getFromList().swap(toModelMap.get(obj1), toModelMap.get(obj2));
                    setRebroadcastEnabled(true);
                }
            };

            // The list is assigned before the first refresh, so createNew passes the factory a
            // non-null list.
            toElementList = new ModelElementList<TO_ELEMENT>(toModel, (ListProperty)toProperty, controller);
        }
        // Runs on every getList call; when the text is unchanged, the controller returns toList as
        // it is.
        toElementList.refresh();
        return toElementList;
    }

    @SuppressWarnings({ "unused", "unchecked" })
    private ModelElementList<FROM_ELEMENT> getFromList()
    {
        // Calls the getter of fromProperty on fromModel reflectively and casts the result without
        // a check.
        return (ModelElementList<FROM_ELEMENT>) ((ListProperty)fromProperty).invokeGetterMethod( fromModel );
    }

    @SuppressWarnings("unchecked")
    private TO_ELEMENT createNew(ModelElementType type, FROM_ELEMENT fromElement)
    {
        // An existing pairing wins, and type is then ignored; the factory runs only for unpaired
        // source elements.
        TO_ELEMENT toElement = fromModelMap.get(fromElement);
        if (toElement == null)
        {
            toElement =  factory.createNewElement(type, fromElement, toElementList);
            fromModelMap.put(fromElement, toElement);
            toModelMap.put(toElement, fromElement);
        }
        return toElement;
    }
    
    private void rebuildMaps()
    {
        // Example: source [a, b, c] is paired with [A, B, C]; after b is removed, a refresh builds
        // [A, C], and the new maps hold only A↔a and C↔c.
        HashMap<TO_ELEMENT, FROM_ELEMENT> newToModelMap = new HashMap<TO_ELEMENT,FROM_ELEMENT>();
        HashMap<FROM_ELEMENT, TO_ELEMENT> newFromModelMap = new HashMap<FROM_ELEMENT, TO_ELEMENT>();

        for (TO_ELEMENT toElement : toList)
        {
            FROM_ELEMENT fromElement = toModelMap.get(toElement);
            newToModelMap.put(toElement, fromElement);
            newFromModelMap.put(fromElement, toElement);
        }
        
        // drop mappings for elements no longer in the list
        toModelMap.clear();
        toModelMap = newToModelMap;
        fromModelMap.clear();
        fromModelMap = newFromModelMap;
    }

    /**
     * Creates the <code>TO_ELEMENT</code> counterpart of a <code>FROM_ELEMENT</code>.
     */
    public interface IListElementFactory<FROM_ELEMENT extends IModelElement, TO_ELEMENT extends IModelElement>
    {
        /**
         * Creates a new element mapped from the given source element.
         * 
         * @param type - the requested element type, or <code>null</code>
         * @param fromElement - the source element
         * @param list - the list that will hold the new element
         * @return the new mapped element
         */
        TO_ELEMENT createNewElement(ModelElementType type, FROM_ELEMENT fromElement, ModelElementList<TO_ELEMENT> list);
    }
}
