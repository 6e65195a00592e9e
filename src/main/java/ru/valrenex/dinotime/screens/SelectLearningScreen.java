/*
 * Shows the lesson picker: a two-by-two grid of buttons for the puzzle, hour, minutes and full
 * lessons, then either a time-format toggle for premium users or a purchase block. One shared
 * listener reads the lesson type stored on the pressed button, saves it as the user's learning
 * type and opens PuzzleScreen or LearningScreen. The hour, minutes and full buttons unlock by
 * comparing the user's last learning type with each lesson's value, while the puzzle button is
 * always active.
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
import ru.valrenex.dinotime.LearningType;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.b.MuteSettings;

/**
 * Экран выбора типа обучения.
 */
public final class SelectLearningScreen extends BaseScreen {

    /**
     * Кнопка выбора формата времени.
     */
    private ImageButton timeFormatButton;

    /**
     * Конструктор.
     *
     * @param game ссылка на основную игру
     */
    public SelectLearningScreen(final DinoGame game) {
        super(game);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getScreenName() {
        return "SelectLearningScreen";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {
        super.show();
        if (getUser().getTimeMode().equals(TimeMode.MODE_24)) {
            getUser().isPremium();
        }
        final Assets assets = Assets.getInstance();
        // фон
        final Image background = new Image(assets.levelsBackground);
        background.setTouchable(Touchable.disabled);
        stage.addActor(background);
        // декоративный элемент
        final Image decor = new Image(assets.learningDecor);
        decor.setTouchable(Touchable.disabled);
        decor.setPosition(400, 1184, Align.center);
        stage.addActor(decor);
        // таблица уровней
        final Table container = new Table();
        stage.addActor(container);
        // container covers 800 by 1130 starting at y 300 and, as a Table does by default, centres
        // its single cell, the inner table, inside that area.
        container.setBounds(
                0, 300, 800, 1130
        );
        final Table table = new Table();
        // pad(40) adds a 40-unit margin around the grid, and defaults().space(40) puts 40 units
        // between neighbouring cells.
        table.pad(40).defaults().space(40);
        // слушатель нажатий
        final InputListener listener = new InputListener() {
            @Override
            public boolean touchDown(
                    InputEvent event, float x, float y, int pointer, int button
            ) {
                MuteSettings.playUnmuted(assets.clickSound);
                // Only buttons that were given an Integer user object get this listener; the cast
                // and equals() depend on that, so the type is read from the button, not from the
                // touched icon inside it.
                Integer targetType = (Integer) event.getListenerActor()
                        .getUserObject();
                getUser().setLearningType(targetType);
                // equals() compares by value with LearningType.PUZZLE; every other type, HOUR,
                // MINUTES or FULL, goes to LearningScreen.
                if (targetType.equals(LearningType.PUZZLE)) {
                    getApp().navigateTo("PuzzleScreen");
                } else {
                    getApp().navigateTo("LearningScreen");
                }
                return true;
            }
        };
        // кнопка перехода в пазл
        final ImageButton puzzleButton = new ImageButton(
                assets.skin, "button_learning_puzzle"
        );
        puzzleButton.setUserObject(LearningType.PUZZLE);
        puzzleButton.addListener(listener);
        table.add(puzzleButton);
        // кнопка перехода к изучению часов
        final ImageButton learningHourButton = new ImageButton(
                assets.skin, "button_learning_hour"
        );
        // A locked button gets neither a user object nor the listener, so touching it does
        // nothing; the three checks differ only in their threshold, HOUR, MINUTES or FULL.
        if (getUser().getLastLearningType() < LearningType.HOUR) {
            learningHourButton.setDisabled(true);
        } else {
            learningHourButton.setUserObject(LearningType.HOUR);
            learningHourButton.addListener(listener);
        }
        table.add(learningHourButton);
        // row() closes the first row after the puzzle and hour buttons, so minutes and full form
        // the second row.
        table.row();
        // кнопка перехода к изучению минут
        final ImageButton learningMinutesButton = new ImageButton(
                assets.skin, "button_learning_minutes"
        );
        if (getUser().getLastLearningType() < LearningType.MINUTES) {
            learningMinutesButton.setDisabled(true);
        } else {
            learningMinutesButton.setUserObject(LearningType.MINUTES);
            learningMinutesButton.addListener(listener);
        }
        table.add(learningMinutesButton);
        // кнопка перехода в разобраться полностью
        final ImageButton learningFullButton = new ImageButton(
                assets.skin, "button_learning_full"
        );
        if (getUser().getLastLearningType() < LearningType.FULL) {
            learningFullButton.setDisabled(true);
        } else {
            learningFullButton.setUserObject(LearningType.FULL);
            learningFullButton.addListener(listener);
        }
        table.add(learningFullButton);
        container.add(table);
        // кнопка формата времени для премиум версии, иначе блок покупки
        if (getUser().isPremium()) {
            // кнопка переключения формата времени
            timeFormatButton = new ImageButton(
                    assets.skin, "toggle_time_format"
            );
            stage.addActor(timeFormatButton);
            timeFormatButton.setPosition(40, 250);
            // The button is checked when the AM/PM format is active.
            timeFormatButton.setChecked(getUser().getTimeFormat().equals(TimeFormat.AM_PM));
            timeFormatButton.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    // Each click flips the format between AM_PM and HOURS_24; the listener on the
                    // user registered below then sets the checked state from the new format.
                    getUser().setTimeFormat(
                            getUser().getTimeFormat().equals(TimeFormat.AM_PM)
                                    ? TimeFormat.HOURS_24
                                    : TimeFormat.AM_PM
                    );
                }
            });
            // Any ChangeEvent the user object fires makes the button read the format again, so it
            // stays in step wherever the change comes from.
            getUser().addListener(new ChangeListener() {
                @Override
                public void changed(final ChangeEvent event, final Actor actor) {
                    timeFormatButton.setChecked(getUser().getTimeFormat().equals(TimeFormat.AM_PM));
                }
            });
        } else {
            final Image bottom = new Image(assets.buyBlock);
            bottom.setPosition(0, 180);
            stage.addActor(bottom);
            // кнопка приобретения
            final ImageButton buyButton = new ImageButton(
                    assets.skin, "buy"
            );
            // Align.center makes (450, 380) the buy button's centre; the purchase itself is
            // handled by getApp().buyPremium().
            buyButton.setPosition(450, 380, Align.center);
            buyButton.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    getApp().buyPremium();
                }
            });
            stage.addActor(buyButton);
        }

        // персонаж
        final Image character = new Image(assets.paidCharacter);
        character.setTouchable(Touchable.disabled);
        // Align.bottomRight pins the character's lower-right corner at (800, 175), the right edge
        // of the 800-wide layout, whatever the region's size.
        character.setPosition(
                800, 175, Align.bottomRight
        );
        stage.addActor(character);
        // кнопка назад
        addBackButton();
    }
}
