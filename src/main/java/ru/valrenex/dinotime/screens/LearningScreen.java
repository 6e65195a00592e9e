/*
 * Runs one clock learning level. show picks the edit mode from the user's learning type and builds
 * one ClockModel. The analog clock and the digital panel both edit that model, and a ClockTutorial
 * watches both and lies on top. render polls the tutorial every frame. Once none of its pending
 * flags are left, it unlocks the next level once and slides in a button. That button opens the
 * next learning level, or the menu after FULL.
 */
package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.LearningType;
import ru.valrenex.dinotime.b.MuteSettings;
import ru.valrenex.dinotime.clock.AnalogClock;
import ru.valrenex.dinotime.clock.ClockModel;
import ru.valrenex.dinotime.clock.ClockPanel;
import ru.valrenex.dinotime.clock.EditMode;
import ru.valrenex.dinotime.game.Character;
import ru.valrenex.dinotime.tutorial.ClockTutorial;

/**
 * Learning level HOUR, MINUTES or FULL: the analog clock and the digital panel share one model,
 * and the level is done once both have been used.
 */
public final class LearningScreen extends BaseScreen {

    /**
     * Read once in show; render uses it to work out the next level.
     */
    private int learningType;

    private Character character;

    private ClockTutorial tutorial;

    public LearningScreen(final DinoGame game) {
        super(game);
    }

    @Override
    public String getScreenName() {
        return "LearningScreen";
    }

    @Override
    public void show() {
        super.show();
        final Assets assets = Assets.getInstance();
        learningType = getUser().getLearningType();
        // Any type other than HOUR or MINUTES falls through to Full, FULL included.
        final EditMode editMode = learningType == LearningType.HOUR ? EditMode.Hour
                : learningType == LearningType.MINUTES ? EditMode.Minutes : EditMode.Full;
        final Image background = new Image(assets.gameBackground);
        background.setTouchable(Touchable.disabled);
        stage.addActor(background);
        // подсказка обучения скрывается на время касания
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(
                    final InputEvent event, final float x, final float y,
                    final int pointer, final int button
            ) {
                // tutorial is only assigned further down in show, but this runs on a touch, after
                // show has returned, so it is already set.
                tutorial.setEnabled(false);
                return true;
            }
            @Override
            public void touchUp(
                    final InputEvent event, final float x, final float y,
                    final int pointer, final int button
            ) {
                tutorial.setEnabled(true);
            }
        });
        // The model starts at 12:00 for every level.
        final ClockModel model = new ClockModel(
                12, 0, getUser().getTimeMode(), getUser().getTimeFormat()
        );
        // Carry links the minute and hour only on the FULL level; for example, with carry on,
        // moving the minute from 55 to 0 also advances the hour, as ClockModelTest shows.
        model.carryEnabled = learningType == LearningType.FULL;
        final AnalogClock clock = new AnalogClock(
                model, editMode, getUser().getTimeMode(), getUser().getTimeFormat()
        );
        // (400, 864) is the dial centre that the positions in Constants.clockLayout are based on.
        clock.setPosition(400, 864, Align.center);
        stage.addActor(clock);
        final ClockPanel panel = new ClockPanel(
                model, editMode, getUser().getTimeMode(), getUser().getTimeFormat()
        );
        panel.setPosition(350, 100, Align.center);
        stage.addActor(panel);
        character = new Character();
        character.setTouchable(Touchable.disabled);
        character.setPosition(-25, 40);
        stage.addActor(character);
        // Added after the clock, panel and character, so its hints draw above them.
        tutorial = new ClockTutorial(clock, panel);
        stage.addActor(tutorial);
        addBackButton();
    }

    /**
     * Ends the level once the tutorial has seen both the clock and the panel used.
     */
    @Override
    public void render(final float delta) {
        super.render(delta);
        // Setting finished first keeps this block to one run, even though render is called every
        // frame.
        if (!tutorial.finished && tutorial.pendingFlags == 0) {
            tutorial.finished = true;
            final int nextType = learningType + 1;
            // The next level is recorded as unlocked as soon as this one is done, before the
            // button is pressed.
            getUser().setLastLearningType(nextType);
            final Assets assets = Assets.getInstance();
            MuteSettings.playUnmuted(assets.answerSound);
            character.setStatus(Character.Status.Happy);
            final Image nextTask = new Image(assets.rightIcon);
            stage.addActor(nextTask);
            // Right of the panel, where the training screens have their check button.
            nextTask.setPosition(800 - assets.rightIcon.getRegionWidth() - 10, 215 - slideDistance);
            nextTask.addListener(new InputListener() {
                @Override
                public boolean touchDown(
                        final InputEvent event, final float x, final float y,
                        final int pointer, final int button
                ) {
                    MuteSettings.playUnmuted(assets.clickSound);
                    // Example: MINUTES (3) gives 4, which is below TRAINING (5), so FULL follows;
                    // FULL (4) gives 5, which is not below it, so the menu follows.
                    if (nextType < LearningType.TRAINING) {
                        getUser().setLearningType(nextType);
                        getApp().navigateTo("LearningScreen");
                    } else {
                        getApp().navigateTo("MenuScreen");
                    }
                    return true;
                }
            });
            nextTask.addAction(Actions.moveBy(
                    0, slideDistance, duration, interpolation
            ));
        }
    }
}
