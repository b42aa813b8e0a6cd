// Stand-in for Play Games' GamesClient: where popups show, and what started the game.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class GamesClient extends PlayGamesClient
{
	private final Activity activity;

	GamesClient(Activity activity, GoogleSignInAccount account)
	{
		super(activity, account);
		this.activity = activity;
	}

	public void setViewForPopups(View view)
	{
		service.popupView = view;
	}

	/** The extras of the intent that started the activity, such as an invitation it was started from; null when none. */
	public Task<Bundle> getActivationHint()
	{
		return signedIn(activity.getIntent() == null ? null : activity.getIntent().getExtras());
	}
}
