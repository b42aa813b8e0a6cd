// Stand-in for Play Games' Game: the game's Play Console setup, read from the stand-in's data file.
package com.google.android.gms.games;

import android.net.Uri;

import org.json.JSONObject;

public class Game
{
	private final JSONObject data;
	private final int achievementCount;
	private final int leaderboardCount;
	private final Uri image;

	Game(JSONObject data, int achievementCount, int leaderboardCount, Uri image)
	{
		this.data = data;
		this.achievementCount = achievementCount;
		this.leaderboardCount = leaderboardCount;
		this.image = image;
	}

	public boolean areSnapshotsEnabled()
	{
		return data.optBoolean("snapshotsEnabled");
	}

	public boolean hasGamepadSupport()
	{
		return data.optBoolean("gamepadSupport");
	}

	public boolean isRealTimeMultiplayerEnabled()
	{
		return data.optBoolean("realTimeMultiplayerEnabled");
	}

	public boolean isTurnBasedMultiplayerEnabled()
	{
		return data.optBoolean("turnBasedMultiplayerEnabled");
	}

	public int getAchievementTotalCount()
	{
		return achievementCount;
	}

	public int getLeaderboardCount()
	{
		return leaderboardCount;
	}

	public String getApplicationId()
	{
		return data.optString("applicationId");
	}

	public String getDescription()
	{
		return data.optString("description");
	}

	public String getDeveloperName()
	{
		return data.optString("developerName");
	}

	public String getDisplayName()
	{
		return data.optString("displayName");
	}

	public String getPrimaryCategory()
	{
		return data.optString("primaryCategory");
	}

	public String getSecondaryCategory()
	{
		return data.optString("secondaryCategory");
	}

	public String getThemeColor()
	{
		return data.optString("themeColor");
	}

	/**
	 * The featured, hi-res and icon getters all return one shared URI in this stub, unlike Play
	 * Games, where they are separate images.
	 */
	public Uri getFeaturedImageUri()
	{
		return image;
	}

	public Uri getHiResImageUri()
	{
		return image;
	}

	public Uri getIconImageUri()
	{
		return image;
	}
}
