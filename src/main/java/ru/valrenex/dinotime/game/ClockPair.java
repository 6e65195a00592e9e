package ru.valrenex.dinotime.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.clock.NumberDisplay;

/**
 * Two counters on a sky frame, one each side of the clouds. Each is advanced only by its own spin
 * method.
 */
public final class ClockPair extends Group {

    private NumberDisplay leftClock;
    private NumberDisplay rightClock;

    public ClockPair() {
        super();
        Assets assets = Assets.getInstance();

        TextureRegion region = assets.resultBackground;

        setSize(region.getRegionWidth(), region.getRegionHeight());

        Image background = new Image(assets.resultBackground);
        background.setTouchable(Touchable.disabled);
        addActor(background);

        leftClock = new NumberDisplay(0, assets.resultNumbers, 0, 3);
        // The left counter is anchored by its right edge and the right one by its left edge, each
        // 20 px from the centre, so both grow outwards.
        leftClock.setPosition(getWidth() / 2 - 20, getHeight() / 2, Align.right);
        addActor(leftClock);

        // Child order sets draw order, so the clouds cover the left counter and sit under the
        // right one.
        Image delimiter = new Image(assets.resultDelimiter);
        delimiter.setTouchable(Touchable.disabled);
        delimiter.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(delimiter);

        rightClock = new NumberDisplay(0, assets.resultNumbers, 0, 3);
        rightClock.setPosition(getWidth() / 2 + 20, getHeight() / 2, Align.left);
        addActor(rightClock);
    }

    public final void spinRight() {
        rightClock.increment();
        // Anchored again after increment so the inner edge stays 20 px from the centre if the
        // width changed.
        rightClock.setPosition(getWidth() / 2 + 20, getHeight() / 2, Align.left);
    }

    public final void spinLeft() {
        leftClock.increment();
        leftClock.setPosition(getWidth() / 2 - 20, getHeight() / 2, Align.right);
    }

}
