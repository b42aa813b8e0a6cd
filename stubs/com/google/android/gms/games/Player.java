// Stand-in for Play Games' Player: one player of the stand-in's data file, with the level that its XP reaches.
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Player implements Parcelable
{
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final JSONObject data;
	private final Uri image;
	private final long retrievedTimestamp;
	private final LevelInfo levelInfo;

	Player(JSONObject data, JSONArray levels, Uri image)
	{
		this.data = data;
		this.image = image;
		retrievedTimestamp = System.currentTimeMillis();
		levelInfo = new LevelInfo(data.optLong("xp"), retrievedTimestamp - data.optLong("levelUpDaysAgo") * DAY, levels);
	}

	public String getPlayerId()
	{
		return data.optString("id");
	}

	public String getDisplayName()
	{
		return data.optString("displayName");
	}

	public String getTitle()
	{
		return data.optString("title");
	}

	String getGivenName()
	{
		return data.optString("givenName");
	}

	String getFamilyName()
	{
		return data.optString("familyName");
	}

	String getEmail()
	{
		return data.optString("email");
	}

	/** Players of the stand-in have no banner images. */
	public Uri getBannerImageLandscapeUri()
	{
		return null;
	}

	public Uri getBannerImagePortraitUri()
	{
		return null;
	}

	public Uri getHiResImageUri()
	{
		return image;
	}

	public Uri getIconImageUri()
	{
		return image;
	}

	public boolean hasHiResImage()
	{
		return image != null;
	}

	public boolean hasIconImage()
	{
		return image != null;
	}

	/** When the signed-in device player last played with this one; -1 when never. */
	public long getLastPlayedWithTimestamp()
	{
		long daysAgo = data.optLong("lastPlayedWithDaysAgo", -1);
		return daysAgo < 0 ? -1 : retrievedTimestamp - daysAgo * DAY;
	}

	public long getRetrievedTimestamp()
	{
		return retrievedTimestamp;
	}

	public LevelInfo getLevelInfo()
	{
		return levelInfo;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only the player id goes into the parcel, and reading it looks the player up in the
		// service again, unlike Play Games, which parcels the player's data itself.
		dest.writeString(getPlayerId());
	}

	public static final Creator<Player> CREATOR = new Creator<Player>()
	{
		@Override
		public Player createFromParcel(Parcel source)
		{
			return PlayGamesService.current().players.get(source.readString());
		}

		@Override
		public Player[] newArray(int size)
		{
			return new Player[size];
		}
	};

	public static class LevelInfo
	{
		private final long currentXpTotal;
		private final long lastLevelUpTimestamp;
		private Level currentLevel;
		private Level nextLevel;

		LevelInfo(long xp, long lastLevelUpTimestamp, JSONArray levels)
		{
			currentXpTotal = xp;
			this.lastLevelUpTimestamp = lastLevelUpTimestamp;
			for (int i = 0; i < levels.length(); i++)
			{
				Level level = new Level(levels.optJSONObject(i));
				if (currentLevel == null || xp >= level.getMinXp())
				{
					currentLevel = level;
					nextLevel = level;
				}
				else if (nextLevel == currentLevel)
				{
					nextLevel = level;
				}
			}
		}

		public long getCurrentXpTotal()
		{
			return currentXpTotal;
		}

		public long getLastLevelUpTimestamp()
		{
			return lastLevelUpTimestamp;
		}

		public Level getCurrentLevel()
		{
			return currentLevel;
		}

		/** The level after the current one; the current one itself at the highest level. */
		public Level getNextLevel()
		{
			return nextLevel;
		}
	}

	public static class Level
	{
		private final JSONObject data;

		Level(JSONObject data)
		{
			this.data = data;
		}

		public int getLevelNumber()
		{
			return data.optInt("level");
		}

		public long getMaxXp()
		{
			return data.optLong("maxXp");
		}

		public long getMinXp()
		{
			return data.optLong("minXp");
		}
	}
}
