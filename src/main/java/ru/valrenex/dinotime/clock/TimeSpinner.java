/*
 * A vertical value picker made of a frame image and a number that steps between a minimum and a
 * maximum and wraps around at either end. Every change goes through setValue, which updates the
 * shown number and picks the frame. stepUp and stepDown then notify the listener. Up and down
 * buttons and a drag gesture are attached only when useButtons is true. Otherwise the value
 * changes only through the public methods.
 */
package ru.valrenex.dinotime.clock;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.b.MuteSettings;

public final class TimeSpinner extends Group {

    private int minValue;
    private int maxValue;
    private int step;

    private Array<AtlasRegion> frames;
    private ChangeListener listener;
    private TimeFormat format;

    /**
     * Raw stored value. In AM_PM format the displayed number can differ from it.
     */
    int value;
    private Image image;
    private NumberDisplay number;
    private ImageButton upButton;
    private ImageButton downButton;

    public TimeSpinner(int min,
                       int max,
                       int step,
                       Array<AtlasRegion> frames,
                       Array<AtlasRegion> numbers,
                       boolean useButtons,
                       ChangeListener listener,
                       TimeFormat format) {
        super();
        Assets assets = Assets.getInstance();

        this.minValue = min;
        this.maxValue = max;
        this.step = step;
        this.frames = frames;
        this.listener = listener;
        this.format = format;
        // The starting value of 0 is not run through setValue. The first frame and the number 0
        // stand in until the first step or setValue call.
        this.value = 0;

        AtlasRegion region = this.frames.first();

        // The extra 120 px of height leave room for the buttons, which are centred on the top and
        // bottom edges.
        setSize(region.getRegionWidth(), region.getRegionHeight() + 120);

        image = new Image(region);
        image.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(image);

        number = new NumberDisplay(0, numbers);
        number.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(number);

        if (useButtons) {
            upButton = new ImageButton(assets.skin, "button_up");
            upButton.setPosition(getWidth() / 2, getHeight(), Align.center);
            addActor(upButton);
            upButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    MuteSettings.playUnmuted(assets.clickSound);
                    stepUp();
                    return true;
                }
            });
            downButton = new ImageButton(assets.skin, "button_down");
            downButton.setPosition(getWidth() / 2, 0, Align.center);
            addActor(downButton);
            downButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    MuteSettings.playUnmuted(assets.clickSound);
                    stepDown();
                    return true;
                }
            });


            // Dragging anywhere on the spinner steps it once for every 20 px of vertical movement.
            addListener(new InputListener() {

                private float lastY;

                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {
                    // The drag is measured from where the touch began.
                    lastY = y;
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    float delta = y - lastY;
                    // The threshold is strict, and lastY moves to the current y after each step.
                    // Finely spaced drag events over 45 px upward therefore give two steps. A
                    // single event that jumps 100 px gives only one.
                    if (delta > 20) {
                        lastY = y;
                        stepUp();
                    } else if (delta < -20) {
                        lastY = y;
                        stepDown();
                    }

                }


                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Resets lastY when the finger lifts; the next touchDown sets it again before
                    // any drag.
                    lastY = 0;
                }

            });
        }

    }

    /**
     * Moving below the minimum jumps to the maximum instead of taking a remainder. With min 0, max
     * 55 and step 5, the value 0 becomes -5 and then 55. The listener is told after setValue, and
     * the new value is returned.
     */
    public final int stepDown() {
        int nextVal = value - step;
        if (nextVal < minValue) {
            nextVal = maxValue;
        }
        setValue(nextVal);
        // The ChangeEvent carries no actor, so the listener must read the spinner's value itself.
        listener.handle(new ChangeEvent());
        return nextVal;
    }

    /**
     * Stores the value without checking its range, then derives what to show from it.
     */
    public final void setValue(int newValue) {
        value = newValue;

        int displayValue = value;

        // In AM_PM format the shown hour is taken modulo 12, with 0 shown as 12. So 0 shows 12, 13
        // shows 1 and 12 stays 12.
        if (format != null && format.equals(TimeFormat.AM_PM)) {
            displayValue = displayValue % 12;
            if (displayValue == 0) {
                displayValue = 12;
            }
        }

        number.setValue(displayValue);

        // The frame comes from the shown value modulo the frame count. With 12 frames, a shown 12
        // uses frame 0.
        int frameId = displayValue % frames.size;
        image.setDrawable(new TextureRegionDrawable(frames.get(frameId)));
    }

    /**
     * Going past the maximum jumps to the minimum. With min 1, max 12 and step 1, 12 gives 13,
     * which becomes 1.
     */
    public final int stepUp() {
        int nextVal = value + step;
        if (nextVal > maxValue) {
            nextVal = minValue;
        }

        setValue(nextVal);
        listener.handle(new ChangeEvent());
        return nextVal;
    }
}
