/*
 * Walks the learning path: menu and level gating by progress, the dial puzzle, and the three
 * clock-setting levels. It also checks DraggablePiece, AnalogClock, TimeSpinner, NumberDisplay,
 * FingerTutorial and User progress directly. The helpers read back what is drawn: region and
 * digits turn images into atlas regions and digit indices, imageOf finds an image by its region,
 * and at gives an actor's centre. Input goes through the device: drop drags a piece to its target
 * with an offset, turn drags a clock hand to an angle, hinted waits for the tutorial finger and
 * hit-tests under it, and next taps the right arrow.
 */
package ru.valrenex.dinotime.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import org.junit.Test;


import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.LearningType;
import ru.valrenex.dinotime.Point;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.User;
import ru.valrenex.dinotime.clock.AnalogClock;
import ru.valrenex.dinotime.clock.ClockModel;
import ru.valrenex.dinotime.clock.ClockPanel;
import ru.valrenex.dinotime.clock.EditMode;
import ru.valrenex.dinotime.clock.NumberDisplay;
import ru.valrenex.dinotime.clock.TimeSpinner;
import ru.valrenex.dinotime.game.DraggablePiece;
import ru.valrenex.dinotime.tutorial.Finger;
import ru.valrenex.dinotime.tutorial.FingerTutorial;

public class LearningPathTest extends GameHost {

    /**
     * Returns null for an image without a drawable. Any other drawable is cast to
     * TextureRegionDrawable, so a different drawable type would throw ClassCastException.
     */
    private static TextureRegion region(Image image) {
        return image.getDrawable() == null ? null : ((TextureRegionDrawable) image.getDrawable()).getRegion();
    }

    /** The digits a number display shows, by their index among the digit images. */
    private static String digits(Actor display) {
        String shown = "";
        for (Actor digit : ((Group) display).getChildren()) {
            // Each visible digit's region is found by identity (indexOf with true) in digitNumbers
            // and its index appended. Regions at indices 0 and 7 give "07"; a region missing from
            // the array adds "-1", and hidden digits add nothing.
            if (digit.isVisible()) shown += Assets.getInstance().digitNumbers.indexOf((AtlasRegion) region((Image) digit), true);
        }
        return shown;
    }

    private static String shown(TimeSpinner spinner) {
        // The spinner's private number field holds the display whose digits are read.
        return digits((Actor) field(spinner, "number"));
    }

    private static Vector2 at(Actor actor) {
        // The centre in the parent's coordinates, unlike centre(), which gives the stage point.
        return new Vector2(actor.getX(Align.center), actor.getY(Align.center));
    }

    private Image imageOf(TextureRegion wanted) {
        // The first image in drawing order whose region is the same object as wanted, or null.
        for (Image image : all(Image.class)) if (region(image) == wanted) return image;
        return null;
    }

    /** Presses the piece, moves its centre to its target plus (dx, dy) and lifts. */
    private void drop(DraggablePiece p, float dx, float dy) {
        Vector2 c = centre(p);
        device.touchDown(c.x, c.y);
        device.frame();
        // s is half the scale beyond 1. With scale 1.5 and width 41, s is 0.25 and the touch lands
        // 10.25 past the target centre: the distance between the pressed scaled centre and the
        // unscaled centre when scaling grows from the bottom-left origin.
        float s = (p.getScaleX() - 1) / 2;
        // Targets are offsets from the stage point (400, 640), as the puzzle method's check of 400
        // + target.x against a placed piece's centre shows.
        float x = 400 + p.target.x + dx + s * p.getWidth(), y = 640 + p.target.y + dy + s * p.getHeight();
        // Fifteen moves to the same point, each followed by a frame, before the lift.
        for (int i = 0; i < 15; i++) {
            device.touchMove(x, y);
            device.frame();
        }
        device.touchUp(x, y);
        device.frame();
    }

    /** Drags the named hand of the clock to this many degrees clockwise from 12. */
    private void turn(AnalogClock clock, String hand, float degrees) {
        Vector2 from = centre((Actor) field(clock, hand)), c = centre(clock);
        // The drop point is 150 from the clock's centre. sin gives x and cos gives y, so angles
        // run clockwise from 12: 90 degrees lands 150 to the right of centre.
        device.drag(from.x, from.y, c.x + 150 * MathUtils.sinDeg(degrees), c.y + 150 * MathUtils.cosDeg(degrees));
    }

    /** The stage point the hint's finger presses, taken when it turns to its touch image. */
    private Actor hinted(float dx, float dy) {
        Finger f = first(Finger.class);
        // Waits until the finger is visible and drawn with the fingerTouch region, which is when
        // its position marks the press.
        device.drawUntil(() -> f.isVisible() && region(f) == Assets.getInstance().fingerTouch, 10);
        // Hit-tests touchable actors dx right of the finger's left edge and dy below its top.
        return screen().stage.hit(f.getX() + dx, f.getY() + f.getHeight() - dy, true);
    }

    private void next() {
        // Waits before tapping so the right arrow has time to appear.
        device.framesFor(0.6);
        tap(imageOf(Assets.getInstance().rightIcon));
    }

    @Test
    public void menuOpensLearningAndTrainingOnceReached() {
        start();
        // With fresh progress, the training button leaves the menu in place.
        tap(button("button_training"));
        device.framesFor(0.8);
        assertTrue(screen() instanceof MenuScreen);
        tap(button("button_learning"));
        showing(SelectLearningScreen.class);
        game.user.setLastLearningType(LearningType.TRAINING);
        device.back();
        showing(MenuScreen.class);
        tap(button("button_training"));
        showing(ChoiceScreen.class);
    }

    @Test
    public void selectLearningOpensPuzzleAndEachReachedLevel() {
        start();
        tap(button("button_learning"));
        showing(SelectLearningScreen.class);
        String[] levels = {"button_learning_hour", "button_learning_minutes", "button_learning_full"};
        // All three levels start disabled, and tapping the first keeps SelectLearningScreen.
        for (String level : levels) assertTrue(button(level).isDisabled());
        tap(button(levels[0]));
        device.framesFor(0.8);
        assertTrue(screen() instanceof SelectLearningScreen);
        tapIcon("button_learning_puzzle");
        showing(PuzzleScreen.class);
        game.user.setLastLearningType(LearningType.FULL);
        // Each level's button is found at index type - HOUR in levels. The clock's edit mode is
        // EditMode.values() at that same index, so HOUR maps to Hour.
        for (int type = LearningType.HOUR; type <= LearningType.FULL; type++) {
            device.back();
            showing(SelectLearningScreen.class);
            tap(button(levels[type - LearningType.HOUR]));
            showing(LearningScreen.class);
            assertEquals(type, game.user.getLearningType());
            assertEquals(EditMode.values()[type - LearningType.HOUR], first(AnalogClock.class).editMode);
        }
    }

    @Test
    public void puzzleBuildsTheDialThenOpensTheHourLevel() {
        start();
        // Zero delays make the finger hint appear at once.
        GameConfig.tutorialDelayStart = 0;
        GameConfig.tutorialDelayRepeat = 0;
        tap(button("button_learning"));
        showing(SelectLearningScreen.class);
        tap(button("button_learning_puzzle"));
        showing(PuzzleScreen.class);
        Finger finger = first(Finger.class);
        device.drawUntil(finger::isVisible, 5);
        DraggablePiece hour = first(DraggablePiece.class);
        // The first piece offered has index 13; the loop below expects 12 down to 0 after it.
        assertEquals(13, hour.index);
        Vector2 start = at(hour);
        Vector2 c = centre(hour);
        device.touchDown(c.x, c.y);
        device.framesFor(0.3);
        // Pressing a piece hides the hint, and releasing it brings the hint back.
        assertFalse(finger.isVisible());
        device.touchUp(c.x, c.y);
        device.drawUntil(finger::isVisible, 5);
        // A drop 300 below the target misses, so the piece returns to its starting centre and
        // progress stays at PUZZLE.
        drop(hour, 0, -300);
        assertEquals(start, at(hour));
        assertEquals(LearningType.PUZZLE, game.user.getLastLearningType());
        // An exact drop locks the piece and raises progress to HOUR after this first piece alone.
        drop(hour, 0, 0);
        assertFalse(hour.isTouchable());
        assertEquals(LearningType.HOUR, game.user.getLastLearningType());
        // Remaining pieces come one at a time, 12 down to 0. Each exact drop locks the piece
        // centred on its target, and the right arrow stays absent until all are placed.
        for (int index = 12; index >= 0; index--) {
            assertNull(imageOf(Assets.getInstance().rightIcon));
            DraggablePiece piece = first(DraggablePiece.class);
            assertEquals(index, piece.index);
            drop(piece, 0, 0);
            assertFalse(piece.isTouchable());
            assertEquals(400 + piece.target.x, piece.getX(Align.center), 0.01f);
        }
        next();
        showing(LearningScreen.class);
        assertEquals(LearningType.HOUR, game.user.getLearningType());
        assertEquals(EditMode.Hour, first(AnalogClock.class).editMode);
    }

    @Test
    public void learningLevelsTieClockAndPanelThenUnlockTraining() {
        start();
        GameConfig.tutorialDelayStart = 0;
        GameConfig.tutorialDelayRepeat = 0;
        game.user.setLastLearningType(LearningType.HOUR);
        tap(button("button_learning"));
        showing(SelectLearningScreen.class);
        tap(button("button_learning_hour"));
        showing(LearningScreen.class);
        AnalogClock clock = first(AnalogClock.class);
        ClockPanel panel = first(ClockPanel.class);
        assertTrue(hinted(40, 40) == field(clock, "hourHand"));
        // 100 degrees on the hour hand is 3.33 hours, so the panel shows 03.
        turn(clock, "hourHand", 100);
        assertEquals("03", shown(panel.hour));
        assertTrue(hinted(55, 60).isDescendantOf(panel.hour));
        assertNull(imageOf(Assets.getInstance().rightIcon));
        // Tapping the hour spinner's child 2 steps the hour to 4. The hand's rotation becomes 360
        // - 4 * 30 = 240.
        tap(panel.hour.getChild(2));
        assertEquals(4, clock.model.getHour());
        assertEquals(240, ((Actor) field(clock, "hourHand")).getRotation(), 0.01f);
        next();
        showing(LearningScreen.class);
        assertEquals(LearningType.MINUTES, game.user.getLearningType());
        clock = first(AnalogClock.class);
        panel = first(ClockPanel.class);
        assertTrue(hinted(40, 40) == field(clock, "minuteHand"));
        // 100 degrees is 3.33 five-minute steps, so the panel shows 15. The hour stays 12 on this
        // level.
        turn(clock, "minuteHand", 100);
        assertEquals("15", shown(panel.minute));
        assertEquals(12, clock.model.getHour());
        tap(panel.minute.getChild(2));
        // 240 = 360 - 20 * 6, so the tap stepped the minute from 15 to 20.
        assertEquals(240, ((Actor) field(clock, "minuteHand")).getRotation(), 0.01f);
        next();
        showing(LearningScreen.class);
        clock = first(AnalogClock.class);
        panel = first(ClockPanel.class);
        // On the full level, turning the minute hand back past 12 to 350 degrees shows 11:55.
        // Turning forward to 10 degrees carries the hour to 12:00.
        turn(clock, "minuteHand", 350);
        assertEquals("11", shown(panel.hour));
        assertEquals("55", shown(panel.minute));
        turn(clock, "minuteHand", 10);
        assertEquals("12", shown(panel.hour));
        assertEquals("00", shown(panel.minute));
        tap(panel.hour.getChild(2));
        assertEquals(1, clock.model.getHour());
        next();
        showing(MenuScreen.class);
        // Finishing the full level opens the menu and raises progress to TRAINING, which unlocks
        // the training button.
        assertEquals(LearningType.TRAINING, game.user.getLastLearningType());
        tap(button("button_training"));
        showing(ChoiceScreen.class);
    }

    @Test
    public void pieceLocksOnlyStrictlyInsideMaxPointsOnBothAxes() {
        start();
        int[] placed = {0};
        Actor sprite = new Actor();
        sprite.setSize(41, 41);
        // The callback counts placements and returns true. The piece's target is (100, 200), so a
        // placed piece's centre is (500, 840) relative to the stage point (400, 640).
        DraggablePiece piece = new DraggablePiece(event -> ++placed[0] > 0, sprite, 0, new Point(100, 200), 0);
        piece.dropPosition = new Point(-100, -200);
        piece.setPosition(300, 440, Align.center);
        piece.setScale(1.5f);
        screen().stage.addActor(piece);
        // An offset of 30.75 on either axis alone is refused, while 29.75 on both axes locks the
        // piece, so the limit is strict and checked per axis.
        drop(piece, 30.75f, 0);
        drop(piece, 0, 30.75f);
        assertEquals(0, placed[0]);
        assertEquals(new Vector2(300, 440), at(piece));
        drop(piece, 29.75f, 29.75f);
        assertEquals(1, placed[0]);
        assertEquals(new Vector2(500, 840), at(piece));
    }

    @Test
    public void clockDragGivesHourAndMinuteAndPicksTheHalfOfTheDay() {
        start();
        ClockModel model = new ClockModel(11, 15, TimeMode.MODE_24, TimeFormat.HOURS_24);
        AnalogClock clock = new AnalogClock(model, EditMode.Full, TimeMode.MODE_24, TimeFormat.HOURS_24);
        clock.setPosition(400, 640, Align.center);
        screen().stage.addActor(clock);
        // From 11:15 in 24-hour mode: 45 degrees crosses 12 forward to 13; 75 gives 14; 255 gives
        // 20; 345 gives 23. Then 45 crosses 12 into the morning as 1, and 345 crosses back to 23.
        float[] angles = {45, 75, 255, 345, 45, 345};
        int[] hours = {13, 14, 20, 23, 1, 23};
        for (int i = 0; i < angles.length; i++) {
            turn(clock, "hourHand", angles[i]);
            assertEquals(hours[i], model.getHour());
        }
        // Minutes snap down to five-minute steps: 135 degrees is 4.5 steps, giving 20; 355 gives
        // 55. At 2 degrees the minute is 0, and the hour is asserted still 23.
        turn(clock, "minuteHand", 135);
        assertEquals(20, model.getMinute());
        turn(clock, "minuteHand", 355);
        assertEquals(55, model.getMinute());
        turn(clock, "minuteHand", 2);
        assertEquals(0, model.getMinute());
        assertEquals(23, model.getHour());
    }

    @Test
    public void spinnerWrapsAtBothEndsAndShowsAmPmHours() {
        start();
        Assets assets = Assets.getInstance();
        int[] changes = {0};
        // A 0 to 23 spinner with step 1 and AM_PM display. The listener counts change events.
        TimeSpinner spinner = new TimeSpinner(0, 23, 1, assets.hourBlocks, assets.digitNumbers, false,
                new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        changes[0]++;
                    }
                }, TimeFormat.AM_PM);
        // Stepping down from 0 wraps to 23, shown as 11. Stepping up wraps back to 0, shown as 12.
        // setValue(13) shows 01 and adds no change event, so only the two steps are counted.
        assertEquals(23, spinner.stepDown());
        assertEquals("11", shown(spinner));
        assertEquals(0, spinner.stepUp());
        assertEquals("12", shown(spinner));
        spinner.setValue(13);
        assertEquals("01", shown(spinner));
        assertEquals(2, changes[0]);
    }

    @Test
    public void numberDisplayShowsItsLastDigitsOrFollowsTheValue() {
        start();
        // The two-argument display keeps two digits, padding 7 to "07" and cutting 123 to its last
        // two, "23". The four-argument form shows as many digits as the value has.
        NumberDisplay fixed = new NumberDisplay(7, Assets.getInstance().digitNumbers);
        assertEquals("07", digits(fixed));
        fixed.setValue(123);
        assertEquals("23", digits(fixed));
        NumberDisplay free = new NumberDisplay(5, Assets.getInstance().digitNumbers, 0, 3);
        assertEquals("5", digits(free));
        free.setValue(123);
        assertEquals("123", digits(free));
        free.setValue(42);
        assertEquals("42", digits(free));
    }

    @Test
    public void fingerTutorialLeavesStateTwoOnlyByThree() {
        start();
        // Null arguments are enough here because only setState and the private state field are
        // used.
        FingerTutorial tutorial = new FingerTutorial(null, null);
        tutorial.setState(1);
        assertEquals(1, (int) field(tutorial, "state"));
        tutorial.setState(2);
        // Once at state 2, setState(1) and setState(0) are ignored. setState(3) ends at 0.
        tutorial.setState(1);
        tutorial.setState(0);
        assertEquals(2, (int) field(tutorial, "state"));
        tutorial.setState(3);
        assertEquals(0, (int) field(tutorial, "state"));
    }

    @Test
    public void progressOnlyRisesAndIsLoadedBack() {
        start();
        game.user.setLastLearningType(LearningType.FULL);
        // Setting the current level lower leaves lastLearningType at FULL. User.factory(false)
        // reads FULL back from storage.
        game.user.setLearningType(LearningType.HOUR);
        assertEquals(LearningType.HOUR, game.user.getLearningType());
        assertEquals(LearningType.FULL, game.user.getLastLearningType());
        assertEquals(LearningType.FULL, User.factory(false).getLastLearningType());
    }
}
