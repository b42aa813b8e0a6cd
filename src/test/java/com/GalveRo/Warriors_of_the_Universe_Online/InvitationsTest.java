/*
 * Checks how invitations from other players reach the game. Device objects play other players'
 * devices, which create rooms inviting g01, the signed-in player, and the tests read the events
 * that follow. Nested fields arrive as JSON strings inside JSON strings, so each level is parsed
 * again.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.Invitation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class InvitationsTest extends GameCase
{
	@Test
	public void invitationsReachThePlayerAndGoAwayWithTheRoom() throws Exception
	{
		Device boris = new Device("g02");
		// The variant set on the creator's room shows up in the invitation the player receives.
		boris.builder.setVariant(3);
		boris.create("g01");
		JSONObject invitation = json(event(host.events(), "onInvitationReceived"), "invitation");
		assertEquals(3, invitation.getInt("variant"));
		assertEquals("Sample Space Game", new JSONObject(invitation.getString("game")).getString("displayName"));
		JSONObject inviter = new JSONObject(invitation.getString("inviter"));
		assertEquals("g02", new JSONObject(inviter.getString("player")).getString("playerId"));
		// Once the inviter leaves, the game is told the invitation is gone, under the same id.
		boris.client.leave(null, boris.room.getRoomId());
		host.idle();
		assertEquals(invitation.getString("invitationId"), event(host.events(), "onInvitationRemoved").get("invitationId"));
	}

	@Test
	public void loadInvitationsListsThePendingOnes() throws Exception
	{
		new Device("g02").create("g01");
		new Device("g03").create("g01");
		// Drains the two onInvitationReceived events, so only the load's own events are compared.
		host.events();
		List<Map<String, Object>> events = call("GooglePlayServices_loadInvitations", 10.0);
		assertEquals(Arrays.asList("loadInvitations_start", "loadInvitations", "loadInvitations", "loadInvitations_end"), names(events));
	}

	@Test
	public void inboxHandsBackTheInvitationOrNothing() throws Exception
	{
		new Device("g02").create("g01");
		host.events();
		host.call("GooglePlayServices_showInvitationInbox");
		assertEquals(9008, startedScreen());
		// Confirming hands back the intent the inbox was started with, and the game reads the
		// chosen invitation from it. new Device("g01") is used only to look up g01's newest
		// invitation id.
		host.answer(true);
		Map<String, Object> chosen = event(host.events(), "showInvitationInbox");
		assertEquals(1.0, chosen.get("success"));
		assertEquals(new Device("g01").invitationId(), json(chosen, "invitation").getString("invitationId"));
		host.call("GooglePlayServices_showInvitationInbox");
		host.answer(false);
		assertEquals(0.0, event(host.events(), "showInvitationInbox").get("success"));
	}

	@Test
	public void aGameStartedFromAnInvitationReportsItAfterSignIn() throws Exception
	{
		new Device("g02").create("g01");
		Invitation invitation = service().invitations.get(0);
		// A launch intent carrying an invitation extra makes the game report that invitation right
		// after the sign-in event, in that order.
		host = new Host(new Intent().putExtra("invitation", invitation));
		List<Map<String, Object>> events = host.events();
		assertEquals(Arrays.asList("signIn", "Invitation_signIn"), names(events));
		assertEquals(invitation.getInvitationId(), json(events.get(1), "invitation").getString("invitationId"));
	}

	@Test
	public void declineTellsTheRoom() throws Exception
	{
		Device boris = new Device("g02");
		boris.create("g01", "g03");
		assertEquals(1.0, event(call("RealTimeMultiplayer_declineInvitation", new Device("g01").invitationId()), "RealTimeMultiplayer_declineInvitation").get("success"));
		// Participant ids are the player id with a p_ prefix, so g01 declining is heard as p_g01.
		assertTrue(boris.heard.contains("onPeerDeclined [p_g01]"));
		// inv-none matches no invitation, so the decline fails.
		assertEquals(0.0, event(call("RealTimeMultiplayer_declineInvitation", "inv-none"), "RealTimeMultiplayer_declineInvitation").get("success"));
	}

	@Test
	public void dismissedInvitationsAreNoLongerLoaded() throws Exception
	{
		new Device("g02").create("g01");
		assertEquals(1.0, event(call("RealTimeMultiplayer_dismissInvitation", new Device("g01").invitationId()), "RealTimeMultiplayer_dismissInvitation").get("success"));
		// After the dismissal, the load returns only its _start and _end events.
		assertEquals(Arrays.asList("loadInvitations_start", "loadInvitations_end"), names(call("GooglePlayServices_loadInvitations", 10.0)));
		assertEquals(0.0, event(call("RealTimeMultiplayer_dismissInvitation", "inv-none"), "RealTimeMultiplayer_dismissInvitation").get("success"));
	}
}
