/*
 * Holds one global mute flag that gates the looping background music and one-off sounds. The flag
 * is read from preferences in load and written back on each toggle.
 */
package ru.valrenex.dinotime.b;

import com.badlogic.gdx.audio.Sound;

import ru.valrenex.dinotime.Assets;

public final class MuteSettings {
    
    private static boolean muted;
    
    private static String muteKey = "mute";
    
    public static void load() {
	String mutePref = PreferenceStore
            .getInstance()
            .prefs.getString(PreferenceStore.keyFor(muteKey));
	// A missing or empty value counts as unmuted. Any other text goes through
	// Boolean.parseBoolean, so only "true" in any letter case mutes.
	muted = mutePref.equals("") ? false : Boolean.parseBoolean(mutePref); 
	Assets assets = Assets.getInstance();
	assets.music.setLooping(true);
	if (!muted) assets.music.play();
    }
    
    public static void playUnmuted(Sound sound) {
	if (!muted && sound != null)
	    {
		sound.play();
	    }
    }

    public static boolean isMuted() {
	return muted;
    }
    
    public static void toggle() {
	muted = !muted;
	// If the assets or their music are not available yet, the NullPointerException is swallowed,
	// so the new flag is still saved below.
	try {
	    Assets assets = Assets.getInstance();
	    if (muted) assets.music.pause();
	    else assets.music.play();
	}
	catch (NullPointerException e) { }
	PreferenceStore.getInstance()
	    .save(PreferenceStore.keyFor(muteKey), String.valueOf(muted));
    }
    
}
