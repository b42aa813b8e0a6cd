package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yoyogames.runner.RunnerJNILib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The runner's part, run under Robolectric: it creates the game's activity and the two extension
 * objects, calls the extension functions that the game calls, answers the Play Games screens as
 * a player does, and hands on the events that the game receives.
 */
public class Host
{
	public final RunnerActivity activity;
	public final GooglePlayServicesKaguva kaguva;
	public final RealTimeMultiplayer multiplayer;

	/** Creates the activity, started by the intent (a plain launch when null), and the extensions, then starts and resumes it. */
	public Host(Intent intent)
	{
		// Drains events left over from an earlier Host in the same process, so events() returns
		// only what this activity raises.
		RunnerJNILib.takeEvents();
		ActivityController<RunnerActivity> controller = Robolectric.buildActivity(RunnerActivity.class, intent).create();
		activity = controller.get();
		kaguva = new GooglePlayServicesKaguva();
		multiplayer = new RealTimeMultiplayer();
		// The extensions are added before start and resume, so they are in place when the activity
		// starts.
		activity.extensions.add(kaguva);
		activity.extensions.add(multiplayer);
		controller.start().resume();
		// Runs the main-thread work posted while starting, so the start's events can be taken as
		// soon as the constructor returns.
		idle();
	}

	/** Calls the extension function of that name and argument count, then lets pending main-thread work run; what it returned. */
	public Object call(String name, Object... args) throws Exception
	{
		// The first extension with a public method of that name and parameter count is used.
		// Overloads are told apart only by count, so the arguments must already have the parameter
		// types; run passes every number as a Double.
		for (Object extension : new Object[] {kaguva, multiplayer})
		{
			for (Method method : extension.getClass().getMethods())
			{
				if (method.getName().equals(name) && method.getParameterCount() == args.length)
				{
					try
					{
						Object result = method.invoke(extension, args);
						idle();
						return result;
					}
					catch (InvocationTargetException e)
					{
						// Unwraps the reflection wrapper, so callers and the "error" line see the
						// function's own exception.
						throw (Exception)e.getCause();
					}
				}
			}
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	/** Answers the Play Games screen last started for a result as a player does: confirming hands back its intent, cancelling nothing. */
	public void answer(boolean confirm)
	{
		// Robolectric hands out the screens started for a result newest first.
		ShadowActivity.IntentForResult last = shadowOf(activity).getNextStartedActivityForResult();
		if (last == null)
		{
			throw new IllegalStateException("No screen is waiting for an answer");
		}
		// A cancelled screen hands back no data intent, just as a confirmed one hands back the
		// intent it was started with.
		activity.onActivityResult(last.requestCode, confirm ? Activity.RESULT_OK : Activity.RESULT_CANCELED, confirm ? last.intent : null);
		idle();
	}

	public void idle()
	{
		// Runs every task queued on the main looper, including tasks that the run itself queues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The events that the game received since the last time they were taken. */
	public List<Map<String, Object>> events()
	{
		return RunnerJNILib.takeEvents();
	}

	/**
	 * Runs one line of a calls file, a JSON array: a function's name and its arguments, or
	 * "confirm" / "cancel". Gives what the game sees: the return value, each event as a JSON
	 * object, and the text of a toast.
	 */
	public List<String> run(String line)
	{
		List<String> out = new ArrayList<String>();
		// Counted before the call, so a toast is reported only if this line showed it.
		int toasts = ShadowToast.shownToastCount();
		try
		{
			JSONArray call = new JSONArray(line);
			if (call.getString(0).equals("confirm") || call.getString(0).equals("cancel"))
			{
				answer(call.getString(0).equals("confirm"));
			}
			else
			{
				Object[] args = new Object[call.length() - 1];
				for (int i = 0; i < args.length; i++)
				{
					Object arg = call.get(i + 1);
					// JSON numbers become Double and everything else becomes its text, so a 3 in
					// the file reaches the function as 3.0.
					args[i] = arg instanceof Number ? (Object)((Number)arg).doubleValue() : arg.toString();
				}
				Object result = call(call.getString(0), args);
				if (result != null)
				{
					out.add("return " + result);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, from bad JSON to an unknown function, becomes one "error" line; events
			// raised before the failure are still listed below.
			out.add("error " + e);
		}
		for (Map<String, Object> event : events())
		{
			out.add(new JSONObject(event).toString());
		}
		if (ShadowToast.shownToastCount() > toasts)
		{
			// Only the latest toast's text is given, even if the line showed several.
			out.add("toast " + ShadowToast.getTextOfLatestToast());
		}
		return out;
	}
}
