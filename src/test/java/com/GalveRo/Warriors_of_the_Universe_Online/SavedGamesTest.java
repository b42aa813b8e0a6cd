/*
 * Exercises the saved-games calls through the GameCase helpers. Each test makes calls by name,
 * picks the named event out of what they return, and asserts on its fields. commitNew is the usual
 * setup: most tests first write one or two snapshots with a freshly written cover, then load,
 * open, replace, discard or delete them. The saved-games screen test depends on order. It expects
 * a new-game event while no snapshot exists, and the newest snapshot's data once two have been
 * committed.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class SavedGamesTest extends GameCase
{
	/** A PNG cover image, twice as wide as it is high. */
	private String cover() throws Exception
	{
		// The cover goes into the activity's cache folder under one fixed name, so each call
		// overwrites the previous cover.
		File file = new File(host.activity.getCacheDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// 64 by 32 pixels gives the aspect ratio of 2.0 that the first test expects back as
			// coverImageAspectRatio. Android ignores the quality value of 100 for PNG, which is
			// lossless.
			Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/**
	 * Commits a snapshot under the given name, with a fixed description and a new cover, and
	 * returns the SavedGames_commitNew event from what the call produced.
	 */
	private Map<String, Object> commitNew(String name, String data) throws Exception
	{
		return event(call("GooglePlayServices_SavedGames_commitNew", name, "Mars, level 3", data, cover()), "SavedGames_commitNew");
	}

	@Test
	public void commitNewKeepsTheSnapshotWithItsCover() throws Exception
	{
		Map<String, Object> committed = commitNew("slot1", "{\"hp\":40}");
		// Numbers in events are compared as Double, so success must be exactly 1.0 and failure 0.0
		// for assertEquals to match.
		assertEquals(1.0, committed.get("success"));
		JSONObject metadata = json(committed, "snapshotMetadata");
		assertEquals("slot1", metadata.getString("uniqueName"));
		assertEquals("Mars, level 3", metadata.getString("description"));
		assertEquals(2.0, metadata.getDouble("coverImageAspectRatio"), 0.001);
		// owner and game are nested JSON held as strings inside the metadata, so each is parsed a
		// second time before its field is read.
		assertEquals("g01", new JSONObject(metadata.getString("owner")).getString("playerId"));
		assertEquals("Sample Space Game", new JSONObject(metadata.getString("game")).getString("displayName"));
	}

	@Test
	public void commitNewWithoutACoverFileFails() throws Exception
	{
		// A cover path that does not exist is expected to fail the whole commit, with success 0.0.
		assertEquals(0.0, event(call("GooglePlayServices_SavedGames_commitNew", "slot1", "d", "x", "/no/such/cover.png"), "SavedGames_commitNew").get("success"));
	}

	@Test
	public void loadListsEverySnapshot() throws Exception
	{
		commitNew("slot1", "a");
		commitNew("slot2", "b");
		// The expected order is one start event, then one load event per committed snapshot (two
		// here), then an end event.
		List<Map<String, Object>> events = call("GooglePlayServices_SavedGames_load", 1.0);
		assertEquals(Arrays.asList("SavedGames_load_start", "SavedGames_load", "SavedGames_load", "SavedGames_load_end"), names(events));
	}

	@Test
	public void openGivesTheDataAndFailsOnUnknownNames() throws Exception
	{
		commitNew("slot1", "{\"hp\":40}");
		Map<String, Object> opened = event(call("GooglePlayServices_SavedGames_open", "slot1"), "SavedGames_open");
		assertEquals("{\"hp\":40}", opened.get("data"));
		assertEquals("slot1", json(opened, "snapshotMetadata").getString("uniqueName"));
		// An unknown name is expected to give an open event with success 0.0, not an exception.
		assertEquals(0.0, event(call("GooglePlayServices_SavedGames_open", "slot9"), "SavedGames_open").get("success"));
	}

	@Test
	public void commitAndCloseReplacesTheDataAndDiscardKeepsIt() throws Exception
	{
		commitNew("slot1", "old");
		call("GooglePlayServices_SavedGames_open", "slot1");
		assertEquals(1.0, event(call("GooglePlayServices_SavedGames_commitAndClose", "slot1", "later", "new", cover()), "SavedGames_commitAndClose").get("success"));
		assertEquals("new", event(call("GooglePlayServices_SavedGames_open", "slot1"), "SavedGames_open").get("data"));
		// Discarding after the commit is still expected to succeed, and the open below checks that
		// the discard did not undo the committed data.
		assertEquals(1.0, event(call("GooglePlayServices_SavedGames_discardAndClose", "slot1"), "SavedGames_discardAndClose").get("success"));
		assertEquals("new", event(call("GooglePlayServices_SavedGames_open", "slot1"), "SavedGames_open").get("data"));
	}

	@Test
	public void deleteSendsTheSnapshotIdAndDropsIt() throws Exception
	{
		commitNew("slot1", "a");
		Map<String, Object> deleted = event(call("GooglePlayServices_SavedGames_delete", "slot1"), "SavedGames_delete");
		assertEquals(1.0, deleted.get("success"));
		// Only the presence of snapshotID is checked, not its value.
		assertTrue(deleted.containsKey("snapshotID"));
		// After the delete, load is expected to list just the start and end events, with no
		// snapshot event between them.
		assertEquals(Arrays.asList("SavedGames_load_start", "SavedGames_load_end"), names(call("GooglePlayServices_SavedGames_load", 1.0)));
	}

	@Test
	public void savedGamesScreenOffersANewGameThenOpensTheNewest() throws Exception
	{
		host.call("GooglePlayServices_SavedGames_showSavedGamesUI", "Saves", 1.0, 1.0, 5.0);
		// 9009 is the value startedScreen is expected to report for this screen.
		assertEquals(9009, startedScreen());
		host.answer(true);
		// With no snapshot committed yet, confirming the screen is expected to give only a
		// SavedGames_new event.
		assertEquals(Arrays.asList("SavedGames_new"), names(host.events()));
		commitNew("slot1", "first");
		commitNew("slot2", "second");
		host.call("GooglePlayServices_SavedGames_showSavedGamesUI", "Saves", 1.0, 1.0, 5.0);
		host.answer(true);
		// With two snapshots, confirming is expected to open slot2, the later commit, and to send
		// its data.
		assertEquals("second", event(host.events(), "SavedGames_open").get("data"));
		host.call("GooglePlayServices_SavedGames_showSavedGamesUI", "Saves", 0.0, 0.0, 5.0);
		// Here the first two numeric arguments are 0.0 and the screen is cancelled, and no event
		// at all is expected.
		host.answer(false);
		assertTrue(host.events().isEmpty());
	}

	@Test
	public void localPathIsTheAppsDataFolder() throws Exception
	{
		assertEquals(host.activity.getApplicationInfo().dataDir, host.call("GooglePlayServices_localPath"));
	}
}
