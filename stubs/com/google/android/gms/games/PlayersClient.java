// Stand-in for Play Games' PlayersClient: the signed-in player, other players, and the player screens.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayersClient extends PlayGamesClient
{
	PlayersClient(Activity activity, GoogleSignInAccount account)
	{
		super(activity, account);
	}

	public Task<Player> getCurrentPlayer()
	{
		return signedIn(player);
	}

	public Task<String> getCurrentPlayerId()
	{
		return signedIn(player == null ? null : player.getPlayerId());
	}

	/** The search screen; confirming it hands back the other players found. */
	public Task<Intent> getPlayerSearchIntent()
	{
		if (player == null)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		// No search screen is shown: the results are every other player of the data file, picked
		// without any search, unlike Play Games, where the player searches for them.
		ArrayList<Player> found = new ArrayList<Player>(service.players.values());
		found.remove(player);
		return PlayGamesService.done(PlayGamesService.screen("playerSearch").putParcelableArrayListExtra("player_search_results", found));
	}

	public Task<AnnotatedData<Player>> loadPlayer(String playerId, boolean forceReload)
	{
		Player found = service.players.get(playerId);
		if (player == null || found == null)
		{
			return PlayGamesService.failed("Unknown player " + playerId);
		}
		return PlayGamesService.done(new AnnotatedData<Player>(found));
	}

	public Task<Intent> getCompareProfileIntent(Player otherPlayer)
	{
		return signedIn(PlayGamesService.screen("compareProfile").putExtra("player", otherPlayer.getPlayerId()));
	}

	/** The first page of the players that the signed-in player last played with, newest first. */
	public Task<AnnotatedData<PlayerBuffer>> loadRecentlyPlayedWithPlayers(int pageSize, boolean forceReload)
	{
		return recentlyPlayedWith(0, pageSize);
	}

	/** The page after the last one loaded. */
	public Task<AnnotatedData<PlayerBuffer>> loadMoreRecentlyPlayedWithPlayers(int pageSize)
	{
		Integer next = player == null ? null : service.recentlyPlayedNext.get(player.getPlayerId());
		return recentlyPlayedWith(next == null ? 0 : next, pageSize);
	}

	private Task<AnnotatedData<PlayerBuffer>> recentlyPlayedWith(int start, int pageSize)
	{
		if (player == null)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		List<Player> played = new ArrayList<Player>();
		for (Player other : service.players.values())
		{
			if (other != player && other.getLastPlayedWithTimestamp() >= 0)
			{
				played.add(other);
			}
		}
		Collections.sort(played, new Comparator<Player>()
		{
			@Override
			public int compare(Player a, Player b)
			{
				return Long.compare(b.getLastPlayedWithTimestamp(), a.getLastPlayedWithTimestamp());
			}
		});
		int end = Math.min(played.size(), start + Math.max(0, pageSize));
		start = Math.min(start, end);
		service.recentlyPlayedNext.put(player.getPlayerId(), end);
		return PlayGamesService.done(new AnnotatedData<PlayerBuffer>(new PlayerBuffer(played.subList(start, end))));
	}
}
