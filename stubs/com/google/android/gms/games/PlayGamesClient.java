// Stand-in for what every Play Games client shares: the service, and the player whose account the client was made for.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

abstract class PlayGamesClient
{
	final PlayGamesService service;
	/** Null when the client was made without a signed-in account: then its calls fail. */
	final Player player;

	PlayGamesClient(Activity activity, GoogleSignInAccount account)
	{
		service = PlayGamesService.get(activity);
		player = service.player(account);
	}

	/** The task of a call that needs a signed-in player: done with the result, or failed when there is none. */
	<T> Task<T> signedIn(T result)
	{
		return player == null ? PlayGamesService.<T>failed("Sign-in required") : PlayGamesService.done(result);
	}
}
