// Stand-in for Play Games' LeaderboardScoreBuffer: the scores that a load returns, in rank order.
package com.google.android.gms.games.leaderboard;

import java.util.Iterator;
import java.util.List;

public class LeaderboardScoreBuffer
{
	private final List<LeaderboardScore> scores;

	public LeaderboardScoreBuffer(List<LeaderboardScore> scores)
	{
		this.scores = scores;
	}

	public Iterator<LeaderboardScore> iterator()
	{
		return scores.iterator();
	}
}
