/*
 * Covers buying premium through the billing manager, the sound toggle, and back navigation.
 * setPaying decides whether a purchase succeeds. Clearing Assets.instance before calling start()
 * again simulates a restart, which shows that premium status and mute state persist. go taps a
 * button found by skin style and waits for the given screen type.
 */
package ru.valrenex.dinotime.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.LearningType;
import ru.valrenex.dinotime.StoreSetup;

public class PremiumSoundBackTest extends GameHost {

    /**
     * The toggle is the first image button whose checked image is the sound-off icon region, or
     * null.
     */
    private ImageButton soundToggle() {
        for (ImageButton b : all(ImageButton.class)) {
            if (b.getStyle().imageChecked instanceof TextureRegionDrawable && ((TextureRegionDrawable) b.getStyle().imageChecked).getRegion() == Assets.getInstance().soundOffIcon) return b;
        }
        return null;
    }

    private <T extends BaseScreen> T go(String style, Class<T> type) {
        tap(button(style));
        return showing(type);
    }

    @Test
    public void buyIsCancelledUnpaidAndGrantsPremiumWhenPaid() {
        start();
        game.user.setLastLearningType(LearningType.TRAINING);
        SelectLearningScreen unpaid = go("button_learning", SelectLearningScreen.class);
        // GameHost's setup turns payment off, so this purchase is cancelled: no premium, and the
        // same screen stays.
        tap(button("buy"));
        device.framesFor(1);
        assertFalse(game.user.isPremium());
        assertEquals(unpaid, game.getScreen());
        go("button_back", MenuScreen.class);
        go("button_training", ChoiceScreen.class);
        // In 24-hour mode without premium, the analog exercise is disabled.
        SelectTrainingScreen locked = go("button_mode_24", SelectTrainingScreen.class);
        assertTrue(button("button_training_analog").isDisabled());
        PurchaseManagerGoogleBilling.setPaying(true);
        tap(button("buy"));
        // A paid purchase replaces the screen, so this waits for a different instance before
        // waiting for the new SelectTrainingScreen.
        device.drawUntil(() -> game.getScreen() != locked, 5);
        showing(SelectTrainingScreen.class);
        assertTrue(game.user.isPremium());
        assertFalse(button("button_training_analog").isDisabled());
        assertNotNull(button("toggle_time_format"));
        assertNull(button("buy"));
        // Clearing Assets.instance lets start() load from scratch, so premium must come back from
        // storage.
        Assets.instance = null;
        start();
        assertTrue(game.user.isPremium());
    }

    @Test
    public void soundToggleMutesMusicAndEffectsAcrossARestart() {
        start();
        Assets assets = Assets.getInstance();
        assertTrue(assets.music.isPlaying());
        tap(soundToggle());
        device.frame();
        assertTrue(soundToggle().isChecked());
        assertEquals(assets.soundOffIcon, ((TextureRegionDrawable) soundToggle().getImage().getDrawable()).getRegion());
        assertFalse(assets.music.isPlaying());
        int[] plays = {0};
        // The proxy counts play calls. It returns 0L for other methods returning long, since
        // unboxing null to long would throw, and null for the rest.
        assets.clickSound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[]{Sound.class},
                (p, m, a) -> m.getName().equals("play") ? (long) ++plays[0] : m.getReturnType() == long.class ? 0L : null);
        go("button_learning", SelectLearningScreen.class);
        // While muted, a tap that changes screens plays no click.
        assertEquals(0, plays[0]);
        Assets.instance = null;
        start();
        assertTrue(soundToggle().isChecked());
        assertFalse(Assets.getInstance().music.isPlaying());
        tap(soundToggle());
        assertTrue(Assets.getInstance().music.isPlaying());
    }

    @Test
    public void backWalksTheTreeAndLeavesFromTheMenu() throws Exception {
        start();
        game.user.setLastLearningType(LearningType.TRAINING);
        go("button_learning", SelectLearningScreen.class);
        go("button_learning_puzzle", PuzzleScreen.class);
        device.back();
        showing(SelectLearningScreen.class);
        go("button_back", MenuScreen.class);
        go("button_training", ChoiceScreen.class);
        go("button_mode_12", SelectTrainingScreen.class);
        go("button_training_test", TestingScreen.class);
        device.back();
        showing(SelectTrainingScreen.class);
        device.back();
        showing(ChoiceScreen.class);
        go("button_back", MenuScreen.class);
        // The store is kept before back, because leaving from the menu sets game.user to null.
        StoreSetup store = (StoreSetup) game.purchaseController;
        device.back();
        assertTrue(launcher.isFinishing());
        assertNull(game.user);
        // Pauses, stops and destroys the activity while frames are drawn. Afterwards the store's
        // purchase manager reports it is no longer installed.
        device.drawWhile(() -> controller.pause().stop().destroy());
        Field manager = StoreSetup.class.getDeclaredField("purchaseManager");
        manager.setAccessible(true);
        assertFalse(((PurchaseManager) manager.get(store)).installed());
    }
}
