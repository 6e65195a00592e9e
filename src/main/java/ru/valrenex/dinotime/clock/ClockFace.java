/*
 * Builds a tappable minutes dial: a background image set to a starting rotation, with a number
 * display centred on top. A touch while the number is hidden plays the click sound and squashes
 * the dial horizontally to a tenth of its width. The dial then hands over to ClockPulseAction,
 * which shows the number, holds it and hides it again. The number's visibility is the only thing
 * that decides whether a tap starts the animation.
 */
package ru.valrenex.dinotime.clock;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.b.MuteSettings;

public final class ClockFace extends Group {

    Image dial;
    NumberDisplay number;

    public ClockFace(int minutes, float angle) {
        super();

        Assets assets = Assets.getInstance();

        // The group takes the dial texture's size, so centring the number on the group also
        // centres it on the dial.
        setSize(assets.minutesBackground.getRegionWidth(), assets.minutesBackground.getRegionHeight());

        dial = new Image(assets.minutesBackground);
        // Centred, so the starting rotation and the later squash both pivot on
        // the dial's middle.
        dial.setOrigin(Align.center);
        addActor(dial);
        dial.setRotation(angle);

        number = new NumberDisplay(minutes, assets.minuteNumbers);
        // Touches pass through the number and reach the group's own listener.
        number.setTouchable(Touchable.disabled);
        number.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        number.setOrigin(Align.center);
        addActor(number);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // While the number shows, taps are ignored, so an animation already running is not
                // started a second time.
                if (!number.isVisible()) {
                    MuteSettings.playUnmuted(Assets.getInstance().clickSound);

                    Interpolation fun = Interpolation.linear;
                    dial.addAction(
                            Actions.sequence(
                                    Actions.scaleTo(0.1f, 1f, 0.18f, fun),
                                    new ClockPulseAction(ClockFace.this, fun)
                            )
                    );
                }
                // Returning true claims the touch even when no animation is started.
                return true;
            }
        });
    }

    /**
     * Hiding the number from outside also lets the next tap start the animation again.
     */
    public final void setNumberVisible(boolean visible) {
        number.setVisible(visible);
    }


}
