/*
 * Checks when interstitial ads are shown and how screen changes are reported to analytics, driving
 * the game through GameHost's launcher and frame drawing. Reported events are read back from
 * Robolectric's log under the FirebaseAnalytics tag. The launcher's ad state is reached by
 * reflection: the interstitialAd object, its listener field, and the pendingAdAction field. Each
 * method counts how often the round runnable ran, which shows that a held transition was finally
 * released.
 */
package ru.valrenex.dinotime.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.valrenex.dinotime.AndroidLauncher;
import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.LearningType;
import ru.valrenex.dinotime.game.GameStatus;

public class AdsTest extends GameHost {

    /**
     * The exact log message for a shown ad; one method expects it last in events(), another
     * expects it absent.
     */
    private static final String AD = "ga_event {action=show, category=Ad}";
    /**
     * A one-element array, because the lambda below can only change a captured variable through an
     * array or other object.
     */
    private final int[] runs = {0};
    private final Runnable round = () -> runs[0]++;

    private static List<String> events() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // A view_item message is cut down to its item name, so one ending in
            // "item_name=MenuScreen}" becomes "MenuScreen". Other messages, such as the ad event,
            // stay whole.
            out.add(item.msg.startsWith("view_item") ? item.msg.replaceAll(".*item_name=(\\w+)}", "$1") : item.msg);
        }
        return out;
    }

    /**
     * Unlike GameHost.field, this looks the name up on the given class rather than on an object's
     * runtime class, and returns the opened Field so it can be both read and written.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void screenChangesAreReportedAndARoundWaitsForTheAd() throws Exception {
        start();
        // Progress must reach TRAINING for the training button to open ChoiceScreen. The second
        // method shows that a transition made before this point gets no ad.
        game.user.setLastLearningType(LearningType.TRAINING);
        GameConfig.adTimeStart = 1000;
        tap(button("button_learning"));
        showing(SelectLearningScreen.class);
        device.back();
        showing(MenuScreen.class);
        tap(button("button_training"));
        showing(ChoiceScreen.class);
        tap(button("button_mode_12"));
        showing(SelectTrainingScreen.class);
        InterstitialAd ad = (InterstitialAd) field(AndroidLauncher.class, "interstitialAd").get(launcher);
        Field listener = field(InterstitialAd.class, "listener");
        AdListener shown = (AdListener) listener.get(ad);
        List<Object> atClose = new ArrayList<>();
        // Wraps the ad's listener so the training screen's status is recorded at the moment c is
        // called, before the original listener's c runs.
        listener.set(ad, new AdListener() {
            @Override
            public void c() {
                atClose.add(((TrainingScreen) game.getScreen()).status);
                shown.c();
            }
        });
        tap(button("button_training_analog"));
        assertEquals(GameStatus.ACTIVE, showing(TrainingScreen.class).status);
        // The round was still WAIT when c ran and is ACTIVE afterwards, so the round starts only
        // after that callback.
        assertEquals(Arrays.asList(GameStatus.WAIT), atClose);
        assertEquals(Arrays.asList("MenuScreen", "SelectLearningScreen", "MenuScreen", "ChoiceScreen",
                "SelectTrainingScreen", "TrainingScreen", AD), events());
        Field pending = field(AndroidLauncher.class, "pendingAdAction");
        // Puts round in as the pending action, then pauses and resumes the activity while frames
        // are drawn. After one more frame the action has run once and the field is cleared.
        pending.set(launcher, round);
        device.drawWhile(() -> controller.pause());
        controller.resume();
        device.frame();
        assertEquals(1, runs[0]);
        assertNull(pending.get(launcher));
    }

    @Test
    public void noAdForLowProgressNoNetworkTooSoonOrPremium() {
        start();
        GameConfig.adTimeStart = 1000;
        // Called while progress is below TRAINING, so no ad is shown and round runs directly.
        game.runWithTransition(round);
        game.user.setLastLearningType(LearningType.TRAINING);
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the transition again runs without an ad. The original network
        // info is restored afterwards for the remaining cases.
        shadowOf(cm).setActiveNetworkInfo(null);
        game.runWithTransition(round);
        shadowOf(cm).setActiveNetworkInfo(network);
        GameConfig.adTime = 2000;
        game.runWithTransition(round);
        GameConfig.adTime = 120;
        // Enabling payment lets buyPremium succeed. adTime is restored to 120 just before this, so
        // premium status is the only thing keeping this last call from showing an ad.
        PurchaseManagerGoogleBilling.setPaying(true);
        game.buyPremium();
        game.runWithTransition(round);
        device.frames(2);
        // All four transitions ran and none logged the ad event.
        assertEquals(4, runs[0]);
        assertEquals(-1, events().indexOf(AD));
    }

    @Test
    public void anAdThatFailedToLoadIsRequestedAgain() {
        start();
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The first runOnUi runs with no network. The second runs after the network is back, and
        // the member read through a on the ad must then be true.
        shadowOf(cm).setActiveNetworkInfo(null);
        launcher.runOnUi(round);
        shadowOf(cm).setActiveNetworkInfo(network);
        launcher.runOnUi(round);
        assertTrue(GameHost.<InterstitialAd>field(launcher, "interstitialAd").a.a());
        device.frames(2);
        // Both runOnUi calls still ran round, whatever the network state.
        assertEquals(2, runs[0]);
    }
}
