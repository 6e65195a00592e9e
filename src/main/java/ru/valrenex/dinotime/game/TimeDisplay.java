/*
 * Draws one time reading as two digit groups split by dots on a framed background. An AM/PM label
 * is added only in MODE_24 with AM_PM format; otherwise amPmLabel stays null. The constructor lays
 * everything out with zeros, and callers fill the public digit displays, label and time.
 * setStatusColor tints only the background by game outcome.
 */
package ru.valrenex.dinotime.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.clock.NumberDisplay;

public final class TimeDisplay extends Group {

    private Image background;
    public Image amPmLabel;
    public NumberDisplay leftDigits;
    public NumberDisplay rightDigits;
    public TimeValue time;

    public TimeDisplay(TimeMode timeMode, TimeFormat timeFormat, TextureAtlas.AtlasRegion regionFrame) {
        super();

        // Width comes from the region width and height from the rotated packed height.
        setSize(regionFrame.getRegionWidth(), regionFrame.getRotatedPackedHeight());

        background = new Image(regionFrame);
        background.setTouchable(Touchable.disabled);
        addActor(background);

        Assets assets = Assets.getInstance();

        // Stays 0 without the label, so the layout below is then centred as drawn.
        float xOffset = 0;

        if (timeMode.equals(TimeMode.MODE_24) && timeFormat.equals(TimeFormat.AM_PM)) {
            xOffset = assets.testAm.getRegionWidth() - 10;
            amPmLabel = new Image(assets.testAm);
            amPmLabel.setTouchable(Touchable.disabled);
            addActor(amPmLabel);
            // The label sits to the right of rightDigits while everything else shifts left by
            // xOffset. For example, a testAm 60 px wide gives xOffset 50. The digits move 50
            // px left and the label is placed at 3/4 width plus 105.
            amPmLabel.setPosition(getWidth() / 4 * 3 + xOffset * 2f + 5, getHeight() / 2, Align.center);
        }

        Image midFrame = new Image(assets.testDots);
        midFrame.setTouchable(Touchable.disabled);
        addActor(midFrame);
        midFrame.setPosition(getWidth() / 2 - xOffset, getHeight() / 2, Align.center);

        leftDigits = new NumberDisplay(0, assets.digitNumbers);
        leftDigits.setTouchable(Touchable.disabled);
        addActor(leftDigits);
        // The left digits sit at a quarter width plus 5 px and the right ones at three-quarter
        // width minus 5 px. This pulls both 5 px toward the dots.
        leftDigits.setPosition(getWidth() / 4 + 5 - xOffset, getHeight() / 2, Align.center);

        rightDigits = new NumberDisplay(0, assets.digitNumbers);
        rightDigits.setTouchable(Touchable.disabled);
        addActor(rightDigits);
        rightDigits.setPosition(getWidth() / 4 * 3 - 5 - xOffset, getHeight() / 2, Align.center);
    }

    /**
     * WON and LOST each get their own tint. Any other status resets the background to white, and
     * the digits are never tinted.
     */
    public final void setStatusColor(GameStatus status) {
        Color color;
        switch (status) {
            case WON:
                color = Color.valueOf("#6fc627");
                break;
            case LOST:
                color = Color.valueOf("#ce282a");
                break;
            default:
                color = Color.valueOf("#ffffff");
                break;
        }
        background.setColor(color);
    }

}
