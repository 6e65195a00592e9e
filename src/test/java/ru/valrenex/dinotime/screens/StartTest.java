/*
 * Checks that a launch fills every asset field and restores GameConfig defaults even after they
 * are zeroed, and that learning progress survives a restart.
 */
package ru.valrenex.dinotime.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.LearningType;

public class StartTest extends GameHost {

    @Test
    public void launcherLoadsEveryAssetAndShowsTheMenu() throws Exception {
        // Every public int field is zeroed first, so the values asserted below must come from the
        // launch.
        for (Field field : GameConfig.class.getFields()) {
            if (field.getType() == int.class) field.setInt(null, 0);
        }
        start();
        for (Field field : Assets.class.getFields()) {
            // Only public instance fields that are not int are checked, with the field name as the
            // failure message.
            if (!Modifier.isStatic(field.getModifiers()) && field.getType() != int.class) {
                assertNotNull(field.getName(), field.get(Assets.getInstance()));
            }
        }
        assertEquals(2, Assets.getInstance().loadStage);
        assertEquals(13, Assets.getInstance().hourNumbers.size);
        assertEquals(120, GameConfig.adTime);
        assertEquals(60, GameConfig.adTimeStart);
        assertEquals(3, GameConfig.tutorialDelayStart);
        assertEquals(5, GameConfig.tutorialDelayRepeat);
        assertEquals(21, GameConfig.showCapFrom);
        assertEquals(5, GameConfig.showCapTo);
        assertEquals(30, GameConfig.partHitTestPadding);
    }

    @Test
    public void progressSurvivesARestart() {
        start();
        game.user.setLastLearningType(LearningType.MINUTES);
        // Progress MINUTES is below TRAINING, so after the restart the training button stays
        // disabled.
        Assets.instance = null;
        start();
        assertEquals(LearningType.MINUTES, game.user.getLastLearningType());
        assertTrue(button("button_training").isDisabled());
    }
}
