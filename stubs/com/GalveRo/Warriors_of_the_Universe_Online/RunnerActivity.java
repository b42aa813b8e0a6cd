// Stand-in for the GameMaker runner's RunnerActivity: the game's activity, which hands its lifecycle and results to the extensions.
package com.GalveRo.Warriors_of_the_Universe_Online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RunnerActivity extends Activity
{
	public static RunnerActivity CurrentActivity;
	public static Handler ViewHandler;
	/** The extension objects that the runner created when the game loaded them. */
	public final List<RunnerSocial> extensions = new ArrayList<RunnerSocial>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CurrentActivity = this;
		ViewHandler = new Handler(Looper.getMainLooper());
		setContentView(R.layout.main);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		for (RunnerSocial extension : extensions)
		{
			extension.onStart();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (RunnerSocial extension : extensions)
		{
			extension.onResume();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		for (RunnerSocial extension : extensions)
		{
			extension.onPause();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		for (RunnerSocial extension : extensions)
		{
			extension.onStop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		for (RunnerSocial extension : extensions)
		{
			extension.onActivityResult(requestCode, resultCode, data);
		}
	}
}
