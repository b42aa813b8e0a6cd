// Stand-in for Google Sign-In's GoogleSignInOptions: the scopes and account details that a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions
{
	final List<Scope> scopes = new ArrayList<Scope>();
	boolean profile;
	boolean email;
	String serverClientId;

	public Scope[] getScopeArray()
	{
		return scopes.toArray(new Scope[0]);
	}

	public static class Builder
	{
		private final GoogleSignInOptions options = new GoogleSignInOptions();

		public Builder requestScopes(Scope scope)
		{
			options.scopes.add(scope);
			return this;
		}

		public Builder requestProfile()
		{
			options.profile = true;
			return this;
		}

		public Builder requestEmail()
		{
			options.email = true;
			return this;
		}

		/** The account's id is always given. */
		public Builder requestId()
		{
			return this;
		}

		public Builder requestServerAuthCode(String serverClientId)
		{
			options.serverClientId = serverClientId;
			return this;
		}

		public GoogleSignInOptions build()
		{
			return options;
		}
	}
}
