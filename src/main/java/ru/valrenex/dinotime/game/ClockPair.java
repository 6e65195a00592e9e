/*
 * Shows two counters on either side of a central delimiter over a result background, each going up
 * by one per spin call. The left counter is right-aligned 20 px left of centre and the right one
 * left-aligned 20 px right of it, so both sit against the delimiter. Each spin applies that
 * alignment again because the incremented number may change width.
 */
package ru.valrenex.dinotime.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.clock.NumberDisplay;

public final class ClockPair extends Group {

    private NumberDisplay leftCounter;
    private NumberDisplay rightCounter;

    public ClockPair() {
        super();
        Assets assets = Assets.getInstance();

        TextureRegion region = assets.resultBackground;

        setSize(region.getRegionWidth(), region.getRegionHeight());

        Image background = new Image(assets.resultBackground);
        background.setTouchable(Touchable.disabled);
        addActor(background);

        leftCounter = new NumberDisplay(0, assets.resultNumbers, 0, 3);
        leftCounter.setPosition(getWidth() / 2 - 20, getHeight() / 2, Align.right);
        addActor(leftCounter);

        Image delimiter = new Image(assets.resultDelimiter);
        delimiter.setTouchable(Touchable.disabled);
        delimiter.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(delimiter);

        rightCounter = new NumberDisplay(0, assets.resultNumbers, 0, 3);
        rightCounter.setPosition(getWidth() / 2 + 20, getHeight() / 2, Align.left);
        addActor(rightCounter);
    }

    public final void spinRight() {
        rightCounter.increment();
        // Repositioning keeps the left edge at centre plus 20 px, so a wider number grows only to
        // the right.
        rightCounter.setPosition(getWidth() / 2 + 20, getHeight() / 2, Align.left);
    }

    public final void spinLeft() {
        leftCounter.increment();
        // Keeps the right edge at centre minus 20 px, so a wider number grows to the left.
        leftCounter.setPosition(getWidth() / 2 - 20, getHeight() / 2, Align.right);
    }

}
