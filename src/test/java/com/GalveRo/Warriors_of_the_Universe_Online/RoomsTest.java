/*
 * Checks room creation, joining and leaving. The game's create call takes two auto-match counts,
 * another number, a friends list as JSON with a list key, and a variant. Room and participant data
 * arrive as nested JSON strings. currentRoom reports the game's room, or {} before there is one.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class RoomsTest extends GameCase
{
	@Test
	public void createInvitesTheFriendsAndReportsTheRoom() throws Exception
	{
		assertEquals("{}", host.call("RealTimeMultiplayer_Room_currentRoom"));
		List<Map<String, Object>> events = call("RealTimeMultiplayer_create", 0.0, 0.0, 0.0, "{\"list\":[\"g02\",\"g03\"]}", 2.0);
		// Events come in this order: the call's own result, then the created room, then the
		// invited peers.
		assertEquals(Arrays.asList("RealTimeMultiplayer_create", "RealTimeMultiplayer_onRoomCreated", "RealTimeMultiplayer_onPeerInvitedToRoom"), names(events));
		assertEquals(1.0, events.get(0).get("success"));
		JSONObject room = json(events.get(1), "room");
		assertEquals("p_g01", room.getString("creatorId"));
		assertEquals(2, room.getInt("variant"));
		JSONObject participants = new JSONObject(room.getString("participants"));
		// The creator's participant id comes first, followed by the invitees in list order. Each
		// participant's entry is keyed by that id.
		assertEquals("[\"p_g01\",\"p_g02\",\"p_g03\"]", participants.getJSONArray("list").toString());
		assertEquals("Boris Lind", new JSONObject(new JSONObject(participants.getString("p_g02")).getString("player")).getString("displayName"));
		assertEquals("[\"p_g02\",\"p_g03\"]", events.get(2).get("participantIds"));
		assertEquals(room.getString("roomId"), new JSONObject((String)host.call("RealTimeMultiplayer_Room_currentRoom")).getString("roomId"));
	}

	@Test
	public void textThatIsNotAFriendsListCreatesARoomWithoutInvitees() throws Exception
	{
		// Text that doesn't parse as a friends list is not an error: the room holds only the
		// creator, and no peer-invited event follows.
		List<Map<String, Object>> events = call("RealTimeMultiplayer_create", 0.0, 0.0, 0.0, "nobody", 0.0);
		assertEquals(Arrays.asList("RealTimeMultiplayer_create", "RealTimeMultiplayer_onRoomCreated"), names(events));
		JSONObject participants = new JSONObject(json(events.get(1), "room").getString("participants"));
		assertEquals("[\"p_g01\"]", participants.getJSONArray("list").toString());
	}

	@Test
	public void autoMatchCountsOtherThanZeroSetCriteria() throws Exception
	{
		// Auto-match counts of 1 and 3 add the auto-matching event.
		assertTrue(names(call("RealTimeMultiplayer_create", 1.0, 3.0, 0.0, "{}", 0.0)).contains("RealTimeMultiplayer_onRoomAutoMatching"));
	}

	@Test
	public void joinEntersTheInvitersRoomAndTheInviterHearsIt() throws Exception
	{
		Device boris = new Device("g02");
		boris.create("g01");
		host.events();
		// new Device("g01") only supplies the id of the player's newest invitation, the one
		// Boris's room sent.
		List<Map<String, Object>> events = call("RealTimeMultiplayer_join", new Device("g01").invitationId());
		assertEquals(1.0, events.get(0).get("success"));
		assertEquals("RealTimeMultiplayer_onJoinedRoom", events.get(1).get("event"));
		assertEquals(boris.room.getRoomId(), json(events.get(1), "room").getString("roomId"));
		assertTrue(names(events).contains("RealTimeMultiplayer_onRoomConnected"));
		// Boris's callbacks record peer lists in brackets, so the text must match exactly.
		assertTrue(boris.heard.containsAll(Arrays.asList("onPeerJoined [p_g01]", "onPeersConnected [p_g01]", "onRoomConnected")));
		assertEquals(0.0, event(call("RealTimeMultiplayer_join", "inv-none"), "RealTimeMultiplayer_join").get("success"));
	}

	@Test
	public void leaveLeavesTheRoomAndTheOthersHearIt() throws Exception
	{
		call("RealTimeMultiplayer_create", 0.0, 0.0, 0.0, "{\"list\":[\"g02\"]}", 0.0);
		Device boris = new Device("g02");
		boris.join();
		String roomId = boris.room.getRoomId();
		// Boris has joined, so the player leaving reaches him as onPeerLeft.
		List<Map<String, Object>> events = call("RealTimeMultiplayer_leave", roomId);
		assertEquals(1.0, event(events, "RealTimeMultiplayer_leave").get("success"));
		assertEquals(roomId, event(events, "RealTimeMultiplayer_onLeftRoom").get("roomId"));
		assertTrue(boris.heard.contains("onPeerLeft [p_g01]"));
		// Leaving the same room a second time fails with success 0.0.
		assertEquals(0.0, event(call("RealTimeMultiplayer_leave", roomId), "RealTimeMultiplayer_leave").get("success"));
	}
}
