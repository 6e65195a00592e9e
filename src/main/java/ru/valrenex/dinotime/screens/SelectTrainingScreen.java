/*
 * Builds the exercise picker: a background, three image buttons for the analog, digits and test
 * exercises, and extra widgets chosen by the user's time mode and premium flag. All three buttons
 * share one touch handler, which stores the chosen TrainingType on the user and navigates to
 * TestingScreen for Test or to TrainingScreen otherwise. In 24-hour mode without premium the
 * buttons are disabled, the handler ignores touches, and a buy block with a buy button appears. In
 * 24-hour mode with premium, a toggle switches the user's time format between AM_PM and HOURS_24.
 */
package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.TrainingType;
import ru.valrenex.dinotime.b.MuteSettings;

public final class SelectTrainingScreen extends BaseScreen {

    /**
     * Kept as a field so the user change listener created in show can reach it. It is only
     * assigned in the 24-hour, premium branch.
     */
    private ImageButton timeFormatButton;

    public SelectTrainingScreen(DinoGame app) {
        super(app);
    }

    @Override
    public final void show() {
        super.show();

        final TimeMode timeMode = getUser().getTimeMode();
        // the 24-hour exercises are locked without premium
        final boolean disabled = timeMode.equals(TimeMode.MODE_24) && !getUser().isPremium();
        final Assets assets = Assets.getInstance();

        final Image background = new Image(assets.levelsBackground);
        background.setTouchable(Touchable.disabled);
        stage.addActor(background);

        final Image decor = new Image(assets.trainingDecor);
        decor.setTouchable(Touchable.disabled);
        decor.setPosition(400, 1184, Align.center);
        stage.addActor(decor);

        final Table holderTable = new Table();
        stage.addActor(holderTable);
        holderTable.setBounds(0, 250, 800, 1130);

        final Table buttons_table = new Table();
        // Gives 40 units of padding around the grid and 40 units between cells.
        buttons_table.pad(40.0f).defaults().space(40.0f);

        // One handler serves all three buttons. The exercise is read from the user object of the
        // button that holds the handler, so every button wired to it must carry a TrainingType.
        final InputListener exerciseHandler = new InputListener() {
            @Override
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean processed = false;
                // When the buttons are locked, the handler plays no sound, leaves the training
                // type unchanged and returns false, so the touch is not reported as handled.
                if (!disabled) {
                    MuteSettings.playUnmuted(assets.clickSound);
                    // The listener actor is the button itself, whereas the event target may be a
                    // child image inside it. That is why the TrainingType is read from the
                    // listener actor.
                    final TrainingType type = (TrainingType) event.getListenerActor().getUserObject();
                    getUser().setTrainingType(type);
                    // Test opens the multiple-choice screen. Analog and Digits both open
                    // TrainingScreen, which reads the stored type to decide which clock is
                    // editable.
                    if (type.equals(TrainingType.Test)) {
                        getApp().navigateTo("TestingScreen");
                    } else {
                        getApp().navigateTo("TrainingScreen");
                    }
                    processed = true;
                }
                return processed;
            }
        };

        final ImageButton analogButton = new ImageButton(assets.skin, "button_training_analog");
        analogButton.setUserObject(TrainingType.Analog);
        analogButton.addListener(exerciseHandler);
        // setDisabled only affects the button's own click handling and look. The added
        // InputListener still receives touchDown, which is why the handler checks the disabled
        // flag itself.
        analogButton.setDisabled(disabled);
        buttons_table.add(analogButton);

        // This variable is reused for the digits button and then for the test button.
        ImageButton exerciseButton = new ImageButton(assets.skin, "button_training_digits");
        exerciseButton.setUserObject(TrainingType.Digits);
        exerciseButton.setDisabled(disabled);
        exerciseButton.addListener(exerciseHandler);
        buttons_table.add(exerciseButton);

        buttons_table.row();
        exerciseButton = new ImageButton(assets.skin, "button_training_test");
        exerciseButton.setUserObject(TrainingType.Test);
        exerciseButton.setDisabled(disabled);
        exerciseButton.addListener(exerciseHandler);
        // The test button spans both columns, so it sits centred under the two buttons of the
        // first row.
        buttons_table.add(exerciseButton).colspan(2);
        holderTable.add(buttons_table);

        if (timeMode.equals(TimeMode.MODE_24)) {
            if (getUser().isPremium()) {
                timeFormatButton = new ImageButton(assets.skin, "toggle_time_format");
                stage.addActor(timeFormatButton);
                timeFormatButton.setPosition(40, 250);
                // The checked state means "format is AM_PM", both here and in the listener below.
                timeFormatButton.setChecked(getUser().getTimeFormat().equals(TimeFormat.AM_PM));
                timeFormatButton.addListener(new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        // Clicking flips the stored format. For example, a user on AM_PM switches
                        // to HOURS_24 and vice versa.
                        getUser().setTimeFormat(getUser().getTimeFormat().equals(TimeFormat.AM_PM) ? TimeFormat.HOURS_24 : TimeFormat.AM_PM);
                    }
                });
                // Re-syncs the toggle with the stored format whenever the user object reports a
                // change. The button's checked state therefore always follows the user's data
                // rather than the last click alone.
                getUser().addListener(new ChangeListener() {
                    @Override
                    public final void changed(ChangeEvent event, Actor actor) {
                        timeFormatButton.setChecked(getUser().getTimeFormat().equals(TimeFormat.AM_PM));
                    }
                });
            } else {
                final Image buyBlock = new Image(assets.buyBlock);
                buyBlock.setPosition(0, 180);
                stage.addActor(buyBlock);

                final ImageButton buyButton = new ImageButton(assets.skin, "buy");
                buyButton.setPosition(450, 380, Align.center);
                buyButton.addListener(new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        getApp().buyPremium();
                    }
                });
                stage.addActor(buyButton);
            }

            // This character image is shown in 24-hour mode whether or not the user has premium.
            final Image character = new Image(assets.paidCharacter);
            character.setTouchable(Touchable.disabled);
            character.setPosition(800, 175, Align.bottomRight);
            stage.addActor(character);

        } else {
            final Image character = new Image(assets.upCharacter);
            character.setTouchable(Touchable.disabled);
            character.setPosition(260, 135);
            stage.addActor(character);
        }

        // Added after every other actor, so it is drawn on top of them.
        addBackButton();
    }

    @Override
    public final String getScreenName() {
        return "SelectTrainingScreen";
    }
}
