// Stand-in for the GameMaker runner's RunnerSocial: the base class of extensions, told of the activity's lifecycle.
package com.GalveRo.Warriors_of_the_Universe_Online;

import android.content.Intent;

public class RunnerSocial
{
	public void onStart()
	{
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	public void onStop()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
