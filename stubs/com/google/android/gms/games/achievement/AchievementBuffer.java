// Stand-in for Play Games' AchievementBuffer: the achievements that a load returns.
package com.google.android.gms.games.achievement;

import java.util.Iterator;
import java.util.List;

public class AchievementBuffer
{
	private final List<Achievement> achievements;

	public AchievementBuffer(List<Achievement> achievements)
	{
		this.achievements = achievements;
	}

	public Iterator<Achievement> iterator()
	{
		return achievements.iterator();
	}
}
