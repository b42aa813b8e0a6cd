// Stand-in for the Play Games service and the Play services app behind its clients: one in-memory service per app, set up from playgames.json.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayGamesService
{
	private static PlayGamesService instance;
	public final Context context;
	public final Game game;
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final JSONArray achievementSetup;
	public final Map<String, Leaderboard> leaderboards = new LinkedHashMap<String, Leaderboard>();
	/** Per player, their achievements as they now stand, by id. */
	public final Map<String, Map<String, Achievement>> achievements = new HashMap<String, Map<String, Achievement>>();
	/** Per leaderboard, every score submitted to it. */
	public final Map<String, List<LeaderboardScore>> scores = new HashMap<String, List<LeaderboardScore>>();
	/** Per player, where the next page of recently played with players starts. */
	public final Map<String, Integer> recentlyPlayedNext = new HashMap<String, Integer>();
	/** Per player, their saved games by unique name, and each one's data by snapshot id. */
	public final Map<String, Map<String, SnapshotMetadata>> snapshots = new HashMap<String, Map<String, SnapshotMetadata>>();
	public final Map<String, byte[]> snapshotData = new HashMap<String, byte[]>();
	public final Map<String, Room> rooms = new HashMap<String, Room>();
	/** Pending invitations, oldest first. */
	public final List<Invitation> invitations = new ArrayList<Invitation>();
	public final Map<String, InvitationCallback> invitationCallbacks = new HashMap<String, InvitationCallback>();
	/** Whether the device's Google account is signed in to the game, and the account it last signed in with. */
	public boolean signedIn = true;
	public GoogleSignInAccount account;
	/** The view that the service's popups (such as "achievement unlocked") show over. */
	public View popupView;
	private int nextId = 1;

	/** The service of the app that the context belongs to. */
	public static synchronized PlayGamesService get(Context context)
	{
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
		{
			instance = new PlayGamesService(app);
		}
		return instance;
	}

	public static synchronized PlayGamesService current()
	{
		return instance;
	}

	private PlayGamesService(Context context)
	{
		this.context = context;
		try (InputStream in = PlayGamesService.class.getClassLoader().getResourceAsStream("playgames.json"))
		{
			JSONObject setup = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			achievementSetup = setup.getJSONArray("achievements");
			JSONArray boards = setup.getJSONArray("leaderboards");
			for (int i = 0; i < boards.length(); i++)
			{
				Leaderboard board = new Leaderboard(boards.getJSONObject(i), image("leaderboard"));
				leaderboards.put(board.getLeaderboardId(), board);
				scores.put(board.getLeaderboardId(), new ArrayList<LeaderboardScore>());
			}
			game = new Game(setup.getJSONObject("game"), achievementSetup.length(), boards.length(), image("game"));
			JSONArray playerList = setup.getJSONArray("players");
			for (int i = 0; i < playerList.length(); i++)
			{
				Player player = new Player(playerList.getJSONObject(i), setup.getJSONArray("levels"), image("player"));
				players.put(player.getPlayerId(), player);
			}
			JSONArray scoreList = setup.getJSONArray("scores");
			for (int i = 0; i < scoreList.length(); i++)
			{
				JSONObject score = scoreList.getJSONObject(i);
				scores.get(score.getString("leaderboard")).add(new LeaderboardScore(players.get(score.getString("player")),
						score.getLong("score"), score.getString("tag"), System.currentTimeMillis() - score.getLong("daysAgo") * 24L * 60 * 60 * 1000, 0));
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException("playgames.json can't be read", e);
		}
		account = account(players.keySet().iterator().next(), true, true, null);
	}

	/** The placeholder image of that name, one of the stand-in's drawables. */
	public Uri image(String name)
	{
		return Uri.parse("android.resource://" + context.getPackageName() + "/drawable/" + name);
	}

	/** The device player's account as a sign-in with these options gives it. */
	public GoogleSignInAccount account(String playerId, boolean profile, boolean email, String serverClientId)
	{
		Player player = players.get(playerId);
		return new GoogleSignInAccount(playerId, profile ? player.getDisplayName() : null, email ? player.getEmail() : null,
				profile ? player.getGivenName() : null, profile ? player.getFamilyName() : null, profile ? player.getIconImageUri() : null,
				serverClientId == null ? null : "4/" + serverClientId + "/" + playerId + "/" + nextId());
	}

	/** The signed-in player of an account; null when the account is null or names no player. */
	public Player player(GoogleSignInAccount account)
	{
		return account == null ? null : players.get(account.getId());
	}

	public String nextId()
	{
		return Integer.toString(nextId++);
	}

	/** A Play Games screen: its intent names it, and its extras are what it hands back when the player confirms it. */
	public static Intent screen(String name)
	{
		return new Intent("com.google.android.gms.games." + name).putExtra("screen", name);
	}

	public static <T> Task<T> done(T result)
	{
		return new Task<T>(result, null);
	}

	public static <T> Task<T> failed(String reason)
	{
		return new Task<T>(null, new IllegalStateException(reason));
	}

	/** Runs work on the main thread after what is already waiting there, as the service's callbacks come. */
	public static void later(Runnable work)
	{
		new Handler(Looper.getMainLooper()).post(work);
	}
}
