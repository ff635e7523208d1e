/* Stand-in for the Sapphire modeling framework (org.eclipse.sapphire), written from its callers in this project. */
package org.eclipse.sapphire;

/**
 * A model element. Its implementation is generated at run time from the annotated interface that
 * extends this one.
 */
public interface Element
{
    ElementType type();

    Resource resource();

    /**
     * The property holding this element, or null for a root element.
     */
    Property parent();

    Element root();

    /**
     * This element or its closest ancestor that is an instance of the given type.
     */
    <T> T nearest( Class<T> type );

    <A> A adapt( Class<A> adapterType );

    boolean disposed();

    /**
     * Stops the services of the properties of the element, which is disposed from then on.
     */
    void dispose();

    <T> Value<T> property( ValueProperty property );

    <T extends Element> ElementList<T> property( ListProperty property );

    <T extends Element> ElementHandle<T> property( ElementProperty property );

    <T extends Property> T property( PropertyDef property );

    /**
     * Notified of the events of every property of this element.
     */
    void attach( Listener listener );

    /**
     * Notified of the events of the property that the path names ("A/B", "/A" from the root, "../A"
     * from the parent), and of those of the elements below it.
     */
    void attach( Listener listener, String path );

    void detach( Listener listener, String path );
}
