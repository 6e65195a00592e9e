/*
 * Checks ClockModel's minute wrapping, hour carry and change events. counted builds a 12-hour
 * model and adds a listener that counts every event into fired. Each test then sets values and
 * checks the time and the count.
 */
package ru.valrenex.dinotime.clock;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import org.junit.Test;

import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.game.TimeValue;

public class ClockModelTest {

    private int fired;

    private ClockModel counted(int hour, int minute) {
        ClockModel model = new ClockModel(hour, minute, TimeMode.MODE_12, TimeFormat.HOURS_24);
        model.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                fired++;
                return false;
            }
        });
        return model;
    }

    @Test
    public void sixtyWrapsToZero() {
        ClockModel model = counted(3, 30);
        // With carry off, 60 wraps to 0 and the hour stays at 3.
        model.setMinute(60);
        assertEquals(0, model.getMinute());
        assertEquals(3, model.getHour());
    }

    @Test
    public void minuteCarriesForwardAndBackWhenEnabled() {
        ClockModel model = counted(3, 55);
        model.carryEnabled = true;
        // With carry on, 55 to 0 moves the hour from 3 to 4 and 0 to 55 moves it back. 30 to 5
        // crosses no hour boundary, so the hour stays.
        model.setMinute(0);
        assertEquals(4, model.getHour());
        model.setMinute(55);
        assertEquals(3, model.getHour());
        model.setMinute(30);
        model.setMinute(5);
        assertEquals(3, model.getHour());
    }

    @Test
    public void setStateGivesTheTimeAsGivenWhenCarryIsEnabled() {
        ClockModel model = counted(10, 45);
        model.carryEnabled = true;
        // setState sets 11:10 as given; going from minute 45 to 10 must not also carry the hour.
        model.setState(new TimeValue(11, 10, TimeMode.MODE_12, TimeFormat.HOURS_24));
        assertEquals(11, model.getHour());
        assertEquals(10, model.getMinute());
    }

    @Test
    public void aChangeFiresOnceAndNoChangeNever() {
        ClockModel model = counted(3, 55);
        model.carryEnabled = true;
        // A carry that changes both the minute and the hour still fires only one event; setting a
        // value it already has fires none.
        model.setMinute(0);
        assertEquals(1, fired);
        model.setMinute(0);
        model.setHour(4);
        assertEquals(1, fired);
        model.setHour(5);
        assertEquals(2, fired);
    }
}
