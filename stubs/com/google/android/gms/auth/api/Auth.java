// Stand-in for Google's Auth API entry point: reads what the sign-in screen gave back, and signs its account in.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.PlayGamesService;

public class Auth
{
	public static final SignInApi GoogleSignInApi = new SignInApi();

	public static class SignInApi
	{
		/** Null when no screen result came back; otherwise the account that confirming the screen signed in. */
		public GoogleSignInResult getSignInResultFromIntent(Intent data)
		{
			if (data == null)
			{
				return null;
			}
			GoogleSignInAccount account = (GoogleSignInAccount)data.getSerializableExtra("account");
			if (account != null)
			{
				PlayGamesService.current().account = account;
				PlayGamesService.current().signedIn = true;
			}
			return new GoogleSignInResult(account);
		}
	}
}
