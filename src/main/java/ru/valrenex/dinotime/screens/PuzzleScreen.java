/*
 * Runs the puzzle lesson, in which fourteen DraggablePiece objects, the twelve hour numerals and
 * the two hands, are placed on a clock face one at a time. show() builds the scene, creates all
 * pieces with one shared listener and calls placeNextPiece(), which walks the list from its end
 * towards index 0. Each event on that listener either advances to the next piece or, at index 0,
 * plays the win sound, makes the character happy and slides in a button that leads to
 * LearningScreen. The user's last learning type is saved as HOUR once the first piece is done.
 */
package ru.valrenex.dinotime.screens;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.Constants;
import ru.valrenex.dinotime.DinoGame;
import ru.valrenex.dinotime.LearningType;
import ru.valrenex.dinotime.Point;
import ru.valrenex.dinotime.b.MuteSettings;
import ru.valrenex.dinotime.game.Character;
import ru.valrenex.dinotime.game.DraggablePiece;
import ru.valrenex.dinotime.tutorial.GameTutorial;

/**
 * Экран с заданием обучения в режиме пазла.
 */
public final class PuzzleScreen extends BaseScreen {

    /**
     * Меняющийся персонаж тренировки.
     */
    private Character character;

    /**
     * Список всех пазлов.
     */
    private Array<DraggablePiece> pieces;

    /**
     * Текущий перетаскиваемый пазл.
     */
    private DraggablePiece currentPiece;

    /**
     * Индекс перетаскиваемого пазла из списка всех пазлов pieces.
     */
    private int pieceIndex;

    /**
     * Начальный z индекс у перетаскиваемых элементов пазла.
     */
    private int baseZIndex;

    /**
     * Группа для упорядочивания кусков пазла.
     * Нужно для однотипной сортировки z индексов.
     */
    private Group pieceGroup;

    /**
     * Подсказка обучения, указывающая на текущий кусок пазла.
     */
    private GameTutorial tutorial;

    /**
     * Конструктор.
     *
     * @param game ссылка на основную игру
     */
    public PuzzleScreen(final DinoGame game) {
        super(game);
    }

    /**
     * Функция для текущего куска пазла.
     * Будет вызываться каждый раз после прохождения детали.
     * Переводит перетаскиваемый предмет на следующий этап процесса.
     */
    private void placeNextPiece() {
        // pieceIndex equals pieces.size - 1 only on the second call. show() sets it to 14, the
        // first call lowers it to 13, and it is still 13 when the next piece is requested, so HOUR
        // is stored right after the first piece, the hour hand, is completed.
        if (pieceIndex == pieces.size - 1) {
            // сохраняем результат
            getUser().setLastLearningType(LearningType.HOUR);
        }
        // Pieces are taken from the end of the list: index 13 is the hour hand, 12 the minute
        // hand, then 11 down to 0, which hold the numerals 1 up to 12.
        pieceIndex--;
        currentPiece = pieces.get(pieceIndex);
        // The active piece is shown at 1.6 scale and centred near (400, 640), shifted by its
        // dropPosition.
        currentPiece.setScale(1.6f);
        currentPiece.dropPosition = new Point(
                -currentPiece.getWidth() / 2
        );
        currentPiece.setPosition(
                400 + currentPiece.dropPosition.x,
                640 + currentPiece.dropPosition.y,
                Align.center
        );
        // Only the active piece is added to pieceGroup here; pieces handled earlier are already in
        // the group, and the rest are not on the stage yet.
        pieceGroup.addActor(currentPiece);
        // подсказка обучения
        if (tutorial == null) {
            tutorial = new GameTutorial();
            stage.addActor(tutorial);
        }
        tutorial.piece = currentPiece;
        // меняем z индексы
        for (int index = pieceIndex; index < pieces.size; index++) {
            currentPiece = pieces.get(index);
            currentPiece.setZIndex(baseZIndex + currentPiece.index);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getScreenName() {
        return "PuzzleScreen";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {
        super.show();
        final Assets assets = Assets.getInstance();
        pieces = new Array<>();
        // обработчик перетаскивания для всех кусков пазла
        final EventListener completeListener = new EventListener() {
            @Override
            public boolean handle(final Event event) {
                // Any event that reaches this listener is taken as the current piece being
                // finished; pieceIndex 0 means the last piece in the walk, numeral 12, has just
                // been done.
                currentPiece = null;
                // проверяем все ли части собраны
                if (pieceIndex == 0) {
                    // звук победы
                    MuteSettings.playUnmuted(assets.answerSound);
                    character.setStatus(Character.Status.Happy);
                    // появление кнопки продолжить
                    final Image nextTask = new Image(assets.rightIcon);
                    stage.addActor(nextTask);
                    // The continue icon starts slideDistance below y 250 and rises to 250 through
                    // the moveBy action below.
                    nextTask.setPosition(
                            400,
                            250 - slideDistance,
                            Align.center
                    );
                    nextTask.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(
                                final InputEvent event, final float x,
                                final float y, final int pointer,
                                final int button
                        ) {
                            MuteSettings.playUnmuted(assets.clickSound);
                            // Pressing it sets the user's learning type to HOUR before switching
                            // to LearningScreen.
                            getUser().setLearningType(LearningType.HOUR);
                            getApp().navigateTo("LearningScreen");
                            return true;
                        }
                    });
                    nextTask.addAction(Actions.moveBy(
                            0, slideDistance, duration, interpolation
                    ));
                } else {
                    placeNextPiece();
                }
                return true;
            }
        };
        // фон
        final Image background = new Image(assets.gameBackground);
        stage.addActor(background);
        // подсказка обучения скрывается на время касания
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(
                    final InputEvent event, final float x, final float y,
                    final int pointer, final int button
            ) {
                // tutorial is created by placeNextPiece() at the end of show(), before any touch
                // can arrive, so it is set by the time this runs. It is hidden while a finger is
                // down and shown again on release.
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
        // циферблат
        final Image dial = new Image(assets.analogBackground);
        dial.setTouchable(Touchable.disabled);
        dial.setPosition(
                400,
                864,
                Align.center
        );
        stage.addActor(dial);
        // неактивная часовая стрелка
        final Image disabledHourHand = new Image(assets.hourHandDisabled);
        disabledHourHand.setTouchable(Touchable.disabled);
        // Setting the origin at the bottom makes the hand rotate about its base, and subtracting
        // half the region width puts that base at the dial centre (400, 864). The rotations 15 and
        // -80 equal the third DraggablePiece argument of the hour and minute pieces.
        disabledHourHand.setOrigin(Align.bottom);
        disabledHourHand.setPosition(
                400 - assets.hourHandDisabled.getRegionWidth() / 2,
                864
        );
        disabledHourHand.setRotation(15);
        stage.addActor(disabledHourHand);
        // неактивная минутная стрелка
        final Image disabledMinuteHand = new Image(assets.minuteHandDisabled);
        disabledMinuteHand.setTouchable(Touchable.disabled);
        disabledMinuteHand.setOrigin(Align.bottom);
        disabledMinuteHand.setPosition(
                400 - assets.minuteHandDisabled.getRegionWidth() / 2,
                864
        );
        disabledMinuteHand.setRotation(-80);
        stage.addActor(disabledMinuteHand);
        // задник
        final Image backdrop = new Image(assets.testBackground);
        backdrop.setTouchable(Touchable.disabled);
        backdrop.setPosition(
                400,
                260,
                Align.center
        );
        stage.addActor(backdrop);
        // непосредственно часы
        for (int i = 12, j = 0; i > 0; i--, j++) {
            DraggablePiece piece = new DraggablePiece(
                    completeListener,
                    new Image(assets.hourNumbers.get(i)),
                    0,
                    new Point(
                            Constants.clockLayout[i][2],
                            Constants.clockLayout[i][3]
                    ),
                    j
            );
            pieces.add(piece);
        }
        // минутная стрелка
        final Image minuteHand = new Image(assets.minuteHand);
        minuteHand.setOrigin(Align.center);
        minuteHand.setRotation(-90);
        final DraggablePiece minutePiece = new DraggablePiece(
                completeListener,
                minuteHand,
                -80,
                new Point(135, 247),
                12
        );
        // Only the two hands set hint start and end offsets here; the numerals set none.
        minutePiece.hintStartOffset = new Point(0, -50);
        minutePiece.hintEndOffset = new Point(0, -100);
        pieces.add(minutePiece);
        // часовая стрелка
        final Image hourHand = new Image(assets.hourHand);
        hourHand.setOrigin(Align.center);
        hourHand.setRotation(-90);
        final DraggablePiece hourPiece = new DraggablePiece(
                completeListener,
                hourHand,
                15,
                new Point(-26, 325),
                13
        );
        hourPiece.hintStartOffset = new Point(-40, -20);
        hourPiece.hintEndOffset = new Point(-40, -20);
        pieces.add(hourPiece);
        // группировка перетаскиваемых элементов
        pieceGroup = new Group();
        // pieceGroup sits at (0, 0) and covers the full 800 by 1280 layout, so pieces placed
        // inside it keep stage coordinates.
        pieceGroup.setBounds(0, 0, 800, 1280);
        stage.addActor(pieceGroup);
        // центр часов поверх стрелок
        final Image center = new Image(assets.analogCenter);
        center.setTouchable(Touchable.disabled);
        center.setPosition(
                400,
                864,
                Align.center
        );
        stage.addActor(center);
        // 200 is larger than the number of actors on the stage at this point, so scene2d moves the
        // centre cap to the end of the root's children, above pieceGroup and the hands inside it.
        // The character and back button added afterwards still go above it.
        center.setZIndex(200);
        // персонаж
        character = new Character();
        character.setTouchable(Touchable.disabled);
        character.setPosition(-25, 40);
        stage.addActor(character);
        // кнопка назад
        addBackButton();
        // указатель z индексов для частей пазла
        baseZIndex = stage.getActors().size;
        // выставляем первый элемент
        pieceIndex = pieces.size;
        // pieceIndex was set to pieces.size (14), so this first call lowers it to 13 and shows the
        // hour hand; baseZIndex holds the root's actor count at this moment.
        placeNextPiece();
    }
}
