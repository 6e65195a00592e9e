/*
 * Per-device user state: premium status, learning progress, time-format choices and whether the
 * review screen was seen. factory reads JSON stored in preferences under keyFor("user") and falls
 * back to a new User. write and read persist only viewReview, lastLearningType and the 24-hour
 * flag, so userType, learningType, trainingType and timeMode return to their initial values on
 * every load. Setters of persisted fields call save(), and setTimeMode and setTimeFormat call
 * fire().
 */
package ru.valrenex.dinotime;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import ru.valrenex.dinotime.b.EventDispatcher;
import ru.valrenex.dinotime.b.PreferenceStore;

/**
 * Класс содержит данные по сеансу пользователя, включая данные о покупке премиума
 */
public class User extends EventDispatcher implements Json.Serializable {

	private static final String JSON_MAIN = "user";
	private static final String JSON_REVIEW = "review";
	private static final String JSON_LAST_LEARNING_TYPE = "lastLearningType";
	private static final String JSON_24_TIME_FORMAT = "24_time_format";
	/**
	 * Set by factory before parsing, so that read() can use it as the default when
	 * "24_time_format" is absent.
	 */
	private static Boolean IS_24_TIME_FORMAT = false;

	private static Json json = new Json();

	private UserType userType = GameConfig.defaultUserType;
	private int lastLearningType = LearningType.PUZZLE;
	private boolean viewReview = false;
	private int learningType = LearningType.HOUR;
	private TrainingType trainingType = TrainingType.Analog;
	private TimeMode timeMode = TimeMode.MODE_12;
	private TimeFormat timeFormat = TimeFormat.HOURS_24;

	public static User factory( boolean is24HourFormat ) {
		IS_24_TIME_FORMAT = is24HourFormat;
		String obj = PreferenceStore.getInstance().prefs.getString( PreferenceStore.keyFor(JSON_MAIN) );
		// A missing or empty string, or a NullPointerException during parsing, gives a new User
		// with the initial values.
		if (obj != null && !obj.equals("")) {
			try {
				return json.fromJson( User.class, obj );
			} catch (NullPointerException e) {}
		}
		return new User();
	}

	private void save() {
		String s = json.toJson(this);
		PreferenceStore.getInstance().save( PreferenceStore.keyFor(JSON_MAIN), s );
	}

	public UserType getType(){
		return userType;
	}

	public void setType(UserType userType) {
		this.userType = userType;
	}

	public int getLastLearningType() {
		return lastLearningType;
	}

	public void setLastLearningType(int lastLearningType) {
		// Progress only goes up: an equal or lower value is ignored and not saved. DinoGame shows
		// ads only once this reaches LearningType.TRAINING.
		if( lastLearningType >this. lastLearningType) {
			this.lastLearningType = lastLearningType;
			save();
		}
	}

	public int getLearningType() {
		return learningType;
	}

	public void setLearningType(int learningType) {
		// The current type itself is not persisted; only a higher value reaches lastLearningType
		// and triggers a save.
		this.learningType = learningType;
		setLastLearningType( learningType );
	}

	public TrainingType getTrainingType() {
		return trainingType;
	}

	public void setTrainingType(TrainingType trainingType) {
		this.trainingType = trainingType;
	}

	public TimeMode getTimeMode() {
		return timeMode;
	}

	public void setTimeMode(TimeMode timeMode) {
		this.timeMode = timeMode;
		fire();
	}

	public TimeFormat getTimeFormat() {
		return timeFormat;
	}
	public void setTimeFormat(TimeFormat timeFormat) {
		this.timeFormat = timeFormat;
		save();
		fire();
	}


	/**
	 * Был ли пользовательил ли нет на экране отзыва
	 */
	public boolean isViewReview() {
		return viewReview;
	}
	public void viewReview() {
		this.viewReview = true;
		save();
	}

	public boolean isPremium(){
		return userType.equals( UserType.Premium );
	}

	@Override
	public void write(Json json) {
		json.writeValue( JSON_REVIEW, viewReview);
		json.writeValue( JSON_LAST_LEARNING_TYPE, lastLearningType);
		json.writeValue( JSON_24_TIME_FORMAT, timeFormat.equals( TimeFormat.HOURS_24 ) );
	}

	@Override
	public void read(Json json, JsonValue jsonMap) {
		try {
			// If "review" is missing, readValue yields null and unboxing it throws. The catch then
			// leaves lastLearningType and timeFormat at their initial values.
			viewReview = json.readValue(JSON_REVIEW, Boolean.class, jsonMap);
			lastLearningType = json.readValue(JSON_LAST_LEARNING_TYPE, Integer.class, jsonMap);
			// When the key is absent, the device's 24-hour setting from factory becomes the value.
			Boolean hours24 = json.readValue(JSON_24_TIME_FORMAT, Boolean.class, IS_24_TIME_FORMAT, jsonMap);
			timeFormat = hours24 ? TimeFormat.HOURS_24 : TimeFormat.AM_PM;
		}catch (Exception e){}
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
