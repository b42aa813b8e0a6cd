// Stand-in for Play Games' Games entry point: the clients of the stand-in service, for an activity and an account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public class Games
{
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account)
	{
		return new SnapshotsClient(activity, account);
	}

	public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account)
	{
		return new PlayersClient(activity, account);
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account)
	{
		return new AchievementsClient(activity, account);
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account)
	{
		return new LeaderboardsClient(activity, account);
	}

	public static RealTimeMultiplayerClient getRealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account)
	{
		return new RealTimeMultiplayerClient(activity, account);
	}

	public static InvitationsClient getInvitationsClient(Activity activity, GoogleSignInAccount account)
	{
		return new InvitationsClient(activity, account);
	}

	public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account)
	{
		return new GamesClient(activity, account);
	}

	public static VideosClient getVideosClient(Activity activity, GoogleSignInAccount account)
	{
		return new VideosClient(activity, account);
	}
}
