// Stand-in for Play Games' LeaderboardsClient: scores kept by the stand-in service, ranked by each board's score order.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient extends PlayGamesClient
{
	/**
	 * Daily and weekly spans here are the last 24 hours and the last 7 days counted back from now,
	 * unlike Play Games, whose daily and weekly boards reset at fixed times.
	 */
	private static final long[] SPAN_MILLIS = {24L * 60 * 60 * 1000, 7L * 24 * 60 * 60 * 1000, Long.MAX_VALUE};

	LeaderboardsClient(Activity activity, GoogleSignInAccount account)
	{
		super(activity, account);
	}

	public Task<Intent> getAllLeaderboardsIntent()
	{
		return signedIn(PlayGamesService.screen("leaderboards"));
	}

	public Task<Intent> getLeaderboardIntent(String leaderboardId)
	{
		if (board(leaderboardId) == null)
		{
			return PlayGamesService.failed("Unknown leaderboard " + leaderboardId);
		}
		return PlayGamesService.done(PlayGamesService.screen("leaderboard").putExtra("leaderboardId", leaderboardId));
	}

	public Task<AnnotatedData<Leaderboard>> loadLeaderboardMetadata(String leaderboardId, boolean forceReload)
	{
		if (board(leaderboardId) == null)
		{
			return PlayGamesService.failed("Unknown leaderboard " + leaderboardId);
		}
		return PlayGamesService.done(new AnnotatedData<Leaderboard>(board(leaderboardId)));
	}

	/** Every score on a board is public, so the collection doesn't narrow what is loaded. */
	public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection)
	{
		if (board(leaderboardId) == null)
		{
			return PlayGamesService.failed("Unknown leaderboard " + leaderboardId);
		}
		for (LeaderboardScore score : ranked(leaderboardId, span))
		{
			if (score.getScoreHolder() == player)
			{
				return PlayGamesService.done(new AnnotatedData<LeaderboardScore>(score));
			}
		}
		return PlayGamesService.failed("No score of the player in that time span");
	}

	/**
	 * The collection and forceReload arguments are ignored, so a friends collection still ranks
	 * every player's score, unlike Play Games, which narrows it to the player's friends;
	 * maxResults is not checked against the library's range of 1 to 25.
	 */
	public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload)
	{
		if (board(leaderboardId) == null)
		{
			return PlayGamesService.failed("Unknown leaderboard " + leaderboardId);
		}
		List<LeaderboardScore> ranked = ranked(leaderboardId, span);
		return page(leaderboardId, ranked, 0, maxResults);
	}

	/** A page of scores with the player's in the middle, as far as the ends of the board allow; the top scores when the player has none. */
	public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload)
	{
		if (board(leaderboardId) == null)
		{
			return PlayGamesService.failed("Unknown leaderboard " + leaderboardId);
		}
		List<LeaderboardScore> ranked = ranked(leaderboardId, span);
		int at = 0;
		while (at < ranked.size() && ranked.get(at).getScoreHolder() != player)
		{
			at++;
		}
		int start = at == ranked.size() ? 0 : Math.max(0, Math.min(at - maxResults / 2, ranked.size() - maxResults));
		return page(leaderboardId, ranked, start, maxResults);
	}

	/** Keeps the score; each player's best one counts. */
	public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score, String scoreTag)
	{
		if (board(leaderboardId) == null)
		{
			return PlayGamesService.failed("Unknown leaderboard " + leaderboardId);
		}
		service.scores.get(leaderboardId).add(new LeaderboardScore(player, score, scoreTag, System.currentTimeMillis(), 0));
		return PlayGamesService.done(new ScoreSubmissionData());
	}

	private Leaderboard board(String leaderboardId)
	{
		return player == null ? null : service.leaderboards.get(leaderboardId);
	}

	private Task<AnnotatedData<LeaderboardScores>> page(String leaderboardId, List<LeaderboardScore> ranked, int start, int maxResults)
	{
		int end = Math.max(start, Math.min(ranked.size(), start + maxResults));
		LeaderboardScores scores = new LeaderboardScores(board(leaderboardId), new LeaderboardScoreBuffer(ranked.subList(start, end)));
		return PlayGamesService.done(new AnnotatedData<LeaderboardScores>(scores));
	}

	/** Each player's best score of the time span (0 daily, 1 weekly, 2 all time), best first; equal scores share a rank. */
	private List<LeaderboardScore> ranked(String leaderboardId, int span)
	{
		final boolean largerIsBetter = board(leaderboardId).getScoreOrder() == Leaderboard.SCORE_ORDER_LARGER_IS_BETTER;
		long since = System.currentTimeMillis() - SPAN_MILLIS[Math.max(0, Math.min(span, 2))];
		Map<Player, LeaderboardScore> best = new LinkedHashMap<Player, LeaderboardScore>();
		for (LeaderboardScore score : service.scores.get(leaderboardId))
		{
			LeaderboardScore kept = best.get(score.getScoreHolder());
			if (score.getTimestampMillis() >= since && (kept == null
					|| (largerIsBetter ? score.getRawScore() > kept.getRawScore() : score.getRawScore() < kept.getRawScore())))
			{
				best.put(score.getScoreHolder(), score);
			}
		}
		List<LeaderboardScore> order = new ArrayList<LeaderboardScore>(best.values());
		Collections.sort(order, new Comparator<LeaderboardScore>()
		{
			@Override
			public int compare(LeaderboardScore a, LeaderboardScore b)
			{
				return largerIsBetter ? Long.compare(b.getRawScore(), a.getRawScore()) : Long.compare(a.getRawScore(), b.getRawScore());
			}
		});
		List<LeaderboardScore> ranked = new ArrayList<LeaderboardScore>();
		for (int i = 0; i < order.size(); i++)
		{
			LeaderboardScore score = order.get(i);
			long rank = i > 0 && score.getRawScore() == order.get(i - 1).getRawScore() ? ranked.get(i - 1).getRank() : i + 1;
			ranked.add(new LeaderboardScore(score.getScoreHolder(), score.getRawScore(), score.getScoreTag(), score.getTimestampMillis(), rank));
		}
		return ranked;
	}

	public static class LeaderboardScores
	{
		private final Leaderboard leaderboard;
		private final LeaderboardScoreBuffer scores;

		LeaderboardScores(Leaderboard leaderboard, LeaderboardScoreBuffer scores)
		{
			this.leaderboard = leaderboard;
			this.scores = scores;
		}

		public Leaderboard getLeaderboard()
		{
			return leaderboard;
		}

		public LeaderboardScoreBuffer getScores()
		{
			return scores;
		}

		public void release()
		{
			scores.release();
		}
	}
}
