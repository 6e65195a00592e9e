/*
 * Holds an hour and a minute, with TimeMode setting the hour range: 1–12 for MODE_12 or 0–23
 * otherwise. setHour wraps an out-of-range hour to the opposite bound. randomTime builds a random
 * in-range time with a minute that is a multiple of five. sameTimeAs compares hour and minute
 * only, ignoring mode and format.
 */
package ru.valrenex.dinotime.game;

import com.badlogic.gdx.math.MathUtils;

import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;

public final class TimeValue {
    public int hour;
    public int minute;

    private int maxValue;
    private int minValue;

    public TimeFormat format;
    public TimeMode mode;

    public TimeValue(int hour, int minute, TimeMode tMode, TimeFormat tFormat) {
        super();

        this.mode = tMode;
        this.format = tFormat;

        this.maxValue = maxHour(tMode);
        this.minValue = minHour(tMode);

        // No hour yet, so setHour below always stores the given one and wraps it into range.
        this.hour = -1;
        setHour(hour);
        // The minute is stored as given, with no range check.
        this.minute = minute;
       }

    /**
     * Returns false when the hour is unchanged, true otherwise. Out-of-range input is replaced by
     * the opposite bound, not reduced modulo. In MODE_12, 13 becomes 1; in MODE_24, -1 becomes 23,
     * and 30 becomes 0.
     */
    public final boolean setHour(int hour) {
        if (this.hour == hour) {
            return false;
        }

        this.hour = hour;
        if (mode.equals(TimeMode.MODE_12)) {
            if (this.hour > maxValue) {
                this.hour = minValue;
            } else if (this.hour < minValue) {
                this.hour = maxValue;
            }
        } else {
            if (this.hour > maxValue) {
                this.hour = minValue;
            } else if (this.hour < minValue) {
                this.hour = maxValue;
            }
        }

        return true;
    }

    public static int maxHour(TimeMode tMode) {
        return tMode.equals(TimeMode.MODE_12) ? 12 : 23;
    }

    public final boolean sameTimeAs(TimeValue time) {
        return (hour == time.hour && minute == time.minute);
    }

    public static TimeValue randomTime(TimeMode tMode, TimeFormat tFormat) {
        // MathUtils.random with two ints includes both ends, so 12 in MODE_12 and 23 in MODE_24
        // can be chosen.
        int hour = MathUtils.random(minHour(tMode), maxHour(tMode));

        // minutes rounded down to a multiple of five
        int minute = MathUtils.random(0, 59);
        // Integer division drops the remainder, so 59 becomes 55 and 4 becomes 0.
        minute = (minute / 5) * 5;

        return new TimeValue(hour, minute, tMode, tFormat);
    }

    public static int minHour(TimeMode tMode) {
        return tMode.equals(TimeMode.MODE_12) ? 1 : 0;
    }

}
