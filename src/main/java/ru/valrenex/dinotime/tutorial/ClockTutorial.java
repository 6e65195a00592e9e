/*
 * Shows a repeating finger hint over an analog clock and then over a clock panel until each
 * control has been changed once. The two-argument constructor hooks onChange listeners that clear
 * bits in pendingFlags and schedules the first libGDX Timer task. Each task run builds a scene2d
 * action sequence on the inherited finger, and the last action of that sequence schedules the next
 * run, so the hints form a chain. setEnabled stops the pending task and any running animation and,
 * when enabling, starts the chain again. Once both bits are clear, a run adds no actions and
 * schedules nothing, so the chain ends.
 */
package ru.valrenex.dinotime.tutorial;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.clock.AnalogClock;
import ru.valrenex.dinotime.clock.ClockPanel;
import ru.valrenex.dinotime.clock.EditMode;
import ru.valrenex.dinotime.clock.TimeSpinner;

public final class ClockTutorial extends TutorialLayer {

    /**
     * Bit of pendingFlags that stays set until the clock first reports a change; while it is set,
     * every step shows the clock hint.
     */
    private final int CLOCK_FLAG = 2;
    /**
     * Bit of pendingFlags that stays set until the panel first reports a change; its hint is shown
     * only after CLOCK_FLAG is cleared.
     */
    private final int PANEL_FLAG = 4;

    /**
     * Each scheduled step reads this flag when it runs; setEnabled writes it.
     */
    boolean enabled = true;
    /**
     * Both CLOCK_FLAG and PANEL_FLAG are set (2 | 4 = 6). Each flag is cleared by the first change
     * of its control.
     */
    public int pendingFlags = 0b110;
    /**
     * Holds the most recently scheduled task so setEnabled can cancel it; each call to
     * scheduleStep overwrites it.
     */
    private Timer.Task scheduledTask;
    /**
     * Assigned only by the two-argument constructor, like panel.
     */
    AnalogClock clock;
    ClockPanel panel;

    /**
     * Leaves clock and panel null and schedules no step.
     */
    public ClockTutorial() {
        super();
    }

    public ClockTutorial(final AnalogClock clock, final ClockPanel panel) {
        // The parent constructor creates the finger, adds it to this group and sets the 800 by
        // 1280 bounds before any step can use them.
        super();

        this.clock = clock;
        this.panel = panel;

        // Replaces any listener already stored in clock.onChange; returning false reports the
        // event as not handled.
        this.clock.onChange =
                new EventListener() {
                    @Override
                    public boolean handle(final Event event) {
                        // The check turns the XOR into a one-time clear, so a second clock change
                        // cannot set the bit again; 6 becomes 4 after the first change and stays
                        // 4.
                        if ((pendingFlags &CLOCK_FLAG) == CLOCK_FLAG)
                            pendingFlags ^= CLOCK_FLAG;

                        return false;
                    }
                };

        // Same one-time clear for the panel: 6 becomes 2, or 4 becomes 0 once the clock bit is
        // already gone.
        this.panel.onChange =
                new EventListener() {
                    @Override
                    public boolean handle(final Event event) {
                        if ((pendingFlags &PANEL_FLAG) == PANEL_FLAG)
                            pendingFlags ^= PANEL_FLAG;

                        return false;
                    }
                };

        // The first step waits GameConfig.tutorialDelayStart seconds. Later steps wait
        // GameConfig.tutorialDelayRepeat seconds.
        scheduleStep(GameConfig.tutorialDelayStart);
    }

    /**
     * schedules, after delay seconds, the finger animation
     * that shows to the user how to solve the puzzle
     */
    final void scheduleStep(final float delay) {
        // A task that has not run yet is stopped by cancelling this handle, and an animation
        // already in progress is stopped by finger.clearActions in setEnabled.
        scheduledTask =
                Timer.schedule(new Timer.Task() {
                    public void run() {
                        // finished is inherited; once it is true a run does nothing and schedules
                        // nothing, so the chain stops.
                        if (!finished) {
                            // While disabled, the step keeps polling at tutorialDelayRepeat intervals rather
                            // than stopping.
                            if (!enabled) {
                                scheduleStep(GameConfig.tutorialDelayRepeat);
                                return;
                            }

                            // Each hint starts from a hidden finger at x 800, the right edge of
                            // the layer, so the first move slides it in from there.
                            finger.setStatus(Finger.Status.HIDDEN);
                            finger.setPosition(800, 0);
                            // Raises this layer among its parent's children so the finger is drawn
                            // over the clock and panel.
                            setZIndex(100);

                            // The clock hint takes precedence. The panel hint is shown only after
                            // the clock has changed.
                            if ((pendingFlags & CLOCK_FLAG) == CLOCK_FLAG) {
                                final Vector2 from, to;

                                int value = clock.model.getState().hour;

                                // In Hour mode the drag runs from the current hour's label to the
                                // label two hours later; otherwise it runs from the current minute
                                // to ten minutes later. For example, at 3:15 in Hour mode the
                                // finger goes from label 3 to label 5.
                                if (clock.editMode.equals(EditMode.Hour)) {
                                    from = clock.hourLabelPosition(value);
                                    to = clock.hourLabelPosition(value + 2);
                                } else {
                                    final int minute = clock.model.getState().minute;
                                    from = clock.minuteLabelPosition(minute);
                                    to = clock.minuteLabelPosition(minute + 10);
                                }

                                // Sequence: show, slide 0.5 s to the start label, press, slide to
                                // the end label, release, then move 800 to the right, hide and
                                // schedule the next step. The offsets place the image's left edge
                                // 40 left of each label point and its top edge 40 above it.
                                finger.addAction(Actions.sequence(
                                        new Action() {
                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.VISIBLE);
                                                return true;
                                            }
                                        },
                                        Actions.moveTo(from.x - 40, from.y - finger.getHeight() + 40, 0.5f),
                                        Actions.delay(0.2f),

                                        new Action() {
                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.TOUCH);
                                                return true;
                                            }
                                        },
                                        Actions.delay(0.2f),

                                        Actions.moveTo(to.x - 40, to.y - finger.getHeight() + 40, 0.5f),
                                        Actions.delay(0.2f),

                                        new Action() {
                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.VISIBLE);
                                                return true;
                                            }
                                        },
                                        Actions.delay(0.4f),

                                        Actions.moveBy(800, 0, 0.5f),

                                        new Action() {

                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.HIDDEN);

                                                // Scheduling from the last action measures the
                                                // tutorialDelayRepeat gap from the end of this
                                                // animation rather than from its start.
                                                scheduleStep(GameConfig.tutorialDelayRepeat);
                                                return true;
                                            }
                                        }
                                ));
                            }
                            else if ((pendingFlags & PANEL_FLAG) == PANEL_FLAG) {
                                final Vector2 coord = new Vector2();

                                // Points at the spinner matching the panel's edit mode.
                                TimeSpinner spinner = panel.editMode.equals(EditMode.Hour) ? panel.hour : panel.minute;
                                float y = spinner.getY();
                                // getX(Align.center) gives the spinner's
                                // horizontal middle. The y value is 10 below the spinner's top
                                // when getY() is its bottom.
                                coord.set(spinner.getX(Align.center), spinner.getHeight() - 10 + y);

                                // The panel hint does not drag. It shows the finger with its left
                                // edge 55 left of coord and its top 60 above it, taps twice with
                                // 0.2 s between states, then slides off to the right and schedules
                                // the next step.
                                finger.addAction(Actions.sequence(
                                        new Action() {
                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.VISIBLE);
                                                return true;
                                            }
                                        },
                                        Actions.moveTo(coord.x - 55, coord.y - finger.getHeight() + 60, 0.5f),
                                        Actions.delay(0.2f),


                                        new Action() {
                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.TOUCH);
                                                return true;
                                            }
                                        },
                                        Actions.delay(0.2f),

                                        new Action() {
                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.VISIBLE);
                                                return true;
                                            }
                                        },
                                        Actions.delay(0.2f),


                                        new Action() {
                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.TOUCH);
                                                return true;
                                            }
                                        },
                                        Actions.delay(0.2f),

                                        new Action() {
                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.VISIBLE);
                                                return true;
                                            }
                                        },
                                        Actions.delay(0.4f),

                                        Actions.moveBy(800, 0, 0.5f),

                                        new Action() {

                                            @Override
                                            public boolean act(float v) {
                                                finger.setStatus(Finger.Status.HIDDEN);

                                                // As in the clock hint, the next step is scheduled
                                                // only after the finger has left, so two panel
                                                // animations do not overlap.
                                                scheduleStep(GameConfig.tutorialDelayRepeat);
                                                return true;
                                            }
                                        }));
                            }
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
        // Written first; a step already queued is cancelled below, and the step scheduled
        // afterwards reads the new value.
        this.enabled = enabled;

        // stop animation
        finger.clearActions();
        // Hiding the actor directly takes effect at once; the next step shows the finger again
        // through setStatus.
        finger.setVisible(false);

        // Cancelling before rescheduling leaves one queued step, so calling setEnabled(true) twice
        // in a row does not start two chains.
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }

        // A re-enabled tutorial waits tutorialDelayRepeat, not tutorialDelayStart, before its next
        // hint.
        if (this.enabled)
            scheduleStep(GameConfig.tutorialDelayRepeat);
    }
}
