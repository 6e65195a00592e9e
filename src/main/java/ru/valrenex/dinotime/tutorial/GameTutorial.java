/*
 * Repeats a drag hint for one piece using the shared finger. The constructor schedules a Timer
 * task, and each run builds an action sequence that moves the finger from the piece's drop
 * position to its target. The last action of the sequence schedules the next run. setEnabled stops
 * the pending task and the current animation and starts again when enabling, while a disabled run
 * only reschedules itself.
 */
package ru.valrenex.dinotime.tutorial;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;

import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.game.DraggablePiece;

/**
 * Repeats a drag hint for piece until finished is set or the tutorial is disabled. There are no
 * completion flags.
 */
public final class GameTutorial extends TutorialLayer {

    /**
     * Each scheduled run reads this flag; setEnabled writes it.
     */
    boolean enabled = true;
    /**
     * Must be assigned within GameConfig.tutorialDelayStart seconds of construction. The first step
     * dereferences it and would otherwise throw NullPointerException.
     */
    public DraggablePiece piece;
    /**
     * Most recent task, kept so setEnabled can cancel it; every call to scheduleStep overwrites
     * it.
     */
    private Timer.Task scheduledTask;

    public GameTutorial() {
        super();

        // The first hint waits tutorialDelayStart seconds. Each later hint waits tutorialDelayRepeat seconds after
        // the previous one ends.
        scheduleStep(GameConfig.tutorialDelayStart);
    }

    /**
     * Each run hides the finger and places it at x 800, then plays show, move to the drop point,
     * press, drag to the target, release, and move to (800, 100).
     */
    final void scheduleStep(final float delay) {
        scheduledTask =
                Timer.schedule(new Timer.Task() {
                    public void run() {
                        // Once finished is true a run does nothing and schedules nothing, so the
                        // loop ends.
                        if (!finished) {
                            if (!enabled) {
                                scheduleStep(GameConfig.tutorialDelayRepeat);
                                return;
                            }

                            finger.setStatus(Finger.Status.HIDDEN);
                            finger.setPosition(800, 0);
                            setZIndex(100);

                            // Both moveTo targets are 400 and 640 plus the piece point, half the
                            // piece size and a hint offset. For a piece 100 wide with
                            // dropPosition.x 0 and a zero hintStartOffset, the start x is 400 + 0
                            // + 50 - 50 = 400. The y values lower the image by its own height and
                            // then raise it by 20.
                            finger.addAction(Actions.sequence(
                                    new Action() {
                                        @Override
                                        public boolean act(float v) {
                                            finger.setStatus(Finger.Status.VISIBLE);
                                            return true;
                                        }
                                    },
                                    Actions.moveTo(
                                            400 + piece.dropPosition.x + piece.getWidth() / 2 - 50 + piece.hintStartOffset.x,
                                            640 + piece.dropPosition.y + piece.getHeight() / 2 - finger.getHeight() + 20 + piece.hintStartOffset.y,
                                            0.5f),
                                    Actions.delay(0.2f),

                                    new Action() {
                                        @Override
                                        public boolean act(float v) {
                                            finger.setStatus(Finger.Status.TOUCH);
                                            return true;
                                        }
                                    },
                                    Actions.delay(0.2f),
                                    Actions.moveTo(
                                            400 + piece.target.x + piece.getWidth() / 2 - 50 + piece.hintEndOffset.x,
                                            640 + piece.target.y + piece.getHeight() / 2 - finger.getHeight() + 20 + piece.hintEndOffset.y,
                                            0.5f),
                                    Actions.delay(0.2f),
                                    new Action() {
                                        @Override
                                        public boolean act(float v) {
                                            finger.setStatus(Finger.Status.VISIBLE);
                                            return true;
                                        }
                                    },
                                    Actions.delay(0.4f),
                                    Actions.moveTo(800, 100, 0.5f),
                                    new Action() {

                                        @Override
                                        public boolean act(float v) {
                                            finger.setStatus(Finger.Status.HIDDEN);

                                            // Scheduling here puts tutorialDelayRepeat after the
                                            // end of the animation, so hints never overlap.
                                            scheduleStep(GameConfig.tutorialDelayRepeat);
                                            return true;
                                        }
                                    }));
                        }
                    }
                }, delay);
    }

    /**
     * activate tutorial
     *
     * @param enabled enables tutorial if enabled true
     *                disables tutorial if enabled false
     */
    public final void setEnabled(final boolean enabled) {
        // Cancelling the task and clearing the actions leaves at most one chain. Re-enabling
        // restarts after tutorialDelayRepeat seconds.
        this.enabled = enabled;

        // stop animation
        finger.clearActions();
        // Hiding the actor directly takes effect at once; the next run shows it again through
        // setStatus.
        finger.setVisible(false);

        // Only a task that has not yet run is pending here; a running animation was already
        // removed by clearActions.
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }

        // After re-enabling, the next hint comes after tutorialDelayRepeat seconds.
        if (this.enabled)
            scheduleStep(GameConfig.tutorialDelayRepeat);
    }
}
