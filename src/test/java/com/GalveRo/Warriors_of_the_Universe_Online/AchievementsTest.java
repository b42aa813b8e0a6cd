/*
 * Checks the extension's achievement functions in the game as GameCase starts it, signed in. Each
 * test calls a function, reads the success flag off the event the game received, then reloads the
 * achievements to see the change. State numbers follow the Play Games constants: 0 unlocked, 1
 * revealed, 2 hidden. Type 1 marks an incremental achievement.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class AchievementsTest extends GameCase
{
	/** The achievement as Achievements_load now reports it. */
	private JSONObject loaded(String id) throws Exception
	{
		// Calls load again each time, so the result reflects every call made before it. The first
		// achievement event whose id matches is the one returned.
		for (Map<String, Object> event : call("GooglePlayServices_Achievements_load", 1.0))
		{
			if (event.containsKey("achievement") && json(event, "achievement").getString("id").equals(id))
			{
				return json(event, "achievement");
			}
		}
		// Reaching this point means no event carried the id, so the test fails here instead of
		// working on a null.
		throw new AssertionError("no achievement " + id);
	}

	@Test
	public void unlockUnlocksAndUnknownIdsFail() throws Exception
	{
		assertEquals(1.0, event(call("GooglePlayServices_Achievements_unlock", "ach_first_blood"), "Achievements_unlock").get("success"));
		// State 0 is unlocked. An id the game doesn't know reports success 0.0 instead of
		// throwing.
		assertEquals(0, loaded("ach_first_blood").getInt("state"));
		assertEquals(0.0, event(call("GooglePlayServices_Achievements_unlock", "ach_nothing"), "Achievements_unlock").get("success"));
	}

	@Test
	public void revealShowsAHiddenAchievement() throws Exception
	{
		// The achievement starts hidden (2), and reveal leaves it revealed (1), not unlocked.
		assertEquals(2, loaded("ach_lost_planet").getInt("state"));
		assertEquals(1.0, event(call("GooglePlayServices_Achievements_reveal", "ach_lost_planet"), "Achievements_reveal").get("success"));
		assertEquals(1, loaded("ach_lost_planet").getInt("state"));
	}

	@Test
	public void incrementUnlocksAtTheTotalSteps() throws Exception
	{
		assertEquals(1.0, event(call("GooglePlayServices_Achievements_increment", "ach_collector", 3.0), "Achievements_increment").get("success"));
		assertEquals(3, loaded("ach_collector").getInt("currentSteps"));
		assertEquals(1, loaded("ach_collector").getInt("state"));
		// Steps stop at the total. 3 plus 4 would make 7, but the achievement ends at 5 steps and
		// unlocked (0), so its total is 5.
		call("GooglePlayServices_Achievements_increment", "ach_collector", 4.0);
		assertEquals(5, loaded("ach_collector").getInt("currentSteps"));
		assertEquals(0, loaded("ach_collector").getInt("state"));
	}

	@Test
	public void setStepsSetsTheSteps() throws Exception
	{
		assertEquals(1.0, event(call("GooglePlayServices_Achievements_setSteps", "ach_hundred_battles", 40.0), "Achievements_setSteps").get("success"));
		assertEquals("40", loaded("ach_hundred_battles").getString("formattedCurrentSteps"));
		// Setting steps on a standard achievement fails.
		assertEquals(0.0, event(call("GooglePlayServices_Achievements_setSteps", "ach_first_blood", 1.0), "Achievements_setSteps").get("success"));
	}

	@Test
	public void loadListsEachAchievementWithStepsOnlyForIncrementalOnes() throws Exception
	{
		List<Map<String, Object>> events = call("GooglePlayServices_Achievements_load", 0.0);
		// Four achievements come between one _start and one _end event. Index 1 is the first
		// achievement and index 3 the third.
		assertEquals(Arrays.asList("Achievements_load_start", "Achievements_load", "Achievements_load", "Achievements_load", "Achievements_load",
				"Achievements_load_end"), names(events));
		JSONObject standard = json(events.get(1), "achievement");
		// A standard achievement leaves the step fields out entirely.
		assertFalse(standard.has("totalSteps"));
		assertEquals("First Blood", standard.getString("name"));
		JSONObject incremental = json(events.get(3), "achievement");
		assertEquals(100, incremental.getInt("totalSteps"));
		assertEquals(1, incremental.getInt("typeAchievement"));
		assertEquals(0, incremental.getInt("currentSteps"));
	}

	@Test
	public void loadFailsWithoutSignIn() throws Exception
	{
		startSignedOut();
		List<Map<String, Object>> events = call("GooglePlayServices_Achievements_load", 0.0);
		assertEquals(Arrays.asList("Achievements_load_start", "Achievements_load_end"), names(events));
		// Without sign-in no achievement event comes, and the failure flag rides on the _end
		// event.
		assertEquals(0.0, events.get(1).get("success"));
	}

	@Test
	public void showStartsTheAchievementsScreen() throws Exception
	{
		host.call("GooglePlayServices_Achievements_show");
		// Only the request code is checked. The screen is left unanswered.
		assertEquals(9003, startedScreen());
	}
}
