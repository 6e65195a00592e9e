/*
 * Checks TimeValue's hour wrapping in each mode, the bounds of randomTime and how sameTimeAs
 * compares.
 */
package ru.valrenex.dinotime.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;

public class TimeValueTest {

    @Test
    public void hourStaysInRangeOfEachMode() {
        TimeValue time = new TimeValue(12, 0, TimeMode.MODE_12, TimeFormat.HOURS_24);
        // In 12-hour mode 13 wraps to 1 and 0 to 12; in 24-hour mode below, 24 wraps to 0 and -1
        // to 23.
        time.setHour(13);
        assertEquals(1, time.hour);
        time.setHour(0);
        assertEquals(12, time.hour);

        time = new TimeValue(23, 0, TimeMode.MODE_24, TimeFormat.HOURS_24);
        time.setHour(24);
        assertEquals(0, time.hour);
        time.setHour(-1);
        assertEquals(23, time.hour);
        // setHour returns false when the hour does not change.
        assertFalse(time.setHour(23));
    }

    @Test
    public void randomTimeKeepsBoundsAndFiveMinuteSteps() {
        // 500 draws per mode check the hour ranges and that minutes are multiples of 5 from 0 to
        // 55.
        for (int i = 0; i < 500; i++) {
            TimeValue time = TimeValue.randomTime(TimeMode.MODE_12, TimeFormat.HOURS_24);
            assertTrue(time.hour >= 1 && time.hour <= 12);
            assertTrue(time.minute >= 0 && time.minute <= 55);
            assertEquals(0, time.minute % 5);
            time = TimeValue.randomTime(TimeMode.MODE_24, TimeFormat.AM_PM);
            assertTrue(time.hour >= 0 && time.hour <= 23);
        }
    }

    @Test
    public void sameTimeAsComparesHourAndMinuteOnly() {
        TimeValue time = new TimeValue(7, 35, TimeMode.MODE_12, TimeFormat.HOURS_24);
        // The mode and format differ but the result is still true, so only the hour and the minute
        // are compared.
        assertTrue(time.sameTimeAs(new TimeValue(7, 35, TimeMode.MODE_24, TimeFormat.AM_PM)));
        assertFalse(time.sameTimeAs(new TimeValue(7, 30, TimeMode.MODE_12, TimeFormat.HOURS_24)));
        assertFalse(time.sameTimeAs(new TimeValue(8, 35, TimeMode.MODE_12, TimeFormat.HOURS_24)));
    }
}
