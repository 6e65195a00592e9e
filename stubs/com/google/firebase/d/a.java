// Stand-in for Firebase Remote Config (not available here): keeps the defaults per namespace; with no server a fetch brings nothing new.
package com.google.firebase.d;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.config.zzal;
import com.google.android.gms.internal.config.zzv;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class a {

	private static final String TAG = "FirebaseRemoteConfig";
	private static a instance;

	public final ReadWriteLock e = new ReentrantReadWriteLock();
	public final State c = new State();
	public Context d;  // the application Context

	// Default values per namespace, as strings.
	private final Map<String, Map<String, String>> defaults = new HashMap<>();

	private a() {
	}

	// The one instance; it keeps its state for the life of the process.
	public static synchronized a a() {
		if (instance == null) {
			instance = new a();
		}
		Context application = ActivityThread.currentApplication();
		if (application != null) {
			instance.d = application;
		}
		return instance;
	}

	// Called when developer mode has changed.
	public void d() {
		Log.i(TAG, "Developer mode " + (c.d ? "enabled" : "disabled"));
	}

	// Sets the defaults of a namespace, replacing its earlier ones.
	public void a(Map<String, Object> values, String namespace) {
		Map<String, String> strings = new HashMap<>();
		if (values != null) {
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				Object value = entry.getValue();
				if (value instanceof byte[]) {
					strings.put(entry.getKey(), new String((byte[]) value, StandardCharsets.UTF_8));
				} else {
					strings.put(entry.getKey(), String.valueOf(value));
				}
			}
		}
		e.writeLock().lock();
		try {
			defaults.put(namespace, strings);
		} finally {
			e.writeLock().unlock();
		}
	}

	public Info c() {
		e.readLock().lock();
		try {
			return new Info(new f(c.d));
		} finally {
			e.readLock().unlock();
		}
	}

	// Fetches the config. There is no server: it completes at once, successfully, with nothing new.
	public Task<Void> a(long cacheExpirationSeconds, zzv client) {
		return new Task<>(true);
	}

	// Activates the fetched values; a fetch never brings any here, so nothing is activated.
	public boolean b() {
		return false;
	}

	// The value of a key: its default in the namespace, else "".
	public String a(String key, String namespace) {
		e.readLock().lock();
		try {
			Map<String, String> values = defaults.get(namespace);
			if (values != null && values.containsKey(key)) {
				return values.get(key);
			}
			return "";
		} finally {
			e.readLock().unlock();
		}
	}

	// The config state.
	public static final class State {

		public boolean d;  // developer mode
		public Map<String, zzal> c = new HashMap<>();  // the defaults applied from resources, per namespace
		public long b = System.currentTimeMillis();  // when this state was made
	}

	// What c() returns: the settings in force.
	public static final class Info {

		private final f settings;

		Info(f settings) {
			this.settings = settings;
		}

		public f a() {
			return settings;
		}
	}
}
