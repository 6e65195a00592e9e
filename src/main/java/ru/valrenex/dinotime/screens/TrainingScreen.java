/*
 * Runs practice rounds with two clocks, an analog clock and a digital panel, each backed by its
 * own ClockModel. The user's TrainingType decides which clock is editable: with Analog the analog
 * clock is editable and the panel shows a random target, with Digits the reverse, and with Test
 * neither. run sets the target and sky dimming, then sets status to ACTIVE. Tapping the check
 * image compares the two models, records WON or LOST and schedules the next round through
 * restartRound, which only proceeds when status is not ACTIVE. A FingerTutorial hint is driven
 * through setState by stage touches, round starts and missed analog answers.
 */
package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.TrainingType;
import ru.valrenex.dinotime.User;
import ru.valrenex.dinotime.b.MuteSettings;
import ru.valrenex.dinotime.clock.AnalogClock;
import ru.valrenex.dinotime.clock.ClockModel;
import ru.valrenex.dinotime.clock.ClockPanel;
import ru.valrenex.dinotime.clock.EditMode;
import ru.valrenex.dinotime.game.Character;
import ru.valrenex.dinotime.game.ClockPair;
import ru.valrenex.dinotime.game.GameStatus;
import ru.valrenex.dinotime.game.TimeValue;
import ru.valrenex.dinotime.tutorial.FingerTutorial;

public final class TrainingScreen extends BaseScreen implements Runnable {

    private Image morningDim;
    private Image nightDim;
    private Image nightImage;
    /**
     * Captured once in show and used by run for every round.
     */
    private TimeMode timeMode;
    private TimeFormat timeFormat;

    public TrainingScreen(DinoGame app) {
        super(app);
    }

    @Override
    public final void show() {
        super.show();
        final User user = getUser();
        trainingType = user.getTrainingType();
        timeMode = user.getTimeMode();
        timeFormat = user.getTimeFormat();

        final Assets assets = Assets.getInstance();

        final Image imgBackground = new Image(assets.gameBackground);
        imgBackground.setTouchable(Touchable.disabled);
        stage.addActor(imgBackground);

        if (timeMode.equals(TimeMode.MODE_24)) {
            morningDim = new Image(assets.nightSky);
            morningDim.setSize(800, 1280);
            morningDim.addAction(Actions.alpha(0));
            morningDim.setTouchable(Touchable.disabled);
            stage.addActor(morningDim);

            nightDim = new Image(assets.starsDecor);
            nightDim.setPosition(400, 1280 - assets.starsDecor.getRegionHeight() / 2, Align.center);
            nightDim.addAction(Actions.alpha(0));
            nightDim.setTouchable(Touchable.disabled);
            stage.addActor(nightDim);
        }

        // Any touch anywhere on the stage sets the hint to state 1 while held and back to 0 on
        // release. touchDown must return true for this listener to receive the matching touchUp.
        stage.addListener(new ClickListener() {
            @Override
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tutorialHint.setState(1);
                return true;
            }

            @Override
            public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                tutorialHint.setState(0);
            }
        });

        // Both models are built with identical arguments, so they start out equal.
        analogModel = new ClockModel(1, 0, timeMode, timeFormat);
        digitalModel = new ClockModel(1, 0, timeMode, timeFormat);

        EditMode analogclockEdit = EditMode.Nothing;
        EditMode digitalclockEdit = EditMode.Nothing;
        // Analog makes the analog clock editable and Digits makes the panel editable. Test and any
        // other type leave both display-only.
        switch (trainingType) {
            case Analog: {
                analogclockEdit = EditMode.Full;
                break;
            }
            case Digits: {
                digitalclockEdit = EditMode.Full;
                break;
            }
            case Test:
            default:
                break;
        }

        analogClock = new AnalogClock(analogModel, analogclockEdit, timeMode, timeFormat);
        // The smooth hour hand is used only when the analog clock is display-only and shows the
        // target.
        if (trainingType.equals(TrainingType.Digits)) {
            analogClock.enableSmoothHourHand();
        }

        analogClock.setPosition(400, 864, Align.center);
        analogClock.setTickNumbersVisible(false);
        stage.addActor(analogClock);

        final ClockPanel panelClock = new ClockPanel(digitalModel, digitalclockEdit, timeMode, timeFormat);
        panelClock.setPosition(350, 100, Align.center);
        stage.addActor(panelClock);

        checkButton = new Image(assets.checkIcon);
        stage.addActor(checkButton);
        // Keeps the icon 10 units from the right edge. For example, a 150-wide icon gets x = 800 -
        // 150 - 10 = 640.
        checkButton.setPosition(800 - assets.checkIcon.getRegionWidth() - 10, 215);
        checkButton.addListener(new InputListener() {
            @Override
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // READY is reached only after a missed Analog round. Because READY is not ACTIVE,
                // this tap passes restartRound's guard and starts the next round.
                if (status.equals(GameStatus.READY)) {
                    restartRound();
                } else if (status.equals(GameStatus.ACTIVE)) {
                    final Assets assets = Assets.getInstance();
                    counter.spinRight();
                    // The answer is right when both models hold the same time.
                    if (analogModel.getState().sameTimeAs(digitalModel.getState())) {
                        counter.spinLeft();
                        character.setStatus(Character.Status.Happy);
                        checkButton.setDrawable(new TextureRegionDrawable(assets.rightIcon));
                        status = GameStatus.WON;
                        MuteSettings.playUnmuted(assets.answerSound);
                        // Status is already WON, so the delayed restartRound proceeds after 1
                        // second.
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public final void run() {
                                restartRound();
                            }
                        }, 1);
                    } else {
                        character.setStatus(Character.Status.Sad);
                        checkButton.setDrawable(new TextureRegionDrawable(assets.wrongIcon));
                        status = GameStatus.LOST;
                        MuteSettings.playUnmuted(assets.failSound);
                        if (trainingType.equals(TrainingType.Analog)) {
                            // show the correct time on the analog clock, then wait for the next tap
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public final void run() {
                                    analogClock.showStatus(GameStatus.WON);
                                    // The digital model still holds the target, so copying its
                                    // state moves the analog hands to the right answer. run
                                    // overwrites both values next round.
                                    analogModel.setState(digitalModel.getState());
                                    Timer.schedule(new Timer.Task() {
                                        @Override
                                        public final void run() {
                                            tutorialHint.setState(2);
                                            // READY waits for a tap on the check image instead of
                                            // starting the next round automatically.
                                            status = GameStatus.READY;
                                            checkButton.setDrawable(new TextureRegionDrawable(assets.nextIcon));
                                        }
                                    }, 1.5f);
                                }
                            }, 0.5f);
                        } else {
                            // For Digits and Test, a miss shows no correct answer and the next
                            // round starts after 1 second.
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public final void run() {
                                    restartRound();
                                }
                            }, 1);
                        }
                    }
                    // Only the Analog exercise marks the editable analog clock. A LOST mark set
                    // here is replaced by WON 0.5 s later.
                    if (trainingType.equals(TrainingType.Analog)) {
                        analogClock.showStatus(status);
                    }
                }
                return true;
            }
        });

        character = new Character();
        // Not touchable, so it does not catch taps meant for the widgets beneath it.
        character.setTouchable(Touchable.disabled);
        character.setPosition(-25, 45);
        stage.addActor(character);

        if (timeMode.equals(TimeMode.MODE_24)) {
            nightImage = new Image(assets.nightOverlayFrame);
            nightImage.setTouchable(Touchable.disabled);
            nightImage.setPosition(-5, 495);
            nightImage.setVisible(false);
            stage.addActor(nightImage);
        }

        // The hint is given both clocks and added after them, so it is drawn above them.
        tutorialHint = new FingerTutorial(analogClock, panelClock);
        stage.addActor(tutorialHint);
        counter = new ClockPair();
        counter.setPosition(400, 50, Align.center);
        stage.addActor(counter);
        addBackButton();

        // status is WAIT at this point, so the first round is triggered.
        restartRound();
    }

    final void restartRound() {
        if (!status.equals(GameStatus.ACTIVE)) {
            getApp().runWithTransition(this);
        }
    }

    @Override
    public final String getScreenName() {
        return "TrainingScreen";
    }

    @Override
    public final void run() {
        // Each round resets the hint to state 3 before the new target is set.
        tutorialHint.setState(3);
        final TimeValue randomTime = TimeValue.randomTime(timeMode, timeFormat);
        // The target goes into the model of the clock that is not editable. With Test neither
        // model changes.
        if (trainingType.equals(TrainingType.Analog)) {
            digitalModel.setState(randomTime);
            analogClock.showStatus(GameStatus.ACTIVE);
        } else if (trainingType.equals(TrainingType.Digits)) {
            analogModel.setState(randomTime);
        }
        // Restores the check icon after a previous right, wrong or next icon.
        checkButton.setDrawable(new TextureRegionDrawable(Assets.getInstance().checkIcon));
        character.setStatus(Character.Status.Normal);

        if (timeMode.equals(TimeMode.MODE_24)) {
            // darken the sky for evening and night hours
            final int hour = analogClock.editMode.equals(EditMode.Full) ? digitalModel.getHour() : analogModel.getHour();
            // Same formula as the testing screen. For example, hour 20 gives 0.1 here and 0 for
            // the night value.
            final float bgAlphaMorning = hour >= 19 ? (hour - 19) * 0.1f : hour < 4 ? 0.5f : (hour >= 4 && hour <= 8) ? (8 - hour) * 0.1f : 0f;
            final float bgAlphaNight = hour >= 21 ? (hour - 21) * 0.2f : hour < 4 ? 1f : (hour >= 4 && hour <= 6) ? (6 - hour) * 0.2f : 0f;
            nightImage.setVisible(hour >= GameConfig.showCapFrom || hour <= GameConfig.showCapTo);
            morningDim.addAction(Actions.alpha(bgAlphaMorning, 0.2f));
            nightDim.addAction(Actions.alpha(bgAlphaNight, 0.2f));
        }
        // Set last, so the check image scores only once the new target is shown.
        status = GameStatus.ACTIVE;
    }

    /**
     * These fields are package-private and shared with the anonymous listeners and timer tasks.
     * status starts at WAIT so the first restartRound proceeds.
     */
    GameStatus status = GameStatus.WAIT;
    ClockPair counter;
    TrainingType trainingType;
    ClockModel analogModel;
    ClockModel digitalModel;
    AnalogClock analogClock;
    Character character;
    Image checkButton;
    FingerTutorial tutorialHint;
}
