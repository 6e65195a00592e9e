/*
 * Shows a character image whose texture follows its status, taken from the shared statusFrames map
 * keyed by Status.
 */
package ru.valrenex.dinotime.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ru.valrenex.dinotime.Assets;

public final class Character extends Image {

    public Status status = Status.Normal;

    public Character() {
        super(Assets.getInstance().statusFrames.get(Status.Normal));
    }

    public final void setStatus(Status newStatus) {
        this.status = newStatus;
        // status is stored before the frame lookup. If a NullPointerException is caught, the field
        // has still changed while the size update is skipped.
        try {
            TextureRegion region = Assets.getInstance().statusFrames.get(newStatus);
            setDrawable(new TextureRegionDrawable(region));
            // Frames can differ in size, so the image is resized to each new region.
            setSize(region.getRegionWidth(), region.getRegionHeight());
        } catch (NullPointerException ignored) {
        }
    }

    public enum Status {
        Normal, //нормаль
        Happy,
        Sad
    }

}
