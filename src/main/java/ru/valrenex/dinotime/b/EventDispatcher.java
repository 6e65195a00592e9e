/*
 * Keeps a list of distinct listeners and passes one event to each of them in order, returning
 * whether the event ended up cancelled. The DelayedRemovalArray lets a listener remove itself or
 * another listener while an event is being fired. Those removals are applied at end(), so the loop
 * indexes stay valid.
 */
package ru.valrenex.dinotime.b;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.Disposable;

/**
 * Dispatches events to a list of listeners.
 */
public class EventDispatcher implements Disposable
{
    private final DelayedRemovalArray<EventListener> listeners
	    = new DelayedRemovalArray<EventListener>(0);
    
    public boolean addListener(EventListener listener) {
	// Listeners are compared by identity, so the same instance is never added twice; a second add
	// returns false.
	if (!listeners.contains(listener, true))
	    {
		listeners.add(listener);
		return true;
	    }
	return false;
    }
    
    public void clearListeners() {
        listeners.clear();
    }
    
    public void dispose() {
        clearListeners();
    }
    
    public boolean fire() {
        return fire(new Event());
    }
    
    public boolean fire(Event event) {
        // With no listeners, the result is just the event's own cancelled flag, which is false for
        // a new Event.
        if (listeners.size == 0) return event.isCancelled();
        listeners.begin();
        // The size is read once, so a listener added during dispatch is not called until the next
        // fire.
        int len = listeners.size;

        for(int i = 0; i < len; ++i) {
            if (listeners.get(i).handle(event))
            {
        	// Marking the event handled does not stop the loop; every listener still gets the
        	// event.
        	event.handle();
            }
        }

        listeners.end();
        return event.isCancelled();
    }
    
    /**
     * The live array is returned, so changes made through it change this dispatcher's listeners.
     */
    public Array<EventListener> getListeners() {
        return listeners;
    }
    
    public boolean removeListener(EventListener listener) {
        return listeners.removeValue(listener, true);
    }
}
