/*
 * Runs a multiple-choice quiz: an analog clock shows a target time and an option panel offers four
 * distinct times. show builds the widgets and calls restartRound, which passes this screen as the
 * Runnable to runWithTransition. run fills the options, picks the target from them, sets the clock
 * and sky dimming, and finally sets status to ACTIVE. A tap while ACTIVE moves status to WON or
 * LOST, colours the option buttons, and schedules the next restartRound through the libGDX Timer.
 * restartRound does nothing while status is ACTIVE.
 */
package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.User;
import ru.valrenex.dinotime.b.MuteSettings;
import ru.valrenex.dinotime.clock.AnalogClock;
import ru.valrenex.dinotime.clock.ClockModel;
import ru.valrenex.dinotime.clock.EditMode;
import ru.valrenex.dinotime.game.Character;
import ru.valrenex.dinotime.game.ClockPair;
import ru.valrenex.dinotime.game.GameStatus;
import ru.valrenex.dinotime.game.OptionPanel;
import ru.valrenex.dinotime.game.TimeDisplay;
import ru.valrenex.dinotime.game.TimeValue;

public final class TestingScreen extends BaseScreen implements Runnable {

    /**
     * The three sky images are created only in MODE_24, and run touches them only in that mode.
     */
    private Image morningDim;
    private Image nightDim;
    private Image nightImage;
    private TimeMode timeMode;
    private TimeFormat timeFormat;

    public TestingScreen(DinoGame app) {
        super(app);
    }

    @Override
    public final void show() {
        super.show();
        final Assets assets = Assets.getInstance();
        final User user = getUser();
        // The mode and format are captured once per show and used by every round run generates.
        timeMode = user.getTimeMode();
        timeFormat = user.getTimeFormat();

        final Image imgBackground = new Image(assets.gameBackground);
        imgBackground.setTouchable(Touchable.disabled);
        stage.addActor(imgBackground);

        if (timeMode.equals(TimeMode.MODE_24)) {
            morningDim = new Image(assets.nightSky);
            morningDim.setSize(800, 1280);
            // The image starts fully transparent; run later fades it to the alpha that suits the
            // target hour.
            morningDim.addAction(Actions.alpha(0));
            morningDim.setTouchable(Touchable.disabled);
            stage.addActor(morningDim);

            nightDim = new Image(assets.starsDecor);
            // Centres the stars horizontally with their top edge at 1280. For example, a region
            // 400 tall gets a centre of 1280 - 200 = 1080.
            nightDim.setPosition(400, 1280 - assets.starsDecor.getRegionHeight() / 2, Align.center);
            nightDim.addAction(Actions.alpha(0));
            nightDim.setTouchable(Touchable.disabled);
            stage.addActor(nightDim);
        }

        clockModel = new ClockModel(timeMode, timeFormat);
        // EditMode.Nothing keeps the clock display-only. Its hands follow clockModel, which run
        // sets to the target.
        final AnalogClock mainClock = new AnalogClock(clockModel, EditMode.Nothing, timeMode, timeFormat);
        mainClock.enableSmoothHourHand();
        mainClock.setPosition(400, 864, Align.center);
        mainClock.setTickNumbersVisible(false);
        stage.addActor(mainClock);

        answerBoard = new OptionPanel(timeMode, timeFormat, new EventListener() {
            @Override
            public final boolean handle(Event event) {
                // The cast relies on OptionPanel delivering events whose target is one of its
                // TimeDisplay options.
                final TimeDisplay button = (TimeDisplay) event.getTarget();
                // Taps are ignored outside ACTIVE. Extra taps during the delay after an answer
                // therefore neither score nor schedule another round.
                if (status.equals(GameStatus.ACTIVE)) {
                    final Assets assets = Assets.getInstance();
                    // spinRight runs for every answer; spinLeft runs as well only when the answer
                    // is right.
                    counter.spinRight();
                    if (button.time.sameTimeAs(target)) {
                        counter.spinLeft();
                        status = GameStatus.WON;
                        character.setStatus(Character.Status.Happy);
                        MuteSettings.playUnmuted(assets.answerSound);
                        // Status is already WON, so the delayed restartRound passes its guard and
                        // starts the next round after 1 second.
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public final void run() {
                                restartRound();
                            }
                        }, 1);
                    } else {
                        status = GameStatus.LOST;
                        character.setStatus(Character.Status.Sad);
                        MuteSettings.playUnmuted(assets.failSound);
                        // On a miss, after 0.5 s the chosen button is reset and the correct option
                        // is highlighted. 2.5 s later the next round starts, so about 3 s pass in
                        // total.
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public final void run() {
                                button.setStatusColor(GameStatus.ACTIVE);
                                // highlight the correct answer
                                TimeDisplay correctOption = null;
                                // A match always exists, because run picks target from the same
                                // four times it writes into the options.
                                for (int i = 0; i < 4; i++) {
                                    if (answerBoard.options.get(i).time.sameTimeAs(target)) {
                                        correctOption = answerBoard.options.get(i);
                                        break;
                                    }
                                }
                                correctOption.setStatusColor(GameStatus.WON);
                                Timer.schedule(new Timer.Task() {
                                    @Override
                                    public final void run() {
                                        restartRound();
                                    }
                                }, 2.5f);
                            }
                        }, 0.5f);
                    }
                    // Applied right after the branch, so the tapped button shows WON or LOST
                    // immediately.
                    button.setStatusColor(status);
                }
                return false;
            }
        });
        answerBoard.setPosition(400, 260, Align.center);
        stage.addActor(answerBoard);

        character = new Character();
        character.setPosition(-25, 45);
        stage.addActor(character);

        if (timeMode.equals(TimeMode.MODE_24)) {
            nightImage = new Image(assets.nightOverlayFrame);
            nightImage.setTouchable(Touchable.disabled);
            nightImage.setPosition(-5, 495);
            // Stays hidden until run decides from the target hour.
            nightImage.setVisible(false);
            stage.addActor(nightImage);
        }

        counter = new ClockPair();
        counter.setPosition(400, 50, Align.center);
        stage.addActor(counter);
        addBackButton();
        // status starts as WAIT, so this first call passes the guard and triggers the first round.
        restartRound();
    }

    final void restartRound() {
        // This guard blocks restarts while a round is unanswered, for example during the initial
        // transition or after run has set ACTIVE.
        if (!status.equals(GameStatus.ACTIVE)) {
            this.getApp().runWithTransition(this);
        }
    }

    @Override
    public final String getScreenName() {
        return "TestingScreen";
    }

    @Override
    public final void run() {
        // pick four different answer options
        final Array<TimeValue> distinct_options = new Array<>(4);
        // Draws random times and rejects repeats until four distinct ones are collected.
        while (distinct_options.size < 4) {
            final TimeValue option = TimeValue.randomTime(timeMode, timeFormat);
            boolean repeat = false;
            for (TimeValue dist : distinct_options) {
                if (dist.sameTimeAs(option)) {
                    repeat = true;
                    break;
                }
            }
            if (!repeat) {
                distinct_options.add(option);
            }
        }

        for (int i = 0; i < 4; i++) {
            final TimeDisplay display = answerBoard.options.get(i);
            final TimeValue option = distinct_options.get(i);
            display.time = option;
            // In 24-hour mode with AM_PM, the shown hour is mapped to 1–12. For example, 0 becomes
            // 12, 13 becomes 1, and 12 stays 12.
            int hour = option.hour;
            if (option.mode.equals(TimeMode.MODE_24) && option.format.equals(TimeFormat.AM_PM)) {
                hour %= 12;
                if (hour == 0) hour = 12;
            }
            display.leftDigits.setValue(hour);
            display.rightDigits.setValue(option.minute);
            // The AM/PM label exists only for some displays, so it is updated only when present.
            if (display.amPmLabel != null) {
                final Assets assets = Assets.getInstance();
                // Hours 0–11 get testAm, 12–23 get testPm.
                display.amPmLabel.setDrawable(new TextureRegionDrawable((option.hour >= 0 && option.hour < 12) ? assets.testAm : assets.testPm));
            }
            // Clears the WON/LOST colours left from the previous round.
            answerBoard.options.get(i).setStatusColor(GameStatus.ACTIVE);
        }

        target = distinct_options.random();

        clockModel.setHour(target.hour);
        clockModel.setMinute(target.minute);

        character.setStatus(Character.Status.Normal);

        if (timeMode.equals(TimeMode.MODE_24)) {
            // darken the sky for evening and night hours
            final int hour = clockModel.getHour();
            // For example, hour 22 gives 0.3, hour 2 gives 0.5, hour 6 gives 0.2, and hours 9–18
            // give 0.
            final float bgAlphaMorning = hour >= 19 ? (hour - 19) * 0.1f : hour < 4 ? 0.5f : (hour >= 4 && hour <= 8) ? (8 - hour) * 0.1f : 0f;
            // For example, hour 23 gives 0.4, hour 2 gives 1, hour 5 gives 0.2, and hours 7–20
            // give 0.
            final float bgAlphaNight = hour >= 21 ? (hour - 21) * 0.2f : hour < 4 ? 1f : (hour >= 4 && hour <= 6) ? (6 - hour) * 0.2f : 0f;
            nightImage.setVisible(hour >= GameConfig.showCapFrom || hour <= GameConfig.showCapTo);
            // Each fade takes 0.2 s from the current alpha.
            morningDim.addAction(Actions.alpha(bgAlphaMorning, 0.2f));
            nightDim.addAction(Actions.alpha(bgAlphaNight, 0.2f));
        }

        // Set last, so taps are accepted only after the options, target and clock are in place.
        status = GameStatus.ACTIVE;
    }

    /**
     * These fields are package-private and shared with the anonymous listener and timer tasks.
     * status begins at WAIT so that the first restartRound proceeds.
     */
    Character character;
    TimeValue target;
    ClockPair counter;
    private ClockModel clockModel;
    OptionPanel answerBoard;
    GameStatus status = GameStatus.WAIT;
}
