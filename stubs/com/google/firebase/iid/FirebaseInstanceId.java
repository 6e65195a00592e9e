// Stand-in for Firebase Instance ID (not available here): a token made here once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	private static FirebaseInstanceId instance;

	private final String token = UUID.randomUUID().toString();

	private FirebaseInstanceId() {
	}

	public static synchronized FirebaseInstanceId a() {
		if (instance == null) {
			instance = new FirebaseInstanceId();
		}
		return instance;
	}

	// The token.
	public String e() {
		return token;
	}
}
