// Stand-in for Play Games' AchievementsClient: the signed-in player's achievements, kept by the stand-in service.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient extends PlayGamesClient
{
	AchievementsClient(Activity activity, GoogleSignInAccount account)
	{
		super(activity, account);
	}

	public Task<Intent> getAchievementsIntent()
	{
		return signedIn(PlayGamesService.screen("achievements"));
	}

	public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload)
	{
		if (player == null)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		return PlayGamesService.done(new AnnotatedData<AchievementBuffer>(new AchievementBuffer(new ArrayList<Achievement>(achievements().values()))));
	}

	public Task<Boolean> incrementImmediate(String id, int numSteps)
	{
		Achievement achievement = incremental(id);
		if (achievement == null || numSteps <= 0)
		{
			return PlayGamesService.failed("No incremental achievement " + id + " to add " + numSteps + " steps to");
		}
		return PlayGamesService.done(achievement.setSteps(achievement.getCurrentSteps() + numSteps));
	}

	public Task<Boolean> setStepsImmediate(String id, int numSteps)
	{
		Achievement achievement = incremental(id);
		if (achievement == null || numSteps < 0)
		{
			return PlayGamesService.failed("No incremental achievement " + id + " to set to " + numSteps + " steps");
		}
		return PlayGamesService.done(achievement.setSteps(numSteps));
	}

	public Task<Void> revealImmediate(String id)
	{
		Achievement achievement = achievement(id);
		if (achievement == null)
		{
			return PlayGamesService.failed("Unknown achievement " + id);
		}
		achievement.reveal();
		return PlayGamesService.done(null);
	}

	public Task<Void> unlockImmediate(String id)
	{
		Achievement achievement = achievement(id);
		if (achievement == null)
		{
			return PlayGamesService.failed("Unknown achievement " + id);
		}
		achievement.unlock();
		return PlayGamesService.done(null);
	}

	/** The player's achievement of that id; null when there is none or no player is signed in. */
	private Achievement achievement(String id)
	{
		return player == null ? null : achievements().get(id);
	}

	private Achievement incremental(String id)
	{
		Achievement achievement = achievement(id);
		return achievement != null && achievement.getType() == Achievement.TYPE_INCREMENTAL ? achievement : null;
	}

	/** The player's achievements, each as the game's setup starts it until the player changes it. */
	private Map<String, Achievement> achievements()
	{
		Map<String, Achievement> mine = service.achievements.get(player.getPlayerId());
		if (mine == null)
		{
			mine = new LinkedHashMap<String, Achievement>();
			for (int i = 0; i < service.achievementSetup.length(); i++)
			{
				Achievement achievement = new Achievement(service.achievementSetup.optJSONObject(i), service.image("achievement_revealed"), service.image("achievement_unlocked"));
				mine.put(achievement.getAchievementId(), achievement);
			}
			service.achievements.put(player.getPlayerId(), mine);
		}
		return mine;
	}
}
