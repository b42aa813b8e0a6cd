// Stand-in for Play Games' LeaderboardScore: one player's score on a leaderboard, with its rank when it was loaded.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class LeaderboardScore
{
	private final Player holder;
	private final long rawScore;
	private final String tag;
	private final long timestamp;
	private final long rank;

	public LeaderboardScore(Player holder, long rawScore, String tag, long timestamp, long rank)
	{
		this.holder = holder;
		this.rawScore = rawScore;
		this.tag = tag;
		this.timestamp = timestamp;
		this.rank = rank;
	}

	public long getRank()
	{
		return rank;
	}

	public String getDisplayRank()
	{
		return "#" + rank;
	}

	public long getRawScore()
	{
		return rawScore;
	}

	/**
	 * This is always a grouped whole number, so 12345 gives "12,345" in an English locale. Play
	 * Games formats it by the leaderboard's own score format.
	 */
	public String getDisplayScore()
	{
		return String.format("%,d", rawScore);
	}

	public String getScoreTag()
	{
		return tag;
	}

	public long getTimestampMillis()
	{
		return timestamp;
	}

	public Player getScoreHolder()
	{
		return holder;
	}

	public String getScoreHolderDisplayName()
	{
		return holder.getDisplayName();
	}

	public Uri getScoreHolderHiResImageUri()
	{
		return holder.getHiResImageUri();
	}

	public Uri getScoreHolderIconImageUri()
	{
		return holder.getIconImageUri();
	}
}
