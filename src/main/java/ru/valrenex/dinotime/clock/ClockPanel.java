/*
 * Digital version of the clock: an hour TimeSpinner and a minute TimeSpinner between decoration
 * images, plus an AM/PM sign in 24-hour mode with AM_PM format. A spinner change writes its value
 * into the ClockModel and calls onChange. The model's event then runs refresh, which copies the
 * model's hour and minute back into both spinners and updates the sign. Changes made through the
 * analog clock therefore show here as well.
 */
package ru.valrenex.dinotime.clock;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import ru.valrenex.dinotime.Assets;
import ru.valrenex.dinotime.TimeFormat;
import ru.valrenex.dinotime.TimeMode;
import ru.valrenex.dinotime.game.TimeValue;

public final class ClockPanel extends Group {
	
    public EventListener onChange;
	
    public TimeSpinner hour, minute;
	
    public EditMode editMode;
	
    private ClockModel model;
	
    private Image amPmSign;
	
    private TimeMode mode;
	
    private TimeFormat format;
	
    public ClockPanel(ClockModel model, EditMode editMode, TimeMode mode,
	    TimeFormat format)
    {
	this.model = model;
	this.editMode = editMode;
	this.mode = mode;
	this.format = format;
	final Assets assets = Assets.getInstance();
	TextureRegion hourBlock = assets.hourBlocks.first();
	// Both block widths are reduced by 10 pixels and used as the horizontal step between pieces.
	// The panel width is 140 + spWidth + 2*sWidth - 30 plus the width of the right decoration.
	float sWidth = hourBlock.getRegionWidth() - 10;
	float spWidth = assets.digitsCenter.getRegionWidth() - 10;
	float stWidth = 140.0f + spWidth + sWidth * 2.0f;
	stWidth -= 30;
	stWidth += assets.digitsRight.getRegionWidth();
	setSize(stWidth, 180.0f);
		
	Image leftDecor = new Image(assets.digitsLeft);
	leftDecor.setTouchable(Touchable.disabled);
	leftDecor.setPosition(0, 0);
	addActor(leftDecor);
		
	// The hour range comes from TimeValue for the mode, in steps of 1. It is editable only in Full
	// or Hour mode.
	hour = new TimeSpinner(TimeValue.minHour(mode), TimeValue
		.maxHour(mode), 1, assets.hourBlocks, assets.digitNumbers,
		editMode.equals(EditMode.Full) || editMode.equals(EditMode.Hour),
	    //update model after user action.  update widget after model modification
		new ChangeListener() {
		    public void changed(
			    ChangeListener.ChangeEvent event,
			    Actor actor)
		    {
			model.setHour(hour.value);
			if (null != onChange)
			    onChange.handle(new Event());
		    }
		}, format);
	hour.setPosition(140, 150);
	addActor(hour);
		
	Image tile = new Image(assets.digitsCenter);
	tile.setTouchable(Touchable.disabled);
	tile.setPosition(140.0f + sWidth, 260.0f);
	addActor(tile);
		
	// Minutes run from 0 to 55 in steps of 5, the same steps the analog drag produces. No format
	// is passed for minutes.
	minute = new TimeSpinner(0, 55, 5, assets.minuteBlocks, assets.digitNumbers,
		editMode.equals(EditMode.Full)
			|| editMode.equals(EditMode.Minutes),
		new ChangeListener() {
		    public void changed(
			    ChangeListener.ChangeEvent event,
			    Actor actor)
		    {
			model.setMinute(minute.value);
			if (null != onChange)
			    onChange.handle(new Event());
		    }
		}, null);
	// Pieces follow each other left to right: the hour at 140, the separator at 140 + sWidth, the
	// minutes at 140 + sWidth + spWidth, and the right decoration 20 pixels earlier than the next
	// step.
	minute.setPosition(140.0f + sWidth + spWidth, 150);
	addActor(minute);
	    
	tile = new Image(assets.digitsRight);
	tile.setTouchable(Touchable.disabled);
	tile.setPosition(140.0f + sWidth * 2.0f + spWidth - 20.0f, 0);
	addActor(tile);
		
	// The AM/PM sign exists only for 24-hour mode with AM_PM format. Otherwise amPmSign stays null,
	// which refresh checks.
	if (mode.equals(TimeMode.MODE_24) && format.equals(TimeFormat.AM_PM)) {
	    tile = new Image(assets.digitsAmPm);
	    tile.setTouchable(Touchable.disabled);
	    tile.setPosition(140.0f + sWidth * 2.0f + spWidth - 20.0f
		    + assets.digitsAmPm.getRegionWidth() / 2 + 30, 275, Align.center);
	    addActor(tile);
				
	    // Centred on the same point as the tile behind it, so swapping its image keeps the sign in
	    // place.
	    amPmSign = new Image(assets.digitsAm);
	    amPmSign.setTouchable(Touchable.disabled);
	    amPmSign.setPosition(140.0f + sWidth * 2.0f + spWidth - 20.0f
		    + assets.digitsAmPm.getRegionWidth() / 2 + 30, 275, Align.center);
	    addActor(amPmSign);
	}

	model.addListener(new EventListener() {
		public boolean handle(Event event) {
		    refresh();
		    return false;
		}
	    });
	refresh();
    }
	
    public void refresh() {
	// Pushes the model values into the spinners, so the spinners show what the model accepted and
	// not only what the user picked.
	hour.setValue(model.getHour());
	minute.setValue(model.getMinute());
		
	if (mode.equals(TimeMode.MODE_24) && format.equals(TimeFormat.AM_PM)
		&& null != amPmSign)
	    {
		int hours = model.getHour();
		Assets assets = Assets.getInstance();
		// Hours 0-11 show digitsAm and 12-23 show digitsPm. The size is reset after the swap.
		TextureRegion region = (hours >= 0 && hours < 12) ? assets.digitsAm
			: assets.digitsPm;
		amPmSign.setDrawable(new TextureRegionDrawable(region));
		amPmSign.setSize(region.getRegionWidth(), region.getRegionHeight());
	    }
    }
	
}
