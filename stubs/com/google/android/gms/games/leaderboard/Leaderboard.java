// Stand-in for Play Games' Leaderboard: one leaderboard of the game's setup.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import org.json.JSONObject;

public class Leaderboard
{
	/** getScoreOrder of a board where a larger score is better; 0 where a smaller one is. */
	public static final int SCORE_ORDER_LARGER_IS_BETTER = 1;
	private final JSONObject setup;
	private final Uri icon;

	public Leaderboard(JSONObject setup, Uri icon)
	{
		this.setup = setup;
		this.icon = icon;
	}

	public String getDisplayName()
	{
		return setup.optString("name");
	}

	public String getLeaderboardId()
	{
		return setup.optString("id");
	}

	public int getScoreOrder()
	{
		return setup.optInt("scoreOrder");
	}

	public Uri getIconImageUri()
	{
		return icon;
	}
}
