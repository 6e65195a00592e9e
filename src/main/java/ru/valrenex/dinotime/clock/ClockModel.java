/*
 * Holds one TimeValue shared by the analog and digital views, and fires the inherited dispatcher
 * when the hour or minute actually changes. A minute change can also carry into the hour when
 * carryEnabled is set.
 */
package ru.valrenex.dinotime.clock;

import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.b.EventDispatcher;
import ru.valrenex.dinotime.game.TimeValue;

public final class ClockModel extends EventDispatcher {
    
    protected TimeValue state;
    
    protected TimeMode mode;
    
    /**
     * Starts true and no code here changes it. AnalogClock reads it to choose the direction of the
     * hour hand.
     */
    protected boolean clockwise = true;
    
    public ClockModel(int hour, int minute, TimeMode mode, TimeFormat format) {
        this.mode = mode;
        this.state = new TimeValue(hour, minute, mode, format);
    }
    
    public ClockModel(TimeMode mode, TimeFormat format) {
	this(0, 0, mode, format);
    }
    
    public final TimeValue getState() {
	return state;
    }
    
    /**
     * Can fire twice, once for each part that changes. The minute is set first, so the hour set
     * after it replaces any hour that the minute step carried.
     */
    public final void setState(TimeValue value) {
	setMinute(value.minute);
	setHour(value.hour);
    }
    
    public final int getHour() {
	return state.hour;
    }
    
    /**
     * Off by default, so minute changes never touch the hour unless this is set.
     */
    public boolean carryEnabled;
    
    public final void setHour(int value) {
	// Fires only when TimeValue.setHour reports a change. Which values it accepts is decided
	// there.
	if (state.setHour(value))
	    fire();
    }
    
    public final int getMinute() {
	return state.minute;
    }
    
    public final boolean isClockwise() {
	return clockwise;
    }
    
    public final void setMinute(int minutes) {
	// 60 is stored as 0, which the analog drag produces when the pointer is straight up.
	if (minutes == 60) minutes = 0;
	boolean changed = false;
	int previousCacheMinutes = state.minute;
	if (state.minute != minutes) {
	    state.minute = minutes;
	    changed = true;
	}
	if (changed)
	    {
		if (carryEnabled) {
		    // Going from above 30 to below 30 counts as passing 12 forward, so 55 to 0 adds an
		    // hour. 10 to 45 takes one away. Exactly 30 on either side never carries. The carry
		    // goes straight to state, so only the single fire below runs.
		    if (minutes >= 0 && minutes < 30 && previousCacheMinutes > 30 && previousCacheMinutes <= 59)
			state.setHour(state.hour + 1);
		    else if (previousCacheMinutes >= 0 && previousCacheMinutes < 30 && minutes > 30 && minutes <= 59)
			state.setHour(state.hour - 1);
		}
	        fire();
	    }
    }
    
}
