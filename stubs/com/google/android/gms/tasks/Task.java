// Stand-in for the Play services Task (not available here): a task that is already complete, successfully or not.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {

	private final boolean successful;

	public Task(boolean successful) {
		this.successful = successful;
	}

	// Adds a completion listener; the task is already complete, so it is called at once.
	public Task<T> a(Activity activity, OnCompleteListener<T> listener) {
		listener.a(this);
		return this;
	}

	// Whether the task completed successfully.
	public boolean b() {
		return successful;
	}
}
