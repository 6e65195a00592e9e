/*
 * A one-shot scene2d action that plays the second half of a ClockFace tap. It sets the number
 * visible and grows it while the dial unsquashes. It then holds both for two seconds, squashes the
 * dial while shrinking the number, and finally hides the number and restores the dial. It works
 * directly on the face's package-private dial and number fields and uses the given interpolation
 * for every step.
 */
package ru.valrenex.dinotime.clock;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class ClockPulseAction extends Action {

    final ClockFace face;
    final Interpolation interpolation;

    ClockPulseAction(ClockFace face, Interpolation interpolation) {
        this.face = face;
        this.interpolation = interpolation;
    }

    @Override
    public boolean act(float delta) {
        // The number starts at a tenth of its size so it grows in over the same 0.18 s as the dial
        // expands.
        face.number.setScale(0.1f);
        face.number.setVisible(true);
        face.number.addAction(
                Actions.scaleTo(1f, 1f, 0.18f, interpolation)
        );

        face.dial.addAction(
                Actions.sequence(
                        Actions.scaleTo(1f, 1f, 0.18f, interpolation),
                        Actions.delay(2),
                        Actions.parallel(
                                Actions.scaleTo(0.1f, 1f, 0.18f, interpolation),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        face.number.addAction(
                                                Actions.scaleTo(0.1f, 0.1f, 0.18f, interpolation));
                                        return true;
                                    }
                                }
                        ),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                // Hiding the number arms ClockFace's touch handler again.
                                face.number.setVisible(false);
                                face.dial.addAction(
                                        Actions.scaleTo(1f, 1f, 0.18f, interpolation));
                                return true;
                            }
                        }
                )
        );
        // Returning true ends this action at once. The actions it queued run on their own actors
        // afterwards.
        return true;
    }
}
