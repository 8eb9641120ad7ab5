package com.norsadex.remind.base.task;

import android.os.Handler;
import android.os.Looper;

import com.norsadex.remind.ErrorReporter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 后台任务基类: doInBackground runs on one background thread, in the order the tasks were started,
 * and the listener hears onStart, then onSuccess or onFailure, on the main thread. Unlike AsyncTask,
 * one instance can be run again and again.
 */
public abstract class BaseAsyncTask<P, R> {
	private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private BaseCallbackListener<R> listener;
	private volatile boolean failed;

	protected abstract R doInBackground(P... params);

	/**
	 * Marks the current run as failed: the listener hears onFailure instead of onSuccess.
	 */
	protected void markFailed() {
		failed = true;
	}

	public void setCallbackListener(BaseCallbackListener<R> listener) {
		this.listener = listener;
	}

	@SafeVarargs
	public final void executeTask(final P... params) {
		if (listener != null) {
			listener.onStart();
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				failed = false;
				R result = null;
				try {
					result = doInBackground(params);
				} catch (Exception e) {
					ErrorReporter.report(e);
					failed = true;
				}
				final R finalResult = result;
				final boolean finalFailed = failed;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (finalFailed) {
							listener.onFailure();
						} else {
							listener.onSuccess(finalResult);
						}
					}
				});
			}
		});
	}

	public interface BaseCallbackListener<T> {
		void onStart();

		void onSuccess(T result);

		void onFailure();
	}
}
