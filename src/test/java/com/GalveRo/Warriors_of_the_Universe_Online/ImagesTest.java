/*
 * Checks that UriToPath copies the image behind a URI into a file. It reports the file through an
 * event tagged with the same index the call returned.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class ImagesTest extends GameCase
{
	@Test
	public void uriToPathSavesThePlayersImageAsAPng() throws Exception
	{
		String icon = new JSONObject((String)host.call("GooglePlayServices_getAccount")).getString("photoUrl");
		assertEquals(1.0, host.call("GooglePlayServices_UriToPath", icon));
		Map<String, Object> saved = event(host.events(), "UriToPath");
		assertEquals(1.0, saved.get("success"));
		assertEquals(1.0, saved.get("ind"));
		File file = new File((String)saved.get("path"));
		// The file lands in an app_profile directory and decodes as a bitmap 32 pixels wide.
		assertEquals("app_profile", file.getParentFile().getName());
		assertEquals(32, BitmapFactory.decodeFile(file.getPath()).getWidth());
		// Each call gets the next index: the first call in a fresh game returns 1, this second one
		// 2.
		assertEquals(2.0, host.call("GooglePlayServices_UriToPath", icon));
	}

	@Test
	public void uriThatCantBeOpenedFailsWithItsIndex() throws Exception
	{
		host.call("GooglePlayServices_UriToPath", "file:///no/such/image.png");
		Map<String, Object> failed = event(host.events(), "UriToPath");
		assertEquals(0.0, failed.get("success"));
		assertEquals(1.0, failed.get("ind"));
		// A failed copy still reports its index but carries no path.
		assertTrue(!failed.containsKey("path"));
	}
}
