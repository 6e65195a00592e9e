/*
 * Shows the mode choice: the background, panel and character images are added first with touch
 * off, so only the two mode buttons and the back buttons react. Both mode buttons share one
 * listener. It reads the TimeMode from the button's user object, stores it on the user and moves
 * to the training selection screen. The back and sound buttons are added last, so they draw above
 * everything else.
 */
package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.b.MuteSettings;

/**
 * Choice of the 12-hour or the 24-hour training.
 */
public final class ChoiceScreen extends BaseScreen {

    public ChoiceScreen(final DinoGame game) {
        super(game);
    }

    @Override
    public String getScreenName() {
        return "ChoiceScreen";
    }

    @Override
    public void show() {
        super.show();
        final Assets assets = Assets.getInstance();
        final Image background = new Image(assets.choiceBackground);
        // With touch off, the full-screen image does not take presses meant for the buttons above
        // it.
        background.setTouchable(Touchable.disabled);
        stage.addActor(background);
        final Image panel = new Image(assets.choicePanel);
        panel.setTouchable(Touchable.disabled);
        // Centred at (400, 760), the same height as the two mode buttons, which sit 150 px to
        // either side at x 250 and 550.
        panel.setPosition(400, 760, Align.center);
        stage.addActor(panel);
        final Image character = new Image(assets.choiceCharacter);
        character.setTouchable(Touchable.disabled);
        character.setPosition(400, 40, Align.bottom);
        stage.addActor(character);
        // The time mode is read from the touched button's user object.
        final InputListener listener = new InputListener() {
            @Override
            public boolean touchDown(
                    InputEvent event, float x, float y, int pointer, int button
            ) {
                MuteSettings.playUnmuted(assets.clickSound);
                // The cast holds because each of the two buttons gets a TimeMode user object
                // before this listener is added.
                getUser().setTimeMode((TimeMode) event.getListenerActor().getUserObject());
                // This runs on touchDown, so the screen changes on press rather than on release.
                getApp().navigateTo("SelectTrainingScreen");
                return true;
            }
        };
        final ImageButton mode12Button = new ImageButton(assets.skin, "button_mode_12");
        mode12Button.setUserObject(TimeMode.MODE_12);
        mode12Button.addListener(listener);
        mode12Button.setPosition(250, 760, Align.center);
        stage.addActor(mode12Button);
        final ImageButton mode24Button = new ImageButton(assets.skin, "button_mode_24");
        mode24Button.setUserObject(TimeMode.MODE_24);
        mode24Button.addListener(listener);
        mode24Button.setPosition(550, 760, Align.center);
        stage.addActor(mode24Button);
        addBackButton();
    }
}
