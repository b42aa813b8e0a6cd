/*
 * Checks the screens that the multiplayer and video calls start. Each test starts a screen, checks
 * the number startedScreen reports, confirms or cancels it through host.answer, and then inspects
 * the result event that follows. The waiting-room test depends on order, because that screen is
 * refused until RealTimeMultiplayer_create has made a room.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class ScreensTest extends GameCase
{
	@Test
	public void selectOpponentsHandsBackPlayersAndAutoMatchCounts() throws Exception
	{
		assertEquals(1.0, event(call("RealTimeMultiplayer_getSelectOpponentsIntent", 2.0, 5.0, 1.0), "RealTimeMultiplayer_getSelectOpponentsIntent").get("success"));
		assertEquals(9006, startedScreen());
		host.answer(true);
		Map<String, Object> results = event(host.events(), "RealTimeMultiplayer_getSelectOpponentsIntent_results");
		assertEquals(1.0, results.get("success"));
		// The participants come back as a JSON string that wraps the player ids in a list field,
		// compared here character for character.
		assertEquals("{\"list\":[\"g02\",\"g03\",\"g04\"]}", results.get("participants"));
		assertEquals(0.0, results.get("minAutoPlayers"));
		assertEquals(2.0, results.get("maxAutoPlayers"));
	}

	@Test
	public void cancellingSelectOpponentsSendsTheResultCode() throws Exception
	{
		host.call("RealTimeMultiplayer_getSelectOpponentsIntent", 1.0, 1.0, 0.0);
		host.answer(false);
		Map<String, Object> results = event(host.events(), "RealTimeMultiplayer_getSelectOpponentsIntent_results");
		assertEquals(0.0, results.get("success"));
		// On cancel the result event carries resultCode 0.0 along with success 0.0.
		assertEquals(0.0, results.get("resultCode"));
	}

	@Test
	public void waitingRoomOpensOnceARoomExists() throws Exception
	{
		// No room exists yet, so the waiting-room call is expected to report failure and start no
		// screen.
		assertEquals(0.0, event(call("RealTimeMultiplayer_getWaitingRoomIntent", 2.0), "RealTimeMultiplayer_getWaitingRoomIntent").get("success"));
		// Creating a room with one invited player is what lets the second waiting-room call below
		// succeed.
		call("RealTimeMultiplayer_create", 0.0, 0.0, 0.0, "{\"list\":[\"g02\"]}", 0.0);
		assertEquals(1.0, event(call("RealTimeMultiplayer_getWaitingRoomIntent", 2.0), "RealTimeMultiplayer_getWaitingRoomIntent").get("success"));
		assertEquals(9007, startedScreen());
		host.answer(true);
		assertEquals(-1.0, event(host.events(), "RealTimeMultiplayer_getWaitingRoomIntent_results").get("resultCode"));
	}

	@Test
	public void videoOverlayStartsTheCaptureScreen() throws Exception
	{
		host.call("GooglePlayServices_VideoRecording_showVideoOverlay");
		assertEquals(9011, startedScreen());
	}
}
