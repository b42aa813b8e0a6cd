// Stand-in for Google Sign-In's GoogleSignIn entry point.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import com.google.android.gms.games.PlayGamesService;

public class GoogleSignIn
{
	public static GoogleSignInAccount getLastSignedInAccount(Activity activity)
	{
		PlayGamesService service = PlayGamesService.get(activity);
		return service.signedIn ? service.account : null;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
	{
		return new GoogleSignInClient(PlayGamesService.get(activity), options);
	}
}
