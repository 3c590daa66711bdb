/*
 * Stand-in for Google Play services' Task (Google sign-in can't be had here): a finished task
 * with either a result or an exception.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
	private final TResult mResult;
	private final Exception mException;

	public Task(TResult result, Exception exception) {
		mResult = result;
		mException = exception;
	}

	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
		if (mException != null) {
			if (exceptionType.isInstance(mException)) {
				throw exceptionType.cast(mException);
			}
			throw new IllegalStateException(mException);
		}
		return mResult;
	}
}
