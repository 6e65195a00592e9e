/*
 * Builds the main menu on the stage from regions already held in Assets: a background, the
 * character, the logo, a back button and two buttons that slide in from the sides. The learning
 * button opens "SelectLearningScreen". The training button opens "ChoiceScreen", but only once the
 * user's last learning type has reached TRAINING.
 */
package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.LearningType;
import ru.valrenex.dinotime.b.MuteSettings;

/**
 * Экран меню.
 */
public final class MenuScreen extends BaseScreen {

    /**
     * Конструктор.
     *
     * @param game ссылка на основную игру
     */
    public MenuScreen(final DinoGame game) {
        super(game);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getScreenName() {
        return "MenuScreen";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {
        super.show();
        final Assets assets = Assets.getInstance();
        // фон
        final Image background = new Image(assets.menuBackground);
        background.setTouchable(Touchable.disabled);
        stage.addActor(background);
        // декоративный элемент
        final Image decor = new Image(assets.normalCharacter);
        decor.setTouchable(Touchable.disabled);
        decor.setPosition(260, 135);
        stage.addActor(decor);
        // логотип
        final Image title = new Image(assets.logo);
        title.setTouchable(Touchable.disabled);
        // Align.center makes (400, 1000) the logo's centre, and x 400 is the horizontal middle
        // used for centring across these screens.
        title.setPosition(400, 1000, Align.center);
        stage.addActor(title);
        // кнопка назад
        addBackButton();
        // кнопка обучения
        final ImageButton learningButton
                = new ImageButton(assets.skin, "button_learning");
        // The button starts slideDistance to the left of its resting centre at x 210; the moveBy
        // action added after it slides it right by the same amount, so it ends at 210.
        learningButton.setPosition(
                210 - slideDistance,
                660,
                Align.center
        );
        learningButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(
                    InputEvent event, float x, float y, int pointer, int button
            ) {
                // Returning true claims the touch, so the press takes effect on touchDown without
                // waiting for release.
                MuteSettings.playUnmuted(assets.clickSound);
                getApp().navigateTo("SelectLearningScreen");
                return true;
            }
        });
        stage.addActor(learningButton);
        learningButton.addAction(
                Actions.moveBy(slideDistance, 0, duration, interpolation)
        );
        // кнопка тренировки
        final ImageButton trainingButton
                = new ImageButton(assets.skin, "button_training");
        // This mirrors the learning button: it starts slideDistance to the right of x 590 and
        // slides left back to it.
        trainingButton.setPosition(
                590 + slideDistance,
                660,
                Align.center
        );
        // A disabled button gets no listener, so touching it does nothing, but it still slides in
        // with the same animation.
        if (getUser().getLastLearningType() < LearningType.TRAINING) {
            trainingButton.setDisabled(true);
        } else {
            trainingButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(
                        InputEvent event, float x, float y, int pointer,
                        int button
                ) {
                    MuteSettings.playUnmuted(assets.clickSound);
                    getApp().navigateTo("ChoiceScreen");
                    return true;
                }
            });
        }
        stage.addActor(trainingButton);
        trainingButton.addAction(
                Actions.moveBy(-slideDistance, 0, duration, interpolation)
        );
    }
}
