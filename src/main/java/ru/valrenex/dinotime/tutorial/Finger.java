/*
 * Non-interactive pointer image with three states: HIDDEN hides it, VISIBLE shows the normal
 * finger and TOUCH shows the pressed finger. The tutorials change its state from actions in their
 * hint sequences.
 */
package ru.valrenex.dinotime.tutorial;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ru.valrenex.dinotime.Assets;

/**
 * Non-interactive pointer image; both drawables share the size of assets.finger.
 */
public final class Finger extends Image {

    public enum Status {
        HIDDEN, VISIBLE, TOUCH
    }

    private TextureRegionDrawable visibleDrawable;
    private TextureRegionDrawable touchDrawable;

    public Finger() {
        setTouchable(Touchable.disabled);
        // HIDDEN changes only visibility, so calling it before the drawables exist sets no
        // drawable.
        setStatus(Status.HIDDEN);

        final Assets assets = Assets.getInstance();
        visibleDrawable = new TextureRegionDrawable(assets.finger);
        touchDrawable = new TextureRegionDrawable(assets.fingerTouch);

        setSize(assets.finger.getRegionWidth(), assets.finger.getRegionHeight());
    }

    /**
     * VISIBLE and TOUCH swap the drawable on this one image; HIDDEN keeps the current drawable
     * until the next show.
     */
    public final void setStatus(final Status status) {
        switch (status) {
            case HIDDEN:
                setVisible(false);
                break;
            case VISIBLE:
                setVisible(true);
                setDrawable(visibleDrawable);
                break;
            case TOUCH:
                setVisible(true);
                setDrawable(touchDrawable);
                break;
        }
    }

}
