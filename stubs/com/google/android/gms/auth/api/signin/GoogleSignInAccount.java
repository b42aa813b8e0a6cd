// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in Google account, with what the sign-in options asked for.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable
{
	private final String id;
	private final String displayName;
	private final String email;
	private final String givenName;
	private final String familyName;
	private final String photoUrl;
	private final String serverAuthCode;

	public GoogleSignInAccount(String id, String displayName, String email, String givenName, String familyName, Uri photoUrl, String serverAuthCode)
	{
		this.id = id;
		this.displayName = displayName;
		this.email = email;
		this.givenName = givenName;
		this.familyName = familyName;
		this.photoUrl = photoUrl == null ? null : photoUrl.toString();
		this.serverAuthCode = serverAuthCode;
	}

	/** The account's player id in the stand-in. */
	public String getId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getEmail()
	{
		return email;
	}

	public String getGivenName()
	{
		return givenName;
	}

	public String getFamilyName()
	{
		return familyName;
	}

	/** No ID token is asked for by the options. */
	public String getIdToken()
	{
		return null;
	}

	public Uri getPhotoUrl()
	{
		return photoUrl == null ? null : Uri.parse(photoUrl);
	}

	public String getServerAuthCode()
	{
		return serverAuthCode;
	}
}
