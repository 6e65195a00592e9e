/*
 * Drives a looping finger hint that shows the player where to tap or drag on a clock screen.
 * scheduleStep arms a one-shot libGDX Timer task. When the task fires, it picks a gesture from the
 * tutorial state and the current edit modes of the clock and panel, then queues a scene2d action
 * sequence on the inherited finger actor. The last action of every sequence calls scheduleStep
 * again, so the hint repeats until finished is set. setState is the outside entry point: it stops
 * the running sequence and the pending timer, and it restarts the cycle for states 0 and 2.
 */
package ru.valrenex.dinotime.tutorial;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

import ru.valrenex.dinotime.GameConfig;
import ru.valrenex.dinotime.clock.AnalogClock;
import ru.valrenex.dinotime.clock.ClockPanel;
import ru.valrenex.dinotime.clock.EditMode;
import ru.valrenex.dinotime.clock.TimeSpinner;

public final class FingerTutorial extends TutorialLayer {
	
	/**
	 * The clock and panel are only read when a timer task fires, so their edit modes at that
	 * moment decide which gesture is shown.
	 */
	AnalogClock clock;
	ClockPanel panel;
	
	/**
	 * Holds the most recently scheduled timer task so setState can cancel it; every call to
	 * scheduleStep replaces it.
	 */
	private Task task;
	/**
	 * Only 0 and 2 produce a gesture, and any other value leaves the timer idling; 3 is never
	 * stored because setState turns it into 0.
	 */
	int state = 0;
	

	public FingerTutorial(AnalogClock clock, ClockPanel panel) {
		super();
		this.clock = clock;
		this.panel = panel;

		// The first hint waits tutorialDelayStart seconds; every later one waits tutorialDelayRepeat seconds.
		scheduleStep(GameConfig.tutorialDelayStart);
	}

	/**
	 * Queues one gesture after the given number of seconds; since each gesture ends by calling
	 * this method again, the calls form the repeating loop.
	 */
	final void scheduleStep(float seconds) {
		task = Timer.schedule(new Task() {
			
			@Override
			public final void run() {
				// Checking finished here is what ends the loop: no gesture is queued and nothing
				// is rescheduled.
				if(finished) {
					return;
				} if(state != 0 && state != 2) {
					
					// In any other state no hint is shown, but the timer keeps rechecking at the
					// repeat interval, so a hint resumes once state becomes 0 or 2.
					scheduleStep(GameConfig.tutorialDelayRepeat);
					
				} else {
				
					// Every gesture starts hidden at (800, 0), and the layer's z-index is raised
					// so it draws above its siblings.
					finger.setStatus(Finger.Status.HIDDEN);
					finger.setPosition(800, 0);
					setZIndex(100);
					
					// State 2 shows only the tap at (680, 100), with no clock or spinner
					// interaction.
					if(state == 2) {
						
						// Палец нажимает в точке (680, 100) и уходит за экран
						finger.addAction(sequence(
								new Action() {
							
									@Override
									public boolean act(float delta) {
										finger.setStatus(Finger.Status.VISIBLE);
										return true;
									}
								},
								moveTo(680, 100, 0.5f),
								delay(0.2f),
								new Action() {
							
									@Override
									public boolean act(float delta) {
										finger.setStatus(Finger.Status.TOUCH);
										return true;
									}
								},
								delay(0.2f),
								new Action() {
														
									@Override
									public boolean act(float delta) {
										finger.setStatus(Finger.Status.VISIBLE);
										return true;
									}
								},
								delay(0.4f),
								Actions.moveBy(800, 0, 0.5f),
								new Action() {
									
									@Override
									public boolean act(float delta) {
										finger.setStatus(Finger.Status.HIDDEN);
										scheduleStep(GameConfig.tutorialDelayRepeat);
										return true;
									}
								}
						));
							
						return;
						
					} else if(clock.editMode.equals(EditMode.Nothing)) {

						// На часах ничего не редактируется
						TimeSpinner spinner;
						// moveTo places the finger's bottom-left corner. For example, with coord
						// (300, 390) and a finger 100 tall, the finger goes to (245, 350), so its
						// left edge sits 55 units left of the target and its top 60 units above.
						// It taps twice there, taps once at (680, 100), then slides 800 units
						// right before hiding.
						Vector2 coord = new Vector2();
						
						// Any panel mode other than Hour points at the minute spinner.
						if(panel.editMode.equals(EditMode.Hour)) {
							spinner = panel.hour;
						} else {
							spinner = panel.minute;
						}
						
						// The tap lands on the spinner's horizontal
						// middle, 10 units below its top.
						coord.set(
								spinner.getX(Align.center), 
								spinner.getHeight() - 10 + spinner.getY());
						
						// Сценарий для шагов по нажатию на кнопки списка
						finger.addAction(sequence(
								new Action() {
								
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.VISIBLE);
									return true;
								}
							},
							moveTo(coord.x - 55, coord.y - finger.getHeight() + 60, 0.5f),
							delay(0.2f),
							new Action() {
							
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.TOUCH);
									return true;
								}
							},
							delay(0.2f),
							new Action() {
														
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.VISIBLE);
									return true;
								}
							},
							delay(0.2f),
							new Action() {
																	
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.TOUCH);
									return true;
								}
							},						
							delay(0.2f),
							new Action() {
																					
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.VISIBLE);
									return true;
								}
							},
							delay(0.2f),
							moveTo(680, 100, 0.5f),
							delay(0.2f),
							new Action() {
							
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.TOUCH);
									return true;
								}
							},							
							delay(0.2f),
							new Action() {
							
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.VISIBLE);
									return true;
								}
							},
							delay(0.4f),
							Actions.moveBy(800, 0, 0.5f),
							new Action() {
							
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.HIDDEN);
									scheduleStep(GameConfig.tutorialDelayRepeat);
									return true;
								}
							}
						));
						
						
					} else {
						
						Vector2 coord, coord2;
						// The hour is read first, and in minute mode it is overwritten with the
						// minute.
						int oldValue = clock.model.getState().hour;
						
						// Any clock edit mode other than Hour is treated as minute editing.
						if(clock.editMode.equals(EditMode.Hour)) {

							coord = clock.hourLabelPosition(oldValue);
							// The drag spans two hour labels, for example from the label for 3 to
							// the label for 5.
							coord2 = clock.hourLabelPosition(oldValue+2);
							
						} else {
							
							oldValue = clock.model.getState().minute;
							
							coord = clock.minuteLabelPosition(oldValue);
							// The drag spans ten minutes, for example from the label for 20 to the
							// label for 30.
							coord2 = clock.minuteLabelPosition(oldValue + 10);
							
						}
												
						// The finger presses on the current label and stays pressed while it moves
						// to the second label, then releases. Its left edge ends 40 units left of
						// each label point and its top 40 units above it.
						finger.addAction(sequence(
							new Action() {
								
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.VISIBLE);
									return true;
								}
							},
							moveTo(coord.x - 40, coord.y - finger.getHeight() + 40, 0.5f),
							delay(0.2f),
							new Action() {
								
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.TOUCH);
									return true;
								}
							},
							delay(0.2f),
							moveTo(coord2.x - 40, coord2.y - finger.getHeight() + 40, 0.5f),
							delay(0.2f),
							new Action() {
															
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.VISIBLE);
									return true;
								}
							},
							delay(0.2f),
							moveTo(680, 100, 0.5f),
							delay(0.2f),
							new Action() {
								
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.TOUCH);
									return true;
								}
							},							
							delay(0.2f),
							new Action() {
								
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.VISIBLE);
									return true;
								}
							},
							delay(0.4f),
							Actions.moveBy(800, 0, 0.5f),
							new Action() {
								
								@Override
								public boolean act(float delta) {
									finger.setStatus(Finger.Status.HIDDEN);
									// Rescheduling from the final action means the next wait
									// starts only after the whole animation has played.
									scheduleStep(GameConfig.tutorialDelayRepeat);
									return true;
								}
							}
						));

					}
				}
				
			}
		}, seconds);		
	}

	// Останавливает анимацию пальца и задаёт новое состояние.
	// Состояние 2 меняется только значением 3, которое обнуляет состояние.
	public final void setState(int state) {		
		if(this.state == 2 && state != 3) {
			return;
		}
		this.state = state == 3 ? 0 : state;
		
		// An interrupted sequence never reaches its last action, so clearing it prevents a second,
		// overlapping loop from being scheduled.
		finger.clearActions();
		finger.setVisible(false);
		if(task != null) {
			task.cancel();
			task = null;
		}
		
		// Any other state stops the hint entirely until a later setState call with 0, 2 or 3.
		if(this.state == 0 || this.state == 2) {
			scheduleStep(GameConfig.tutorialDelayRepeat);
		}
	}

}
