/*
 * Builds its own Host under Robolectric rather than using GameCase. One test expects start-up to
 * produce a single successful signIn event. The other feeds JSON call lines to host.run and checks
 * the printed lines for a return value, a toast and an event.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void resumingTheCreatedActivitySignsInSilently()
	{
		Host host = new Host(null);
		List<Map<String, Object>> events = host.events();
		assertEquals(1, events.size());
		assertEquals("signIn", events.get(0).get("event"));
		assertEquals(1.0, events.get(0).get("success"));
	}

	@Test
	public void callsFileLinesPrintReturnsEventsAndToasts()
	{
		Host host = new Host(null);
		host.events();
		assertEquals(Arrays.asList("return 1.0"), host.run("[\"GooglePlayServices_isSignedIn\"]"));
		assertEquals(Arrays.asList("toast hi"), host.run("[\"GooglePlayServices_userMessage\", \"hi\"]"));
		host.run("[\"GooglePlayServices_startSignInIntent\"]");
		// Cancelling the screen that the previous line started prints the signIn event as one JSON
		// line, with success written as the integer 0.
		assertEquals(Arrays.asList("{\"type\":\"GooglePlayServices\",\"event\":\"signIn\",\"success\":0}"), host.run("[\"cancel\"]"));
	}
}
