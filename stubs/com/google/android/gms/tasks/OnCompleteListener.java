// Stand-in for the Play services task listener (not available here): told when a Task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {

	void a(Task<T> task);
}
