/*
 * Covers the choice, training and testing screens. fix swaps in a MathUtils.random whose first
 * nextInt calls return chosen values, so each asked time is known; freeRandom puts back a fresh
 * generator after every method. training() starts the game if needed, sets adTime to 0, stores the
 * mode and type, and opens TrainingScreen. Results are read from the character's status, counts of
 * the counter pair, and the screen status returning to ACTIVE.
 */
package ru.valrenex.dinotime.screens;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Test;


import ru.valrenex.dinotime.*;
import ru.valrenex.dinotime.clock.ClockFace;
import ru.valrenex.dinotime.clock.ClockPanel;
import ru.valrenex.dinotime.game.Character;
import ru.valrenex.dinotime.game.GameStatus;
import ru.valrenex.dinotime.game.OptionPanel;
import ru.valrenex.dinotime.game.TimeDisplay;
import ru.valrenex.dinotime.game.TimeValue;

public class TrainingTest extends GameHost {

    @After
    public void freeRandom() {
        // MathUtils.random is static and outlives a method, so a fixed generator must not leak
        // into the next one.
        MathUtils.random = new RandomXS128();
    }

    /** MathUtils.random gives these values to nextInt first (random(1, 12) = 1 + value). */
    static void fix(final int... v) {
        MathUtils.random = new RandomXS128() {
            int i;
            @Override
            public int nextInt(int n) {
                // Example: fix(2, 30) makes random(1, 12) return 3 and the next minute draw return
                // 30. Once the values run out, real random numbers follow.
                return i < v.length ? v[i++] : super.nextInt(n);
            }
        };
    }

    /** right answers, tries */
    static String counts(Object pair) {
        // Example: "1/2" is one right answer out of two tries.
        return field(field(pair, "leftCounter"), "value") + "/" + field(field(pair, "rightCounter"), "value");
    }

    static boolean same(TimeValue t, int hour, int minute) {
        return t.hour == hour && t.minute == minute;
    }

    TrainingScreen training(TrainingType type, TimeMode mode, int... random) {
        if (game == null) start();
        // adTime 0, like the later setup calls, lets the screen open without ad timing in the way.
        GameConfig.adTime = 0;
        game.user.setTimeMode(mode);
        game.user.setTrainingType(type);
        fix(random);
        game.navigateTo("TrainingScreen");
        return showing(TrainingScreen.class);
    }

    /** Drags the analog clock's hand at radius r from angle a0 to a1 (degrees clockwise from 12). */
    void turn(float a0, float a1, float r) {
        float[] xy = new float[8];
        for (int i = 0; i < 4; i++) {
            // Four points from a0 to a1 in thirds, on a circle of radius r around (400, 864).
            // Example: 30 to 105 gives 30, 55, 80 and 105 degrees.
            double a = Math.toRadians(a0 + (a1 - a0) * i / 3);
            xy[2 * i] = 400 + r * (float) Math.sin(a);
            xy[2 * i + 1] = 864 + r * (float) Math.cos(a);
        }
        device.drag(xy);
    }

    @Test
    public void choiceSetsTheTimeModeAndOpensSelectTraining() {
        start();
        game.user.setLastLearningType(LearningType.TRAINING);
        game.navigateTo("MenuScreen");
        showing(MenuScreen.class);
        tap(button("button_training"));
        showing(ChoiceScreen.class);
        tap(button("button_mode_24"));
        showing(SelectTrainingScreen.class);
        assertEquals(TimeMode.MODE_24, game.user.getTimeMode());
        device.back();
        showing(ChoiceScreen.class);
        tap(button("button_mode_12"));
        showing(SelectTrainingScreen.class);
        assertEquals(TimeMode.MODE_12, game.user.getTimeMode());
    }

    @Test
    public void selectTrainingOpensEachExerciseAndLocks24HoursWithoutPremium() {
        start();
        GameConfig.adTime = 0;
        game.navigateTo("SelectTrainingScreen");
        showing(SelectTrainingScreen.class);
        tapIcon("button_training_analog");
        assertEquals(TrainingType.Analog, showing(TrainingScreen.class).trainingType);
        device.back();
        showing(SelectTrainingScreen.class);
        tap(button("button_training_digits"));
        assertEquals(TrainingType.Digits, showing(TrainingScreen.class).trainingType);
        device.back();
        showing(SelectTrainingScreen.class);
        tap(button("button_training_test"));
        showing(TestingScreen.class);

        game.user.setTimeMode(TimeMode.MODE_24);
        game.navigateTo("SelectTrainingScreen");
        BaseScreen select = showing(SelectTrainingScreen.class);
        tap(button("button_training_analog"));
        tap(button("button_training_test"));
        device.framesFor(0.7);
        assertSame(select, screen());
        assertNotNull(button("buy"));
        assertNull(button("toggle_time_format"));

        game.user.setType(UserType.Premium);
        game.navigateTo("SelectTrainingScreen");
        showing(SelectTrainingScreen.class);
        assertNull(button("buy"));
        ImageButton toggle = button("toggle_time_format");
        tap(toggle);
        assertTrue(toggle.isChecked());
        assertEquals(TimeFormat.AM_PM, game.user.getTimeFormat());
        assertEquals(TimeFormat.AM_PM, User.factory(true).getTimeFormat());
        tap(button("button_training_test"));
        showing(TestingScreen.class);
    }

    @Test
    public void trainingJudgesTheSetClockAndGoesOn() {
        // The queued values ask 3:30 (1 + 2, then 30), then 5:10 for the next round.
        TrainingScreen s = training(TrainingType.Analog, TimeMode.MODE_12, 2, 30, 4, 10);
        assertTrue(same(s.digitalModel.getState(), 3, 30));
        // Radius 150 moves the hour hand to 105 degrees, 3.5 hours, so hour 3. Radius 250 moves
        // the minute hand to 195 degrees, 6.5 five-minute steps, so minute 30.
        turn(30, 105, 150);
        turn(0, 195, 250);
        assertTrue(same(s.analogModel.getState(), 3, 30));
        tap(s.checkButton);
        assertEquals(Character.Status.Happy, s.character.status);
        assertEquals("1/1", counts(s.counter));
        device.drawUntil(() -> s.status == GameStatus.ACTIVE, 3);
        assertTrue(same(s.digitalModel.getState(), 5, 10));
        assertEquals(Character.Status.Normal, s.character.status);

        TrainingScreen d = training(TrainingType.Digits, TimeMode.MODE_12, 1, 55);
        assertTrue(same(d.analogModel.getState(), 2, 55));
        // Child 13 of the clock turns 60 degrees for hour 2 plus 27 for 55 minutes. The minute
        // part is asserted as 27, not 27.5.
        assertEquals(360 - 60 - 27, d.analogClock.getChild(13).getRotation(), 0.01);
        ClockPanel panel = first(ClockPanel.class);
        tap(panel.hour.getChild(2));
        tap(panel.minute.getChild(3));
        tap(d.checkButton);
        assertEquals(Character.Status.Happy, d.character.status);
        assertEquals("1/1", counts(d.counter));
        device.drawUntil(() -> d.status == GameStatus.ACTIVE, 3);
    }

    @Test
    public void checkMissCountsOnlyTheTryAndAnAnalogMissWaitsForATap() {
        TrainingScreen s = training(TrainingType.Analog, TimeMode.MODE_12, 2, 30, 4, 10);
        // Checking without moving the hands is a miss: only the try is counted.
        tap(s.checkButton);
        assertEquals(Character.Status.Sad, s.character.status);
        assertEquals("0/1", counts(s.counter));
        device.drawUntil(() -> s.status == GameStatus.READY, 4);
        // After an analog miss, the screen waits in READY with the clock set to the right time
        // 3:30. It stays there through 1.2 more seconds until check is tapped again.
        assertTrue(same(s.analogModel.getState(), 3, 30));
        device.framesFor(1.2);
        assertEquals(GameStatus.READY, s.status);
        tap(s.checkButton);
        device.drawUntil(() -> s.status == GameStatus.ACTIVE, 3);
        assertTrue(same(s.digitalModel.getState(), 5, 10));

        TrainingScreen d = training(TrainingType.Digits, TimeMode.MODE_12, 1, 55);
        tap(d.checkButton);
        assertEquals(Character.Status.Sad, d.character.status);
        assertEquals("0/1", counts(d.counter));
        // A digits miss returns to ACTIVE without a tap.
        device.drawUntil(() -> d.status == GameStatus.ACTIVE, 3);
    }

    @Test
    public void skyAndNightCapFollowTheHourIn24HourMode() {
        start();
        game.user.setTimeFormat(TimeFormat.AM_PM);
        TrainingScreen s = training(TrainingType.Analog, TimeMode.MODE_24);
        Assets assets = Assets.getInstance();
        Image morning = field(s, "morningDim"), night = field(s, "nightDim"), cap = field(s, "nightImage");
        Image sign = field(first(ClockPanel.class), "amPmSign");
        int[] hours = {3, 4, 5, 6, 8, 19, 20, 21, 23};
        float[] mornings = {.5f, .4f, .3f, .2f, 0, 0, .1f, .2f, .4f};
        float[] nights = {1, .4f, .2f, 0, 0, 0, 0, 0, .4f};
        // Each hour starts a new round through run() and advances the stage one second. Example:
        // hour 4 gives morning alpha 0.4 and night alpha 0.4, and the cap is visible because 4 is
        // at most 5. The sign switches from AM to PM at 12.
        for (int i = 0; i < hours.length; i++) {
            fix(hours[i], 0);
            s.run();
            s.stage.act(1);
            String h = "hour " + hours[i];
            assertEquals(h, mornings[i], morning.getColor().a, 0.01);
            assertEquals(h, nights[i], night.getColor().a, 0.01);
            assertEquals(h, hours[i] >= 21 || hours[i] <= 5, cap.isVisible());
            assertSame(h, hours[i] < 12 ? assets.digitsAm : assets.digitsPm,
                    ((TextureRegionDrawable) sign.getDrawable()).getRegion());
        }
    }

    @Test
    public void tickShowsItsNumberForTwoSecondsAndIgnoresTapsMeanwhile() {
        training(TrainingType.Analog, TimeMode.MODE_12);
        // The fourth clock face; its child 0 is the dial and child 1 the number.
        ClockFace tick = all(ClockFace.class).get(3);
        Actor dial = tick.getChild(0), number = tick.getChild(1);
        assertFalse(number.isVisible());
        tap(tick);
        device.framesFor(1.2);
        assertTrue(number.isVisible());
        // A tap while the number shows leaves the dial at scale 1. The number hides within 1.5
        // seconds more.
        tap(tick);
        device.framesFor(0.2);
        assertEquals(1, dial.getScaleX(), 0.01);
        device.framesFor(0.4);
        assertTrue(number.isVisible());
        device.drawUntil(() -> !number.isVisible(), 1.5);
    }

    @Test
    public void testingJudgesTheTappedOption() {
        start();
        GameConfig.adTime = 0;
        game.navigateTo("TestingScreen");
        TestingScreen s = showing(TestingScreen.class);
        TimeDisplay right = right(s);
        tap(right);
        // A right answer turns green, and its colour goes back to white once the next round is
        // ACTIVE.
        assertEquals(Color.valueOf("#6fc627"), right.getChild(0).getColor());
        assertEquals(Character.Status.Happy, s.character.status);
        assertEquals("1/1", counts(s.counter));
        device.drawUntil(() -> s.status == GameStatus.ACTIVE, 3);
        assertEquals(Color.WHITE, right.getChild(0).getColor());

        Array<TimeDisplay> options = s.answerBoard.options;
        // The wrong option is the one after the right one, wrapping at 4.
        TimeDisplay right2 = right(s), wrong2 = options.get((options.indexOf(right2, true) + 1) % 4);
        tap(wrong2);
        assertEquals(Color.valueOf("#ce282a"), wrong2.getChild(0).getColor());
        assertEquals(Character.Status.Sad, s.character.status);
        assertEquals("1/2", counts(s.counter));
        // After a miss, the right option turns green and the wrong one goes back to white.
        device.drawUntil(() -> right2.getChild(0).getColor().equals(Color.valueOf("#6fc627")), 2);
        assertEquals(Color.WHITE, wrong2.getChild(0).getColor());
        device.drawUntil(() -> s.status == GameStatus.ACTIVE, 4);
    }

    /** The option showing the clock's time; exactly one. */
    TimeDisplay right(TestingScreen s) {
        TimeValue clock = first(ru.valrenex.dinotime.clock.AnalogClock.class).model.getState();
        TimeDisplay found = null;
        for (TimeDisplay option : s.answerBoard.options) {
            // assertNull fails if a second option also matches the clock's time.
            if (option.time.sameTimeAs(clock)) {
                assertNull(found);
                found = option;
            }
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void testingOptionsAreDistinctAndOptionPanelTellsThemApart() {
        start();
        game.navigateTo("TestingScreen");
        TestingScreen s = showing(TestingScreen.class);
        // The queued values make run() produce the options 1:00, 2:05, 3:10 and 4:15, checked
        // below, with option 2 matching the clock.
        fix(0, 0, 0, 0, 1, 5, 0, 0, 2, 10, 3, 15, 2);
        s.run();
        int[][] want = {{1, 0}, {2, 5}, {3, 10}, {4, 15}};
        for (int i = 0; i < 4; i++) assertTrue(same(s.answerBoard.options.get(i).time, want[i][0], want[i][1]));
        assertSame(s.answerBoard.options.get(2), right(s));

        final Array<Actor> tapped = new Array<>();
        // A separate panel whose listener records each event target. Tapping every option yields
        // them in order, so each tap hits its own option.
        OptionPanel panel = new OptionPanel(TimeMode.MODE_12, TimeFormat.HOURS_24, e -> { tapped.add(e.getTarget()); return true; });
        s.stage.addActor(panel);
        for (TimeDisplay option : panel.options) tap(option);
        assertEquals(panel.options, tapped);
    }
}
