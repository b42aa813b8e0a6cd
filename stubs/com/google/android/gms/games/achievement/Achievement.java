// Stand-in for Play Games' Achievement: one achievement of the game, as it stands for one player.
package com.google.android.gms.games.achievement;

import android.net.Uri;

import org.json.JSONObject;

public class Achievement
{
	public static final int TYPE_INCREMENTAL = 1;
	private static final int STATE_UNLOCKED = 0;
	private static final int STATE_REVEALED = 1;
	private static final int STATE_HIDDEN = 2;
	private final JSONObject setup;
	private final Uri revealedImage;
	private final Uri unlockedImage;
	private int state;
	private int currentSteps = 0;
	private long lastUpdatedTimestamp = -1;

	public Achievement(JSONObject setup, Uri revealedImage, Uri unlockedImage)
	{
		this.setup = setup;
		this.revealedImage = revealedImage;
		this.unlockedImage = unlockedImage;
		state = setup.optBoolean("hidden") ? STATE_HIDDEN : STATE_REVEALED;
	}

	public String getAchievementId()
	{
		return setup.optString("id");
	}

	public String getName()
	{
		return setup.optString("name");
	}

	public String getDescription()
	{
		return setup.optString("description");
	}

	public int getType()
	{
		return setup.optInt("type");
	}

	public long getXpValue()
	{
		return setup.optLong("xp");
	}

	public int getState()
	{
		return state;
	}

	public int getCurrentSteps()
	{
		return currentSteps;
	}

	public int getTotalSteps()
	{
		return setup.optInt("totalSteps");
	}

	/**
	 * This gives plain digits, so 1500 becomes "1500". Play Games formats the count for the user's
	 * locale instead, for example "1,500".
	 */
	public String getFormattedCurrentSteps()
	{
		return String.valueOf(currentSteps);
	}

	public String getFormattedTotalSteps()
	{
		return String.valueOf(getTotalSteps());
	}

	public long getLastUpdatedTimestamp()
	{
		return lastUpdatedTimestamp;
	}

	public Uri getRevealedImageUri()
	{
		return revealedImage;
	}

	public Uri getUnlockedImageUri()
	{
		return unlockedImage;
	}

	public void reveal()
	{
		if (state == STATE_HIDDEN)
		{
			state = STATE_REVEALED;
			lastUpdatedTimestamp = System.currentTimeMillis();
		}
	}

	public void unlock()
	{
		setSteps(getTotalSteps());
		state = STATE_UNLOCKED;
		lastUpdatedTimestamp = System.currentTimeMillis();
	}

	/** Raises an incremental achievement's steps (never lowers them), unlocking it at its total; true when it is unlocked. */
	public boolean setSteps(int steps)
	{
		if (steps > currentSteps)
		{
			currentSteps = Math.min(steps, getTotalSteps());
			lastUpdatedTimestamp = System.currentTimeMillis();
			reveal();
			if (currentSteps == getTotalSteps())
			{
				state = STATE_UNLOCKED;
			}
		}
		return state == STATE_UNLOCKED;
	}
}
