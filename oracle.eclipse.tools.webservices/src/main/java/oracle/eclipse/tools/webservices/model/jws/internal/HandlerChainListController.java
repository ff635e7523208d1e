/*
 * Presents the handler chains of every definitions entry in the bindings set as one flat list, and
 * maps edits on that list back onto the per-definitions lists. Reads concatenate the chains
 * definitions by definitions, inserts go into the first definitions entry, and removal deletes a
 * chain from the list that holds it. Moves are done as a series of adjacent swaps. Two chains in
 * the same list are swapped in place. Chains in different lists are exchanged by deep-copying each
 * into the other's list and deleting the originals, with each JWSHandlerChainResource re-pointed
 * at its copy. Each operation fetches the bindings set anew from the model group, so the class
 * keeps no list of its own.
 */
package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;
import oracle.eclipse.tools.webservices.model.bindings.IHandler;
import oracle.eclipse.tools.webservices.model.bindings.IHandlerChain;
import oracle.eclipse.tools.webservices.model.bindings.IInitParam;
import oracle.eclipse.tools.webservices.model.bindings.ISillyString;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Resource;

public final class HandlerChainListController extends LayeredListPropertyBinding
{

    public HandlerChainListController(final JWSModelGroup modelGroup)
    {
        super();
        this.group = modelGroup;
    }

    private final JWSModelGroup group;

    @Override
    @SuppressWarnings( { "unchecked", "rawtypes" })
    protected List<IHandlerChain> readUnderlyingList()
    {
        // The result is in definitions order, then chain order within each; for example,
        // definitions holding [a, b] and [c] read as [a, b, c], and move positions refer to this
        // order.
        final List<IHandlerChain> found = new ArrayList<IHandlerChain>();

        // Requires the bindings set to have content; there is no null check here.
        final IBindingsSet bindingsSet = (IBindingsSet) this.group.getBindingsSet().content();
        final ElementList<IDefinitions> definitionsList = bindingsSet.getDefinitions();

        for(IDefinitions def : definitionsList)
        {
            final ElementList<IHandlerChain> handlerChains = def.getHandlerChains();

            for(IHandlerChain handlerChain : handlerChains)
            {
                found.add(handlerChain);
            }
        }

        return found;
    }

    @Override
    protected Object insertUnderlyingObject(final ElementType type, final int position)
    {
        // The requested position is ignored; the chain goes wherever insert puts it in the first
        // definitions entry's list.
        final Object obj = insertUnderlyingObject(type);
        return obj;
    }

    public IHandlerChain insertUnderlyingObject(final ElementType type)
    {
        @SuppressWarnings("unchecked")
        final ElementList<IDefinitions> definitionsList =
            ((IBindingsSet) this.group.getBindingsSet().content()).getDefinitions();

        @SuppressWarnings("unchecked")
        final Iterator iterator = definitionsList.iterator();

        // With no definitions entry there is nowhere to insert, so null is returned.
        if(iterator.hasNext())
        {
            final IDefinitions def = (IDefinitions) iterator.next();
            final ElementList<IHandlerChain> handlerChains = def.getHandlerChains();
            return handlerChains.insert();
        }

        return null;
    }

    @Override
    public void move(final Resource resource, final int position)
    {
        @SuppressWarnings("unchecked")
        final List<Resource> list = read();

        final int size = list.size();

        // position may equal size; moving down to size ends the same as moving to size - 1,
        // because moveDown does nothing at the last index.
        if(position < 0 || position > size)
        {
            throw new IllegalArgumentException();
        }

        // A resource not in the list gives -1, so position is always greater and the moveDown
        // branch throws IllegalArgumentException.
        final int oldPosition = list.indexOf(resource);

        if(position < oldPosition)
        {
            final int diff = oldPosition - position;

            // For more than one step the list is read again before each swap, because a swap
            // changes the order the earlier read reported; for example, moving from 4 to 1 calls
            // moveUp three times on fresh lists.
            if(diff > 1)
            {
                // The loop runs diff times, one swap per place.
                for(int i = oldPosition; i > position; i--)
                {
                    moveUp(read(), resource);
                }
            }
            else
            {
                // A single step can reuse the list read above, since nothing has changed yet.
                moveUp(list, resource);
            }
        }
        else if(position > oldPosition)
        {
            final int diff = position - oldPosition;

            if(diff > 1)
            {
                for(int i = oldPosition; i < position; i++)
                {
                    moveDown(read(), resource);
                }
            }
            else
            {
                moveDown(list, resource);
            }
        }
    }

    /**
     * Swaps the resource with the one just before it; at index 0 it does nothing.
     */
    private void moveUp(final List<Resource> list, final Resource resource)
    {
        final int index = list.indexOf(resource);

        if(index == -1)
        {
            throw new IllegalArgumentException();
        }

        if(index > 0)
        {
            final Resource previous = list.get(index - 1);
            swap(resource, previous);
        }
    }

    /**
     * Swaps the resource with the one just after it; at the last index it does nothing.
     */
    private void moveDown(final List<Resource> list, final Resource resource)
    {
        final int index = list.indexOf(resource);

        if(index == -1)
        {
            throw new IllegalArgumentException();
        }

        if(index < list.size() - 1)
        {
            final Resource next = list.get(index + 1);
            swap(resource, next);
        }
    }

    /**
     * Swap the order of two handler chains.
     * 
     * @param chainA
     * @param chainB
     */
    @SuppressWarnings("unchecked")
    private void swap(final Resource chainA, final Resource chainB)
    {
        final IHandlerChain baseA = ((JWSHandlerChainResource) chainA).getBase();
        final IHandlerChain baseB = ((JWSHandlerChainResource) chainB).getBase();

        final IBindingsSet bindingsSet = (IBindingsSet) this.group.getBindingsSet().content();
        final ElementList<IDefinitions> definitionsList = bindingsSet.getDefinitions();
        ElementList<IHandlerChain> handlerChainsContainingA = null, handlerChainsContainingB = null;

        for(IDefinitions def : definitionsList)
        {
            final ElementList<IHandlerChain> handlerChains = def.getHandlerChains();

            if(handlerChains.contains(baseA))
            {
                handlerChainsContainingA = handlerChains;
            }

            if(handlerChains.contains(baseB))
            {
                handlerChainsContainingB = handlerChains;
            }
        }

        // A chain found in no list turns the swap into a silent no-op.
        if(handlerChainsContainingA == null || handlerChainsContainingB == null)
        {
            return;
        }

        if(handlerChainsContainingA == handlerChainsContainingB)
        {
            // A and B residing in the same handler chains
            handlerChainsContainingA.swap(baseA, baseB);
        }
        else
        {
            // The indexes are taken before either copy is inserted, so each copy is moved to the
            // slot its counterpart held; for example, X = [A, p] and Y = [q, B] become [B', A, p]
            // and [q, A', B], then [B', p] and [q, A'] after the removals.
            final int indexA = handlerChainsContainingA.indexOf(baseA);
            final int indexB = handlerChainsContainingB.indexOf(baseB);

            ((JWSHandlerChainResource) chainB).setBase(copy(baseB, indexA, handlerChainsContainingA));
            ((JWSHandlerChainResource) chainA).setBase(copy(baseA, indexB, handlerChainsContainingB));
            // The originals are removed only after both copies exist and both resources point at
            // them.
            handlerChainsContainingA.remove(baseA);
            handlerChainsContainingB.remove(baseB);
        }
    }

    // copy a handler chain to a new location
    private IHandlerChain copy(final IHandlerChain chain, final int index,
        final ElementList<IHandlerChain> handlerChains)
    {
        // The new chain is inserted into the target list first and then filled in, including each
        // handler with its init parameters, SOAP headers and SOAP roles.
        final IHandlerChain newChain = (IHandlerChain) handlerChains.insert();
        
        newChain.setPortName(chain.getPortName().text(false));
        newChain.setProtocol(chain.getProtocol().text(false));
        newChain.setServiceName(chain.getServiceName().text(false));

        for(IHandler handler : chain.getHandlers())
        {
            final IHandler newHandler = (IHandler) newChain.getHandlers().insert();
            newHandler.setName(handler.getName().text(false));
            newHandler.setClassName(handler.getClassName().text(false));
            newHandler.setDescription(handler.getDescription().text(false));

            for(IInitParam initParameter : handler.getInitParameters())
            {
                final IInitParam newInitParameter = (IInitParam) newHandler.getInitParameters().insert();
                newInitParameter.setName(initParameter.getName().text(false));
                newInitParameter.setValue(initParameter.getValue().text(false));
            }

            for(ISillyString soapHeader : handler.getSoapHeaders())
            {
                final ISillyString newSoapHeader = (ISillyString) newHandler.getSoapHeaders().insert();
                newSoapHeader.setValue(soapHeader.getValue().text(false));
            }

            for(ISillyString soapRole : handler.getSoapRoles())
            {
                final ISillyString newSoapRole = (ISillyString) newHandler.getSoapRoles().insert();
                newSoapRole.setValue(soapRole.getValue().text(false));
            }
        }

        // The copy is then swapped one step towards the front until it reaches index; for example,
        // from 4 to a target of 1 takes three swaps, and a copy already at or before index stays
        // put.
        int newIndex = handlerChains.indexOf(newChain);

        while(newIndex > index)
        {
            handlerChains.swap(newChain, handlerChains.get(newIndex - 1));
            newIndex = handlerChains.indexOf(newChain);
        }
        return newChain;
    }

    @Override
    protected Resource resource(final Object obj)
    {
        // Each underlying chain is wrapped in a new resource parented by the model group's
        // resource.
        return new JWSHandlerChainResource(this.group.resource(), (IHandlerChain) obj);
    }

    public ElementType type(final Resource resource)
    {
        // Every entry has the same element type, whatever the resource.
        return JWSHandlerChain.TYPE;
    }

    public void remove(final Resource resource)
    {
        // Removes the chain from the first definitions list that holds it; if no list holds it,
        // nothing happens.
        final IHandlerChain handlerChain = ((JWSHandlerChainResource) resource).getBase();
        final IBindingsSet bindingsSet = (IBindingsSet) this.group.getBindingsSet().content();
        final ElementList<IDefinitions> definitionsList = bindingsSet.getDefinitions();

        for(IDefinitions def : definitionsList)
        {
            final ElementList<IHandlerChain> handlerChains = def.getHandlerChains();

            if(handlerChains.contains(handlerChain))
            {
                handlerChains.remove(handlerChain);
                break;
            }
        }
    }
}
