/*
 * Checks the player functions: the signed-in player g01 (Ana Kovac), the other known players g02
 * to g04, and pages of players recently played with. It also checks the search and compare
 * screens, whose answers come back as events. Level fields come from the player's XP total
 * measured against level bounds.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class PlayersTest extends GameCase
{
	@Test
	public void currentPlayerCarriesTheLevelItsXpReaches() throws Exception
	{
		JSONObject player = json(event(call("GooglePlayServices_Player_current"), "Player_current"), "player");
		assertEquals("g01", player.getString("playerId"));
		assertEquals("Ana Kovac", player.getString("displayName"));
		assertEquals(1250, player.getInt("currentXpTotal"));
		// 1250 XP lies between level 2's minimum of 1000 and the 5000 that ends it, so the current
		// level is 2 and the next is 3.
		assertEquals(2, player.getInt("currentLevelNumber"));
		assertEquals(1000, player.getInt("currentMinXp"));
		assertEquals(3, player.getInt("nextLevelNumber"));
		assertEquals(5000, player.getInt("nextMaxXp"));
	}

	@Test
	public void currentPlayerId() throws Exception
	{
		assertEquals("g01", event(call("GooglePlayServices_Player_currentID"), "Player_currentID").get("playerID"));
	}

	@Test
	public void loadFindsOtherPlayersAndFailsOnUnknownOnes() throws Exception
	{
		Map<String, Object> loaded = event(call("GooglePlayServices_Player_load", "g04", 1.0), "Player_load");
		assertEquals("Dana Ortiz", json(loaded, "player").getString("displayName"));
		assertEquals(4, json(loaded, "player").getInt("currentLevelNumber"));
		// Unlike Ana, whose next level is one up, Dana Ortiz reports 4 as both current and next
		// level.
		assertEquals(4, json(loaded, "player").getInt("nextLevelNumber"));
		// An unknown id reports success 0.0 instead of throwing.
		assertEquals(0.0, event(call("GooglePlayServices_Player_load", "nobody", 0.0), "Player_load").get("success"));
	}

	@Test
	public void recentlyPlayedWithComeAPageAtATimeNewestFirst() throws Exception
	{
		// A page size of 2 returns g02 and g03 first, newest first.
		List<Map<String, Object>> first = call("GooglePlayServices_Player_loadRecentlyPlayedWithPlayers", 2.0, 0.0);
		assertEquals(Arrays.asList("Player_loadRecentlyPlayedWithPlayers_start", "Player_loadRecentlyPlayedWithPlayers",
				"Player_loadRecentlyPlayedWithPlayers", "Player_loadRecentlyPlayedWithPlayers_end"), names(first));
		assertEquals("g02", json(first.get(1), "player").getString("playerId"));
		assertEquals("g03", json(first.get(2), "player").getString("playerId"));
		List<Map<String, Object>> more = call("GooglePlayServices_Player_loadMoreRecentlyPlayedWithPlayers", 2.0);
		// The next page of up to two holds only g04, giving three events: _start, g04 and _end.
		assertEquals(3, more.size());
		assertEquals("g04", json(more.get(1), "player").getString("playerId"));
	}

	@Test
	public void recentlyPlayedWithFailWithoutSignIn() throws Exception
	{
		startSignedOut();
		List<Map<String, Object>> first = call("GooglePlayServices_Player_loadRecentlyPlayedWithPlayers", 2.0, 0.0);
		assertEquals(Arrays.asList("Player_loadRecentlyPlayedWithPlayers_start", "Player_loadRecentlyPlayedWithPlayers_end"), names(first));
		// Signed out, neither call yields a player, and each carries its failure flag on the _end
		// event.
		assertEquals(0.0, first.get(1).get("success"));
		List<Map<String, Object>> more = call("GooglePlayServices_Player_loadMoreRecentlyPlayedWithPlayers", 2.0);
		assertEquals(Arrays.asList("Player_loadMoreRecentlyPlayedWithPlayers_start", "Player_loadMoreRecentlyPlayedWithPlayers_end"), names(more));
		assertEquals(0.0, more.get(1).get("success"));
	}

	@Test
	public void searchScreenHandsBackTheOtherPlayers() throws Exception
	{
		assertEquals(1.0, event(call("GooglePlayServices_Player_getSearchIntent"), "Player_getSearchIntent").get("success"));
		// The search screen is started under request code 12332, the same code the compare screen
		// uses below.
		assertEquals(12332, startedScreen());
		host.answer(true);
		List<Map<String, Object>> found = host.events();
		// Confirming the screen yields one event per other player, g02 first, between _start and
		// _end.
		assertEquals(Arrays.asList("Player_getSearchIntent_result_start", "Player_getSearchIntent_result", "Player_getSearchIntent_result",
				"Player_getSearchIntent_result", "Player_getSearchIntent_result_end"), names(found));
		assertEquals("g02", json(found.get(1), "player").getString("playerId"));
		host.call("GooglePlayServices_Player_getSearchIntent");
		// Drains the Player_getSearchIntent event of the second call. The empty check below then
		// sees only what cancelling produced: nothing.
		host.events();
		host.answer(false);
		assertTrue(host.events().isEmpty());
	}

	@Test
	public void compareProfileScreenStartsForKnownPlayersOnly() throws Exception
	{
		assertEquals(1.0, event(call("GooglePlayServices_Player_getCompareProfileIntent", "g03", 0.0), "Player_getCompareProfileIntent").get("success"));
		assertEquals(12332, startedScreen());
		// For an unknown player only the failure flag is read; no screen is checked.
		assertEquals(0.0, event(call("GooglePlayServices_Player_getCompareProfileIntent", "nobody", 0.0), "Player_getCompareProfileIntent").get("success"));
	}
}
