/*
 * Draws an analog clock face bound to a ClockModel and re-rotates the hands through refresh
 * whenever the model fires. In edit modes, pressing a hand selects activeHand. Drags reach the
 * group's own listener, which turns the pointer angle into whole hours or five-minute steps,
 * writes them to the model and then calls onChange. In 24-hour mode, refresh also swaps the centre
 * image according to the time of day.
 */
package ru.valrenex.dinotime.clock;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.Constants;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.game.GameStatus;

public final class AnalogClock extends Group {
	
    /**
     * Called after each drag step that writes to the model, even if the value did not change.
     * Model changes made elsewhere do not call it.
     */
    public EventListener onChange;
	
    /**
     * For example, 15 minutes gives 360 - 90 = 270, and 0 minutes gives 360.
     */
    private static float minuteToAngle(int minutes) {
	//6 degrees per minute, counted down from 360
	return 360 - minutes * 6;
    }
	
    public enum HandsType
    {
	Hour,
	Minute
    };
	
    public ClockModel model;
	
    public EditMode editMode;
	
    private TimeMode mode;
	
    private TimeFormat format;
	
    private boolean smoothHourHand;
	
    private boolean numbersVisible;
	
    /**
     * Uses 30 degrees per hour. With smoothHourHand it adds minutes*30/60 in integer arithmetic,
     * so 3:45 gives 90 + 22 = 112, which becomes 248 when the model is clockwise.
     */
    private float angleOf(int hours, int minutes) {
	float value = Math.abs(hours * 30);
	if (smoothHourHand)
	    value += minutes * 30 / 60;
	if (model.isClockwise())
	    value = 360 - value;
	return value;
    }
	
    private Image hourHand, minuteHand, dialImage;
    private Array<ClockFace> tickMarks;
	
    public AnalogClock(ClockModel model, EditMode editMode, TimeMode mode,
	    TimeFormat format)
    {
	this.model = model;
	numbersVisible = false;
	this.editMode = editMode;
	this.mode = mode;
	this.format = format;
		
	float cx, cy;
	final Assets assets = Assets.getInstance();
		
	// The group is square: the background width plus twice the minutes background width.
	float sz = assets.analogBackground.getRegionWidth()
		+ assets.minutesBackground.getRegionWidth() * 2;
	setSize(sz, sz);
	// The centre point is taken once here, so later moves of the group do
	// not change cx and cy.
	cx = getX(Align.center);
	// The group still has its starting position here, so these equal half the size, which matches
	// the group-local coordinates the drag listener receives.
	cy = getY(Align.center);
		
	setTouchable(Touchable.enabled);
		
	//background
	Image tile = new Image(assets.analogBackground);
	tile.setTouchable(Touchable.disabled);
	tile.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
	addActor(tile);
		
	// Places the numbers 1 to 12 at clockLayout columns 2 and 3 plus fixed offsets. hourNumbers is
	// read at indexes 1 to 12.
	for (int k=1;k<=12;k++)
	    {
		tile = new Image(Assets.getInstance().hourNumbers.get(k));
		tile.setPosition(Constants.clockLayout[k][2] + 390,
			Constants.clockLayout[k][3] + 168, Align.center);
		addActor(tile);
	    }
		
	// The 24-hour dial overlay is added only when both the mode and the format are 24-hour.
	if (mode.equals(TimeMode.MODE_24) && format.equals(TimeFormat.HOURS_24))
	    {
		tile = new Image(assets.analog24);
		tile.setTouchable(Touchable.disabled);
		tile.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
		addActor(tile);
	    }
		
	//hour hand
	hourHand = new Image(assets.hourHand);
	// The origin is the bottom centre, and the bottom sits at the group centre, so setRotation
	// turns the hand around the dial centre.
	hourHand.setOrigin(Align.bottom);
	hourHand.setPosition((getWidth() - assets.hourHand.getRegionWidth())
		/ 2.0f, getHeight() / 2.0f);
	addActor(hourHand);
		
	if (editMode.equals(EditMode.Hour) || editMode.equals(EditMode.Full))
	    {
		//hand drag handler
		hourHand.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x,
				float y, int pointer, int button)
			{
			    // Returning true makes this listener receive the matching touchUp. The group
			    // listener also returns true, so it receives the drags.
			    activeHand = HandsType.Hour;
			    hourHand.setDrawable(new TextureRegionDrawable(
				    assets.hourHandActive));
			    return true;
			}
			
			public void touchUp(InputEvent event, float x,
				float y, int pointer, int button)
			{
			    activeHand = null;
			    hourHand.setDrawable(new TextureRegionDrawable(
				    assets.hourHand));
			}
		    });
	    }
	else
	    {
		// A locked hand ignores touches. Nothing shows the no-edit image, and the other locked
		// mode shows the disabled image.
		hourHand.setTouchable(Touchable.disabled);
		if (editMode.equals(EditMode.Nothing))
		    {
			hourHand.setDrawable(new TextureRegionDrawable(
				assets.hourHandNoEdit));
		    }
		else
		    {
			hourHand.setDrawable(new TextureRegionDrawable(
				assets.hourHandDisabled));
		    }
	    }
	    
	//minute hand
	minuteHand = new Image(assets.minuteHand);
	minuteHand.setOrigin(Align.bottom);
	minuteHand.setPosition((getWidth() - assets.minuteHand
		.getRegionWidth()) / 2.0f, getHeight() / 2.0f);
	addActor(minuteHand);
		
	if (editMode.equals(EditMode.Minutes) || editMode.equals(EditMode.Full))
	    {
		minuteHand.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x,
				float y, int pointer, int button)
			{
			    activeHand = HandsType.Minute;
			    minuteHand.setDrawable(new TextureRegionDrawable(
				    assets.minuteHandActive));
			    return true;
			}
			
			public void touchUp(InputEvent event, float x,
				float y, int pointer, int button)
			{
			    activeHand = null;
			    minuteHand.setDrawable(new TextureRegionDrawable(
				    assets.minuteHand));
			}
		    });
	    }
	else
	    {
		minuteHand.setTouchable(Touchable.disabled);
		if (editMode.equals(EditMode.Nothing))
		    {
			minuteHand
	                    .setDrawable(new TextureRegionDrawable(
	    	                    assets.minuteHandNoEdit));
		    }
		else
		    {
			minuteHand
	                    .setDrawable(new TextureRegionDrawable(
	    	                    assets.minuteHandDisabled));
		    }
	    }
	    
	//clock background drag handler
	addListener(new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button)
		{
		    // Claims every touch so that touchDragged arrives here. Drags with no hand selected
		    // are ignored.
		    return true;
		}
				
		@Override
		public void touchDragged(InputEvent event, float x, float y,
			int pointer)
		{
		    if (null != activeHand)
			{
			    float dx = x - cx;
			    float dy = y - cy;
			    //angle in degrees, shifted so that 0 points up
			    float r = -90.0f + (float)(180.0f * Math.atan2(dy,
				    dx) / Math.PI);
			    if (activeHand.equals(HandsType.Hour))
				{
				    // Turns r into a clockwise angle from 12. At 3 o'clock r = -90, which gives 3
				    // hours. A point up and to the left at r = 45 becomes 315, which gives 10.
				    // Down and to the left, r = -225 gives 7.
				    if (r >= 0.0f && r <= 90.0f)
					r = 360.0f - r;
				    //each hour 30 degree
				    int totalHours = (int)Math.floor(Math
					    .abs(r) / 30.0f);
				    // Chooses the half of the day from the current model hour and the new 12-hour
				    // position. For example, from hour 14 a drag to position 3 makes 15, while
				    // from hour 10 a drag to position 11 stays 11.
				    if (mode.equals(TimeMode.MODE_24))
					{
					    if ((model.getHour() < 20
						    || totalHours >= 3)
						    && (model.getHour() >= 15
					    		|| model.getHour() < 12
					    		|| totalHours <= 8)
						    && (model.getHour() > 8
					    		&& model.getHour() <= 12
					    		&& totalHours < 5
					    		|| model.getHour() >= 12
					    		|| model.getHour() < 3
					    		&& totalHours > 8))
						totalHours += 12;
					}
				    model.setHour(totalHours);
				}
			    else
				{
				    if (r < 0.0f)
					r += 360.0f;
				    // 360 - r is the clockwise angle from 12, at 6 degrees per minute, floored to
				    // a multiple of 5. At 3 o'clock r = 270, which gives 15. Straight up gives 60,
				    // which ClockModel.setMinute turns into 0.
				    int totalMinutes = (int)Math.floor(Math
					    .abs(360 - r) / 6 / 5) * 5;
				    model.setMinute(totalMinutes);
				}
			    if (null != onChange)
				onChange.handle(new Event());
			}
		}
	    });
		
	//overlay image, switched by time of day in 24h mode
	dialImage = new Image(assets.analogCenter);
	dialImage.setTouchable(Touchable.disabled);
	dialImage.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
	addActor(dialImage);
		
	// Tick marks are skipped in hour-only edit mode. tickMarks then stays null, which
	// setTickNumbersVisible checks.
	if (!editMode.equals(EditMode.Hour))
	    {
		//ticks
		tickMarks = new Array<ClockFace>(12);
		for (int k=0;k<60;k+=5)
		    {
			//start at top
			float a = minuteToAngle(k);
			ClockFace tt = new ClockFace(k, a);
			tt.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
			tickMarks.add(tt);
			addActor(tt);
			Vector2 offset = new Vector2(0, 0);
			// (250, 250) points at 45 degrees, so rotating it by a + 45 points it at 90 + a.
			// Minute 0 is then straight up and minute 15 is to the right, each about 354 pixels
			// from the centre.
			offset.add(new Vector2(250, 250).rotate(a + 45));
			tt.moveBy(offset.x, offset.y);
					
			// numbersVisible is false here, so every tick starts with setNumberVisible(false).
			tt.setNumberVisible(numbersVisible);
		    }
	    }
		
	// Every model change re-runs refresh. Returning false leaves the event unhandled.
	model.addListener(new EventListener() {
		public boolean handle(Event event) {
		    refresh();
		    return false;
		}
	    });
	refresh();
    }
	
    /**
     * Set by the hand listeners and cleared on touchUp. It stays null while no hand is pressed.
     */
    private HandsType activeHand;
	
    public void enableSmoothHourHand() {
	smoothHourHand = true;
	refresh();
    }
	
    /**
     * WON and LOST swap both hands to the right or wrong images. Any other status sets the normal
     * images, which replace the no-edit or disabled images set in the constructor.
     */
    public void showStatus(GameStatus status) {
	Assets assets = Assets.getInstance();
	if (status.equals(GameStatus.WON)) {
	    hourHand.setDrawable(new TextureRegionDrawable(assets.hourHandRight));
	    minuteHand.setDrawable(new TextureRegionDrawable(assets.minuteHandRight));
	} else if (status.equals(GameStatus.LOST)) {
	    hourHand.setDrawable(new TextureRegionDrawable(assets.hourHandWrong));
	    minuteHand.setDrawable(new TextureRegionDrawable(assets.minuteHandWrong));
	} else {
	    hourHand.setDrawable(new TextureRegionDrawable(assets.hourHand));
	    minuteHand.setDrawable(new TextureRegionDrawable(assets.minuteHand));
	}
    }
	
    /**
     * The loop uses the fixed count of 12, which matches the 12 ticks made in the constructor.
     */
    public void setTickNumbersVisible(boolean visible) {
	if (null != tickMarks)
	    for (int k = 0; k < 12; k++)
		tickMarks.get(k).setNumberVisible(visible);
    }
	
    /**
     * The position uses the group's centre in parent coordinates, about 198 pixels from it along
     * the minute's direction.
     */
    public Vector2 minuteLabelPosition(int minutes) {
	float a = minuteToAngle(minutes);
	Vector2 cpos = new Vector2(getX(Align.center), getY(Align.center));
	cpos.add(new Vector2(140, 140).rotate(a + 45));
	return cpos;
    }
	
    /**
     * Passing 0 minutes gives the hour's own mark whatever smoothHourHand is. The direction still
     * follows isClockwise.
     */
    public Vector2 hourLabelPosition(int hours) {
	float a = angleOf(hours, 0);
	Vector2 cpos = new Vector2(getX(Align.center), getY(Align.center));
	cpos.add(new Vector2(120, 120).rotate(a + 45));
	return cpos;
    }
	
    public void refresh() {
	//minute hand
	minuteHand.setRotation(minuteToAngle(model.getMinute()));
	//but smoothly hour hand has to move too :/
	hourHand.setRotation(angleOf(model.getHour() % 12, model.getMinute()));
	if (mode.equals(TimeMode.MODE_24))
	    {
		int hour = model.getHour();
		TextureRegion region = Assets.getInstance()
			    .dayPartFrames.get(hour / 6);
		dialImage.setDrawable(new TextureRegionDrawable(region));
		dialImage.setSize(region.getRegionWidth(),
			region.getRegionHeight());
		dialImage.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
	    }
    }
	
}
