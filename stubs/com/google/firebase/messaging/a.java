// Stand-in for Firebase Messaging (not available here): keeps the topic operations asked for, as there is no server to send them to.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class a {

	public static final Pattern a = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
	private static a instance;

	public final TopicOperations b = new TopicOperations();

	private a() {
	}

	public static synchronized a a() {
		if (instance == null) {
			instance = new a();
		}
		return instance;
	}

	// The topic operations, e.g. "S!news" to subscribe to "news".
	public static final class TopicOperations {

		private final List<String> operations = new ArrayList<>();

		public synchronized void a(String operation) {
			operations.add(operation);
			Log.d("FirebaseMessaging", "Topic operation: " + operation);
		}

		// The operations so far, oldest first.
		public synchronized List<String> list() {
			return Collections.unmodifiableList(new ArrayList<>(operations));
		}
	}
}
