/*
 * Checks purchase handling and stored settings against a running game. Each test calls start from
 * GameHost and then drives game, its purchase observer, the preference store or the device frames
 * directly. bought builds a transaction with an identifier and a reversal time. The tests cover
 * granting only "premium", ignoring failed or reversed purchases, saving the mute toggle, and the
 * time format default.
 */
package ru.valrenex.dinotime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.junit.Test;

import java.io.IOException;
import java.util.Date;

import ru.valrenex.dinotime.b.MuteSettings;
import ru.valrenex.dinotime.b.PreferenceStore;
import ru.valrenex.dinotime.screens.GameHost;

public class StoreAndSettingsRulesTest extends GameHost {

    /**
     * A null reversal time marks a purchase that was not reversed.
     */
    private static Transaction bought(String id, Date reversed) {
        Transaction t = new Transaction();
        t.setIdentifier(id);
        t.setReversalTime(reversed);
        return t;
    }

    @Test
    public void onlyPremiumIsGrantedAndARestoreStaysOnTheScreen() {
        start();
        Object menu = game.getScreen();
        // Any identifier other than "premium" returns false and leaves the user without premium.
        assertFalse(game.grantPurchase("coins", false));
        assertFalse(game.user.isPremium());
        game.purchaseObserver.handleRestore(new Transaction[]{bought("coins", null), bought("premium", null)});
        assertTrue(game.user.isPremium());
        // One more frame lets any posted screen change run; the menu must still be the same object
        // afterwards.
        device.framesFor(1);
        assertSame(menu, game.getScreen());
    }

    @Test
    public void cancelledRefundedOrFailedPurchasesGrantNothing() {
        start();
        game.purchaseObserver.handlePurchaseCanceled();
        // A non-null reversal time counts as refunded, so premium stays off.
        game.purchaseObserver.handlePurchase(bought("premium", new Date()));
        game.purchaseObserver.handleInstallError(new IOException("offline"));
        game.purchaseObserver.handleRestoreError(new IOException("offline"));
        assertFalse(game.user.isPremium());
        IOException failure = new IOException("declined");
        // Only a purchase error is rethrown, wrapped in a GdxRuntimeException that keeps the
        // original exception as its cause.
        try {
            game.purchaseObserver.handlePurchaseError(failure);
            throw new AssertionError("not thrown");
        } catch (GdxRuntimeException e) {
            assertSame(failure, e.getCause());
        }
        assertFalse(game.user.isPremium());
    }

    @Test
    public void unsetMuteIsUnmutedAndEveryToggleIsSaved() {
        start();
        Preferences prefs = PreferenceStore.getInstance().prefs;
        String key = PreferenceStore.keyFor("mute");
        assertFalse(prefs.contains(key));
        assertFalse(MuteSettings.isMuted());
        MuteSettings.toggle();
        assertEquals("true", prefs.getString(key));
        assertFalse(Assets.instance.music.isPlaying());
        Assets loaded = Assets.instance;
        // With an Assets whose fields are all null, the second toggle must still save "false".
        Assets.instance = new Assets();
        MuteSettings.toggle();
        Assets.instance = loaded;
        assertEquals("false", prefs.getString(key));
    }

    @Test
    public void timeFormatIsSavedAndDefaultsToThePhoneSetting() {
        start();
        game.user.setTimeFormat(TimeFormat.AM_PM);
        assertEquals(TimeFormat.AM_PM, User.factory(true).getTimeFormat());
        // Saving user JSON without a time format makes factory's argument decide it: true gives
        // HOURS_24 and false gives AM_PM. lastLearningType 3 reads back as MINUTES.
        PreferenceStore.getInstance().save(PreferenceStore.keyFor("user"), "{review:false,lastLearningType:3}");
        assertEquals(TimeFormat.HOURS_24, User.factory(true).getTimeFormat());
        assertEquals(TimeFormat.AM_PM, User.factory(false).getTimeFormat());
        assertEquals(LearningType.MINUTES, User.factory(false).getLastLearningType());
    }
}
