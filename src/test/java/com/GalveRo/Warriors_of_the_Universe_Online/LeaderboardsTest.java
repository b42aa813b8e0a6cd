/*
 * Checks the leaderboard functions against the boards the game starts with. lb_high_score ranks
 * larger scores higher and lb_fastest_run smaller ones. Boris Lind, Chen Wei and Dana Ortiz
 * already hold scores, and Ana Kovac is the signed-in player. Load calls take the board id, then a
 * time span numbered as in Play Games (0 daily, 2 all time), then further numbers. For top and
 * player-centered loads, the third number is the most scores to return. Each such load's events
 * run _start, one event per score, _end.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class LeaderboardsTest extends GameCase
{
	/** The holder and raw score of each score event between _start and _end. */
	private static List<String> scores(List<Map<String, Object>> events) throws Exception
	{
		List<String> scores = new ArrayList<String>();
		// Skips the first and last events, the _start and _end, so it assumes both are present.
		// Each entry reads like "Ana Kovac 2000 #2".
		for (Map<String, Object> event : events.subList(1, events.size() - 1))
		{
			JSONObject score = json(event, "leaderboardScoreData");
			scores.add(score.getString("scoreHolderDisplayName") + " " + score.getLong("rawScore") + " #" + score.getLong("rank"));
		}
		return scores;
	}

	@Test
	public void submitKeepsThePlayersBestScore() throws Exception
	{
		assertEquals(1.0, event(call("GooglePlayServices_Leaderboard_submitScore", "lb_high_score", 2000.0, "gold"), "Leaderboard_submitScore").get("success"));
		// A worse score submitted afterwards replaces neither the best score nor its tag: 1500
		// leaves 2000 with gold in place.
		call("GooglePlayServices_Leaderboard_submitScore", "lb_high_score", 1500.0, "silver");
		JSONObject mine = json(event(call("GooglePlayServices_Leaderboard_loadCurrentPlayerScore", "lb_high_score", 2.0, 0.0),
				"Leaderboard_loadCurrentPlayerScore"), "leaderboardScoreData");
		assertEquals(2000, mine.getLong("rawScore"));
		// Rank 2 because Boris Lind's 2400 is above 2000.
		assertEquals(2, mine.getLong("rank"));
		assertEquals("gold", mine.getString("scoreTag"));
		assertEquals("Ana Kovac", new JSONObject(mine.getString("scoreHolder")).getString("displayName"));
	}

	@Test
	public void topScoresComeInRankOrderAndEndTheirSequence() throws Exception
	{
		call("GooglePlayServices_Leaderboard_submitScore", "lb_high_score", 2000.0, "");
		List<Map<String, Object>> events = call("GooglePlayServices_Leaderboard_loadTopScores", "lb_high_score", 2.0, 0.0, 3.0, 1.0);
		assertEquals("Leaderboard_loadTopScores_start", events.get(0).get("event"));
		assertEquals("High Score", json(events.get(0), "leaderboard").getString("displayName"));
		// With a cap of three, Dana Ortiz's 900 on this board falls off the list. Ana's 2000 slots
		// in between 2400 and 1800.
		assertEquals(Arrays.asList("Boris Lind 2400 #1", "Ana Kovac 2000 #2", "Chen Wei 1800 #3"), scores(events));
		assertEquals("Leaderboard_loadTopScores_end", events.get(4).get("event"));
	}

	@Test
	public void smallerIsBetterBoardsRankTheSmallestFirst() throws Exception
	{
		call("GooglePlayServices_Leaderboard_submitScore", "lb_fastest_run", 59000.0, "");
		List<Map<String, Object>> events = call("GooglePlayServices_Leaderboard_loadTopScores", "lb_fastest_run", 2.0, 0.0, 10.0, 0.0);
		// On a smaller-is-better board 58000 ranks first, and Ana's 59000 lands between it and
		// 61000.
		assertEquals(Arrays.asList("Dana Ortiz 58000 #1", "Ana Kovac 59000 #2", "Boris Lind 61000 #3"), scores(events));
	}

	@Test
	public void dailyScoresLeaveOutOlderOnes() throws Exception
	{
		List<Map<String, Object>> events = call("GooglePlayServices_Leaderboard_loadTopScores", "lb_high_score", 0.0, 0.0, 10.0, 0.0);
		// Span 0 keeps only Boris Lind's score, leaving out the older ones.
		assertEquals(Arrays.asList("Boris Lind 2400 #1"), scores(events));
	}

	@Test
	public void playerCenteredScoresSurroundThePlayer() throws Exception
	{
		call("GooglePlayServices_Leaderboard_submitScore", "lb_high_score", 1000.0, "");
		List<Map<String, Object>> events = call("GooglePlayServices_Leaderboard_loadPlayerCenteredScores", "lb_high_score", 2.0, 0.0, 3.0, 1.0);
		// Ana's 1000 is third, so a window of three takes one rank above and one below: 1800 at #2
		// and 900 at #4.
		assertEquals(Arrays.asList("Chen Wei 1800 #2", "Ana Kovac 1000 #3", "Dana Ortiz 900 #4"), scores(events));
		assertEquals("Leaderboard_loadPlayerCenteredScores_end", events.get(4).get("event"));
	}

	@Test
	public void metadataDescribesTheBoard() throws Exception
	{
		JSONObject board = json(event(call("GooglePlayServices_Leaderboard_loadMetadata", "lb_fastest_run", 0.0), "Leaderboard_loadMetadata"), "leaderboard");
		assertEquals("lb_fastest_run", board.getString("leaderboardId"));
		// scoreOrder 0 is the Play Games value for smaller is better.
		assertEquals(0, board.getInt("scoreOrder"));
	}

	@Test
	public void unknownBoardsFail() throws Exception
	{
		// An unknown board id fails every call with success 0.0. For the loads, the flag rides on
		// the _end event, with no score events between.
		assertEquals(0.0, event(call("GooglePlayServices_Leaderboard_submitScore", "lb_none", 1.0, ""), "Leaderboard_submitScore").get("success"));
		assertEquals(0.0, event(call("GooglePlayServices_Leaderboard_loadMetadata", "lb_none", 0.0), "Leaderboard_loadMetadata").get("success"));
		assertEquals(0.0, event(call("GooglePlayServices_Leaderboard_loadCurrentPlayerScore", "lb_none", 2.0, 0.0), "Leaderboard_loadCurrentPlayerScore").get("success"));
		List<Map<String, Object>> top = call("GooglePlayServices_Leaderboard_loadTopScores", "lb_none", 2.0, 0.0, 5.0, 0.0);
		assertEquals(Arrays.asList("Leaderboard_loadTopScores_start", "Leaderboard_loadTopScores_end"), names(top));
		assertEquals(0.0, top.get(1).get("success"));
		List<Map<String, Object>> centered = call("GooglePlayServices_Leaderboard_loadPlayerCenteredScores", "lb_none", 2.0, 0.0, 5.0, 0.0);
		assertEquals(Arrays.asList("Leaderboard_loadPlayerCenteredScores_start", "Leaderboard_loadPlayerCenteredScores_end"), names(centered));
	}

	@Test
	public void showAndShowAllStartTheLeaderboardScreens() throws Exception
	{
		host.call("GooglePlayServices_Leaderboard_show", "lb_high_score");
		assertEquals(9004, startedScreen());
		host.answer(true);
		host.call("GooglePlayServices_Leaderboard_showAll");
		// Answering the first screen takes it off the list, so this peek sees the screen showAll
		// started, which uses the same request code 9004.
		assertEquals(9004, startedScreen());
	}
}
