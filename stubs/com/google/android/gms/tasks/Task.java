// Stand-in for Google Play services' Task: the result of a call, completed on the main thread by the Play Games stand-in.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T>
{
	private final T result;
	private final Exception exception;
	private boolean complete = false;
	private final List<Runnable> waiting = new ArrayList<Runnable>();

	/** A task that completes on the main thread with the result, or fails with the exception when it is not null. */
	public Task(T result, Exception exception)
	{
		this.result = result;
		this.exception = exception;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				complete = true;
				for (Runnable listener : waiting)
				{
					listener.run();
				}
				waiting.clear();
			}
		});
	}

	public boolean isSuccessful()
	{
		return complete && exception == null;
	}

	public T getResult()
	{
		if (!complete)
		{
			throw new IllegalStateException("Task is not yet complete");
		}
		if (exception != null)
		{
			throw new RuntimeException(exception);
		}
		return result;
	}

	/**
	 * Set before completion, unlike Play services.
	 */
	public Exception getException()
	{
		return exception;
	}

	public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener)
	{
		whenComplete(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onComplete(Task.this);
			}
		});
		return this;
	}

	/**
	 * Ignores the activity; Play services unregisters on its stop.
	 */
	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener)
	{
		return addOnCompleteListener(listener);
	}

	public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener)
	{
		whenComplete(new Runnable()
		{
			@Override
			public void run()
			{
				if (exception == null)
				{
					listener.onSuccess(result);
				}
			}
		});
		return this;
	}

	private void whenComplete(Runnable listener)
	{
		if (complete)
		{
			new Handler(Looper.getMainLooper()).post(listener);
		}
		else
		{
			waiting.add(listener);
		}
	}
}
