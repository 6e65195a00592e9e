/*
 * Checks that launching applies the remote-config defaults resource and copies its values into
 * GameConfig, and that defaults are parsed again when the stored resource or state differs. The
 * static instance field of a is cleared before the first launch. Debug lines under the
 * FirebaseRemoteConfig tag are counted to tell whether a launch parsed the defaults.
 */
package ru.valrenex.dinotime.screens;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.google.android.gms.internal.config.zzal;
import com.google.firebase.d.a;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import ru.valrenex.dinotime.AndroidLauncher;
import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.R;

public class RemoteConfigTest extends GameHost {

    /**
     * The namespace under which values are stored and read.
     */
    private static final String NS = "configns:firebase";

    @Test
    public void defaultsAreParsedOnceAndTheFetchAppliesThem() throws Exception {
        Field instance = a.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Debug logging is enabled so the per-launch log line can be counted.
        ShadowLog.setLoggable("FirebaseRemoteConfig", Log.DEBUG);
        start();
        assertEquals("120", a.a().a("AD_TIME", NS));
        // The first launch writes no line under that tag.
        assertEquals(0, ShadowLog.getLogsForTag("FirebaseRemoteConfig").size());
        // All seven values are zeroed so the second launch must set each one again.
        GameConfig.adTime = GameConfig.adTimeStart = GameConfig.tutorialDelayStart = GameConfig.tutorialDelayRepeat = 0;
        GameConfig.showCapFrom = GameConfig.showCapTo = GameConfig.partHitTestPadding = 0;
        Robolectric.buildActivity(AndroidLauncher.class).create();
        // The second create logs exactly one line, and GameConfig is back to 120, 60, 3, 5, 21, 5
        // and 30.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseRemoteConfig").size());
        assertEquals("[120, 60, 3, 5, 21, 5, 30]", Arrays.toString(new int[] {GameConfig.adTime,
                GameConfig.adTimeStart, GameConfig.tutorialDelayStart, GameConfig.tutorialDelayRepeat, GameConfig.showCapFrom,
                GameConfig.showCapTo, GameConfig.partHitTestPadding}));
    }

    @Test
    public void defaultsAppliedFromAnotherResourceOrStateAreParsedAgain() {
        a config = a.a();
        // Two entries: one pairs the next resource id with config.c.b, the other pairs the
        // defaults resource with config.c.b - 1. Each is stored under NS with AD_TIME set to "7",
        // and after a launch AD_TIME reads 120 again.
        long[][] applied = {{R.xml.remote_config_defaults + 1, config.c.b}, {R.xml.remote_config_defaults, config.c.b - 1}};
        for (long[] entry : applied) {
            config.c.c.put(NS, new zzal((int) entry[0], entry[1]));
            config.a(Collections.singletonMap("AD_TIME", "7"), NS);
            Robolectric.buildActivity(AndroidLauncher.class).create();
            assertEquals("120", config.a("AD_TIME", NS));
        }
    }
}
