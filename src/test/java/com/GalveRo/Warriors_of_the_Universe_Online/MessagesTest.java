/*
 * Checks real-time messages in a room of the signed-in player and two other players' devices.
 * joinRoom builds the room through the game's own create call and has each device accept its
 * newest invitation. It then takes the room id from a device's room and drains the events, so each
 * test sees only its own. Devices record what their callbacks heard as text, so arrival is checked
 * by string.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.RealTimeMultiplayerClient;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MessagesTest extends GameCase
{
	private Device boris;
	private Device chen;
	private String roomId;

	/** A room of the player, Boris and Chen, all joined. */
	private void joinRoom() throws Exception
	{
		// The friends list is JSON with a list key, inviting g02 and g03, who join next.
		call("RealTimeMultiplayer_create", 0.0, 0.0, 0.0, "{\"list\":[\"g02\",\"g03\"]}", 0.0);
		boris = new Device("g02");
		boris.join();
		chen = new Device("g03");
		chen.join();
		// Device keeps the last Room its callbacks were given, which by now carries the joined
		// room's id.
		roomId = boris.room.getRoomId();
		host.events();
	}

	@Test
	public void reliableMessageReachesTheParticipantAndIsConfirmed() throws Exception
	{
		joinRoom();
		// A non-ASCII payload checks that the text reaches the device intact as UTF-8.
		Map<String, Object> sent = event(call("RealTimeMultiplayer_sendReliableMessage", "attack: ⚔", roomId, "p_g02"), "RealTimeMultiplayer_MessageSent");
		assertEquals(0.0, sent.get("statusCode"));
		assertEquals("p_g02", sent.get("recipientParticipantId"));
		assertTrue((Double)sent.get("tokenId") > 0);
		assertTrue(boris.heard.contains("onRealTimeMessageReceived attack: ⚔ from p_g01"));
	}

	@Test
	public void reliableMessageToSomeoneOutsideTheRoomFails() throws Exception
	{
		joinRoom();
		Map<String, Object> sent = event(call("RealTimeMultiplayer_sendReliableMessage", "hi", roomId, "p_g04"), "RealTimeMultiplayer_MessageSent");
		// p_g04 is not a participant of this room, so the send reports a status other than 0.
		assertNotEquals(0.0, sent.get("statusCode"));
	}

	@Test
	public void unreliableMessagesGoToOneOrToAllOthersWithoutConfirmation() throws Exception
	{
		joinRoom();
		// Unreliable sends give the game no event at all, so the returned list stays empty.
		assertTrue(call("RealTimeMultiplayer_sendUnreliableMessage", "pos 1", roomId, "p_g03").isEmpty());
		assertTrue(chen.heard.contains("onRealTimeMessageReceived pos 1 from p_g01"));
		assertTrue(call("RealTimeMultiplayer_sendUnreliableMessageToOthers", "pos 2", roomId).isEmpty());
		assertTrue(boris.heard.contains("onRealTimeMessageReceived pos 2 from p_g01"));
		assertTrue(chen.heard.contains("onRealTimeMessageReceived pos 2 from p_g01"));
	}

	@Test
	public void messagesFromOthersReachTheGame() throws Exception
	{
		joinRoom();
		boris.client.sendUnreliableMessage("dodge".getBytes(StandardCharsets.UTF_8), roomId, "p_g01");
		chen.client.sendReliableMessage("block".getBytes(StandardCharsets.UTF_8), roomId, "p_g01", new RealTimeMultiplayerClient.ReliableMessageSentCallback()
		{
			@Override
			public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId)
			{
			}
		});
		// The devices' sends go around Host.call, which is what idles the main looper after a
		// call, so nothing is delivered until this idle runs.
		host.idle();
		List<Map<String, Object>> events = host.events();
		assertEquals(Arrays.asList("RealTimeMultiplayer_MessageReceived", "RealTimeMultiplayer_MessageReceived"), names(events));
		assertEquals("dodge", events.get(0).get("messageData"));
		assertEquals("p_g02", events.get(0).get("senderParticipantId"));
		// The two messages arrive in the order sent, and isReliable tells the two kinds apart as
		// 0.0 and 1.0.
		assertEquals(0.0, events.get(0).get("isReliable"));
		assertEquals("block", events.get(1).get("messageData"));
		assertEquals(1.0, events.get(1).get("isReliable"));
	}
}
