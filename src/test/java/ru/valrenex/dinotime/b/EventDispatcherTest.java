/*
 * Checks EventDispatcher's listener bookkeeping. Each listener appends a letter to calls, so the
 * order and count of calls can be read from one string. JUnit makes a new test object for each
 * test, so calls starts empty each time.
 */
package ru.valrenex.dinotime.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import org.junit.Test;

public class EventDispatcherTest {

    private final StringBuilder calls = new StringBuilder();

    @Test
    public void sameListenerIsAddedOnce() {
        EventDispatcher dispatcher = new EventDispatcher();
        EventListener listener = new EventListener() {
            @Override
            public boolean handle(Event event) {
                calls.append('a');
                return true;
            }
        };
        assertTrue(dispatcher.addListener(listener));
        // A second add of the same listener returns false, and fire then calls it only once.
        assertFalse(dispatcher.addListener(listener));
        dispatcher.fire();
        assertEquals("a", calls.toString());
    }

    @Test
    public void listenerRemovedDuringFireLetsTheOthersRun() {
        final EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                calls.append('a');
                // The listener removes itself during fire. "abb" shows that b still ran in that
                // fire and that only b ran in the next one.
                dispatcher.removeListener(this);
                return false;
            }
        });
        dispatcher.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                calls.append('b');
                return false;
            }
        });
        dispatcher.fire();
        dispatcher.fire();
        assertEquals("abb", calls.toString());
    }
}
