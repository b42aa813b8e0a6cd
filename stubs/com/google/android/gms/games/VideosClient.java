// Stand-in for Play Games' VideosClient: the screen-capture overlay.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class VideosClient extends PlayGamesClient
{
	VideosClient(Activity activity, GoogleSignInAccount account)
	{
		super(activity, account);
	}

	public Task<Intent> getCaptureOverlayIntent()
	{
		return signedIn(PlayGamesService.screen("captureOverlay"));
	}
}
