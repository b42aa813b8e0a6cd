// Stand-in for Google Sign-In's GoogleSignInClient: signs the device's Google account in to the game and out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.games.PlayGamesService;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient
{
	private final PlayGamesService service;
	private final GoogleSignInOptions options;

	GoogleSignInClient(PlayGamesService service, GoogleSignInOptions options)
	{
		this.service = service;
		this.options = options;
	}

	public Task<GoogleSignInAccount> silentSignIn()
	{
		if (!service.signedIn)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		service.account = account();
		return PlayGamesService.done(service.account);
	}

	/** The sign-in screen, carrying the account that confirming it signs in. */
	public Intent getSignInIntent()
	{
		return PlayGamesService.screen("signIn").putExtra("account", account());
	}

	public Task<Void> signOut()
	{
		service.signedIn = false;
		return PlayGamesService.done(null);
	}

	/**
	 * Only signs out, unlike Google's, which also revokes granted access.
	 */
	public Task<Void> revokeAccess()
	{
		return signOut();
	}

	private GoogleSignInAccount account()
	{
		return service.account(service.account.getId(), options.profile, options.email, options.serverClientId);
	}
}
