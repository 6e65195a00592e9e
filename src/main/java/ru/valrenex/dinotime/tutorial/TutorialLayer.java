package ru.valrenex.dinotime.tutorial;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Full-screen, non-touchable layer that holds the tutorial finger (pointer).
 */
public class TutorialLayer extends Group {

    /**
     * Once true, a scheduled step starts no new animation and schedules no further step.
     */
    public boolean finished; //this flag shows that tutorial has finished
    public Finger finger; //the finger (pointer) that shows visible moves

    public TutorialLayer() {
        finger = new Finger();
        addActor(finger);
        // Subclasses park the finger at x = 800, just past this layer's right edge.
        setBounds(0, 0, 800, 1280);
        setTouchable(Touchable.disabled);
    }

}
