/*
 * A piece that follows the pointer while dragged and is checked when released. Its centre, taken
 * relative to (400, 640), is compared with target. A hit locks the piece at target, rotates its
 * sprite, plays the success sound, disables touch and fires onPlaced. A miss plays the fail sound
 * and moves it to dropPosition, which must be set before any miss.
 */
package ru.valrenex.dinotime.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.Point;
import ru.valrenex.dinotime.b.MuteSettings;

public final class DraggablePiece extends Group {

    public int index;
    public Point hintStartOffset = new Point(0, 0);
    public Point hintEndOffset = new Point(0, 0);
    public Point dropPosition;
    public Point target;
    /**
     * Applied to the sprite only when the piece locks in place.
     */
    float rotation;
    EventListener onPlaced;
    Actor piece;
    /**
     * Once set, drag events no longer move the piece.
     */
    boolean placed = false;

    public DraggablePiece(EventListener onPlaced, Actor pieceSprite, float rotation, Point target, int index) {
        super();
        this.onPlaced = onPlaced;
        this.index = index;

        setSize(pieceSprite.getWidth(), pieceSprite.getHeight());
        addActor(pieceSprite);
        this.rotation = rotation;

        this.piece = pieceSprite;

        this.target = target;

        addListener(new DragListener() {
            @Override
            public final void drag(InputEvent event, float x, float y, int pointer) {
                if (!placed) {
                    // x and y are local, so moving by their offset from the middle keeps the piece
                    // centred under the pointer. A 100×100 piece touched at (70, 50) moves by (20,
                    // 0).
                    moveBy(x - getWidth() / 2, y - getHeight() / 2);
                }
            }

            @Override
            public final void dragStop(InputEvent event, float x, float y, int pointer) {
                // centre of the piece, relative to the point (400, 640)
                int currentX = (int) (getX() - 400 + getWidth() / 2);
                int currentY = (int) (getY() - 640 + getHeight() / 2);

                Point destination = dropPosition;
                // Both axes must be strictly within partHitTestPadding. This is a square test, not a
                // distance. With 30, an offset of (29, 29) locks, but (30, 0) does not.
                if (Math.abs(currentX - target.x) < GameConfig.partHitTestPadding
                        && Math.abs(currentY - target.y) < GameConfig.partHitTestPadding) {
                    placed = true;

                    destination = target;

                    // Restores unit scale and a bottom-left origin before the piece is placed at
                    // its final position.
                    setScale(1);
                    setOrigin(Align.bottomLeft);
                    piece.setRotation(rotation);
                    MuteSettings.playUnmuted(Assets.getInstance().successSound);
                    // Besides the placed flag, disabling touch stops the piece from receiving
                    // further input.
                    setTouchable(Touchable.disabled);
                    onPlaced.handle(new Event());
                } else {
                    MuteSettings.playUnmuted(Assets.getInstance().failSound);
                }

                // Both outcomes end here, turning the offset back into a position by adding (400,
                // 640) and centring on it. A target of (10, -20) puts the centre at (410, 620).
                setPosition(destination.x + 400, destination.y + 640, Align.center);
            }
        });
    }
}
