/*
 * Lazily creates one wrapper around a single Gdx Preferences store and builds keys by putting a
 * static prefix in front of them. Gdx.app must exist before the first getInstance call.
 */
package ru.valrenex.dinotime.b;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Singleton access to the Gdx preferences, with a prefix for keys.
 */
public final class PreferenceStore {
    
    private static String keyPrefix = "no";
    
    private static PreferenceStore instance = null;
    
    private boolean enabled = true;
    
    public Preferences prefs;
    
    private PreferenceStore() {
	prefs = Gdx.app.getPreferences("Sea");
    }
    
    public static PreferenceStore getInstance() {
	if (null == instance) instance = new PreferenceStore();
	return instance;
    }
    
    /**
     * Only later keyFor calls use the new prefix. Values already saved stay under their old keys.
     */
    public static void setKeyPrefix(String prefix) {
	keyPrefix = prefix;
    }
    
    public static String keyFor(String key) {
	// With the default prefix, "mute" becomes "nomute".
	return keyPrefix + key;
    }
    
    public final void save(String key, String value) {
	prefs.putString(key, value);
	// Each save is flushed at once, so every call writes to storage.
	prefs.flush();
    }
}
