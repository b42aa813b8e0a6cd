// Stand-in for Play Games' RealTimeMultiplayerClient: real-time rooms, their invitations and messages, kept by the stand-in service.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RealTimeMultiplayerClient extends PlayGamesClient
{
	/** The status of a reliable message that did not reach its recipient. */
	public static final int STATUS_MESSAGE_NOT_DELIVERED = 7001;
	private static int nextToken = 1;

	RealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account)
	{
		super(activity, account);
	}

	/** Creates a room with the player in it and the invited players invited; each of them gets an invitation. */
	public Task<Void> create(final RoomConfig config)
	{
		if (player == null)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		for (String playerId : config.getInvitedPlayerIds())
		{
			if (!service.players.containsKey(playerId) || playerId.equals(player.getPlayerId()))
			{
				return PlayGamesService.failed("Can't invite player " + playerId);
			}
		}
		final Bundle autoMatch = config.getAutoMatchCriteria();
		final Room room = new Room("room-" + service.nextId(), new Participant(player, Participant.STATUS_JOINED), config,
				autoMatch == null ? Room.ROOM_STATUS_INVITING : Room.ROOM_STATUS_AUTO_MATCHING);
		final List<String> invited = new ArrayList<String>();
		final List<Invitation> invitations = new ArrayList<Invitation>();
		for (String playerId : config.getInvitedPlayerIds())
		{
			Participant participant = new Participant(service.players.get(playerId), Participant.STATUS_INVITED);
			room.participants.put(participant.getParticipantId(), participant);
			invited.add(participant.getParticipantId());
			invitations.add(new Invitation("inv-" + service.nextId(), service.game, room, playerId, autoMatch == null ? 0 : autoMatch.getInt("max_automatch_players")));
		}
		service.rooms.put(room.getRoomId(), room);
		service.invitations.addAll(invitations);
		Task<Void> task = PlayGamesService.done(null);
		PlayGamesService.later(new Runnable()
		{
			@Override
			public void run()
			{
				config.getRoomUpdateCallback().onRoomCreated(0, room);
				RoomStatusUpdateCallback status = config.getRoomStatusUpdateCallback();
				if (status != null && !invited.isEmpty())
				{
					status.onPeerInvitedToRoom(room, invited);
				}
				if (status != null && autoMatch != null)
				{
					status.onRoomAutoMatching(room);
				}
				// Every invitee's callback registered with this one in-memory service hears of the
				// invitation on this device, whereas in Play Games an invitation reaches the
				// invited player's own device.
				for (Invitation invitation : invitations)
				{
					InvitationCallback callback = service.invitationCallbacks.get(invitation.getInviteeId());
					if (callback != null)
					{
						callback.onInvitationReceived(invitation);
					}
				}
			}
		});
		return task;
	}

	/** Accepts the player's invitation: the player joins its room, which is active once no one invited is left to answer. */
	public Task<Void> join(final RoomConfig config)
	{
		Invitation invitation = take(config.getInvitationId());
		if (invitation == null)
		{
			return PlayGamesService.failed("No pending invitation " + config.getInvitationId());
		}
		final Room room = invitation.getRoom();
		final Participant joined = participant(room);
		joined.setStatus(Participant.STATUS_JOINED);
		room.configs.put(joined.getParticipantId(), config);
		final boolean active = answered(room);
		if (active)
		{
			room.setStatus(Room.ROOM_STATUS_ACTIVE);
		}
		Task<Void> task = PlayGamesService.done(null);
		PlayGamesService.later(new Runnable()
		{
			@Override
			public void run()
			{
				config.getRoomUpdateCallback().onJoinedRoom(0, room);
				List<String> ids = Collections.singletonList(joined.getParticipantId());
				for (Map.Entry<String, RoomConfig> other : room.configs.entrySet())
				{
					RoomStatusUpdateCallback status = other.getValue().getRoomStatusUpdateCallback();
					if (status != null && other.getValue() != config)
					{
						status.onPeerJoined(room, ids);
						status.onPeersConnected(room, ids);
						status.onP2PConnected(joined.getParticipantId());
					}
					else if (status != null)
					{
						status.onConnectedToRoom(room);
					}
				}
				for (RoomConfig each : active ? room.configs.values() : new ArrayList<RoomConfig>())
				{
					each.getRoomUpdateCallback().onRoomConnected(0, room);
				}
			}
		});
		return task;
	}

	/** Declines the player's invitation: the room's participants hear of it. */
	public Task<Void> declineInvitation(String invitationId)
	{
		Invitation invitation = take(invitationId);
		if (invitation == null)
		{
			return PlayGamesService.failed("No pending invitation " + invitationId);
		}
		final Room room = invitation.getRoom();
		final String declined = Participant.idOf(player.getPlayerId());
		room.participants.get(declined).setStatus(Participant.STATUS_DECLINED);
		Task<Void> task = PlayGamesService.done(null);
		PlayGamesService.later(new Runnable()
		{
			@Override
			public void run()
			{
				for (RoomConfig other : room.configs.values())
				{
					if (other.getRoomStatusUpdateCallback() != null)
					{
						other.getRoomStatusUpdateCallback().onPeerDeclined(room, Collections.singletonList(declined));
					}
				}
			}
		});
		return task;
	}

	/** Puts the player's invitation away unanswered: it is no longer pending, and the room is not told. */
	public Task<Void> dismissInvitation(String invitationId)
	{
		return take(invitationId) == null ? PlayGamesService.<Void>failed("No pending invitation " + invitationId) : PlayGamesService.<Void>done(null);
	}

	/** The player leaves the room; when no one is left in it, it closes and its pending invitations go away. */
	public Task<Void> leave(RoomConfig config, final String roomId)
	{
		final Room room = service.rooms.get(roomId);
		final Participant left = participant(room);
		if (left == null || left.getStatus() != Participant.STATUS_JOINED)
		{
			return PlayGamesService.failed("Not in room " + roomId);
		}
		left.setStatus(Participant.STATUS_LEFT);
		final RoomConfig leaving = room.configs.remove(left.getParticipantId());
		final List<Invitation> removed = new ArrayList<Invitation>();
		if (room.configs.isEmpty())
		{
			service.rooms.remove(roomId);
			for (Invitation invitation : service.invitations)
			{
				if (invitation.getRoom() == room)
				{
					removed.add(invitation);
				}
			}
			service.invitations.removeAll(removed);
		}
		Task<Void> task = PlayGamesService.done(null);
		PlayGamesService.later(new Runnable()
		{
			@Override
			public void run()
			{
				if (leaving != null && leaving.getRoomStatusUpdateCallback() != null)
				{
					leaving.getRoomStatusUpdateCallback().onDisconnectedFromRoom(room);
				}
				if (leaving != null)
				{
					leaving.getRoomUpdateCallback().onLeftRoom(0, roomId);
				}
				List<String> ids = Collections.singletonList(left.getParticipantId());
				for (RoomConfig other : room.configs.values())
				{
					RoomStatusUpdateCallback status = other.getRoomStatusUpdateCallback();
					if (status != null)
					{
						status.onPeerLeft(room, ids);
						status.onPeersDisconnected(room, ids);
						status.onP2PDisconnected(left.getParticipantId());
					}
				}
				for (Invitation invitation : removed)
				{
					InvitationCallback callback = service.invitationCallbacks.get(invitation.getInviteeId());
					if (callback != null)
					{
						callback.onInvitationRemoved(invitation.getInvitationId());
					}
				}
			}
		});
		return task;
	}

	/** The select-players screen; confirming it hands back other players, up to the maximum, and the auto-match counts for the places left. */
	public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch)
	{
		if (player == null)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		ArrayList<String> chosen = new ArrayList<String>();
		for (String playerId : service.players.keySet())
		{
			if (chosen.size() < maxPlayers && !playerId.equals(player.getPlayerId()))
			{
				chosen.add(playerId);
			}
		}
		return PlayGamesService.done(PlayGamesService.screen("selectOpponents")
				.putStringArrayListExtra("players", chosen)
				.putExtra("min_automatch_players", allowAutomatch ? Math.max(0, minPlayers - chosen.size()) : 0)
				.putExtra("max_automatch_players", allowAutomatch ? maxPlayers - chosen.size() : 0));
	}

	public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart)
	{
		if (player == null || room == null || service.rooms.get(room.getRoomId()) != room)
		{
			return PlayGamesService.failed("No such room");
		}
		return PlayGamesService.done(PlayGamesService.screen("waitingRoom").putExtra("roomId", room.getRoomId()).putExtra("minParticipants", minParticipantsToStart));
	}

	/** Sends the message to one participant; the callback hears whether it arrived, under the token returned. */
	public int sendReliableMessage(byte[] messageData, String roomId, final String recipientParticipantId, final ReliableMessageSentCallback callback)
	{
		final int token = nextToken++;
		final boolean sent = send(messageData, roomId, recipientParticipantId, true);
		PlayGamesService.later(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onRealTimeMessageSent(sent ? 0 : STATUS_MESSAGE_NOT_DELIVERED, token, recipientParticipantId);
			}
		});
		return token;
	}

	/**
	 * Returns nothing, where Play Games returns a Task; a message that send accepts is always
	 * delivered here, in order, though the library lets unreliable messages be lost or reordered,
	 * and its length is not checked against the 1168-byte limit.
	 */
	public void sendUnreliableMessage(byte[] messageData, String roomId, String recipientParticipantId)
	{
		send(messageData, roomId, recipientParticipantId, false);
	}

	/**
	 * Like sendUnreliableMessage, this returns nothing where Play Games returns a Task, and every
	 * message to a connected participant arrives.
	 */
	public void sendUnreliableMessageToOthers(byte[] messageData, String roomId)
	{
		Room room = service.rooms.get(roomId);
		for (String participantId : room == null ? new ArrayList<String>() : room.getParticipantIds())
		{
			if (player != null && !participantId.equals(Participant.idOf(player.getPlayerId())))
			{
				send(messageData, roomId, participantId, false);
			}
		}
	}

	/** Delivers the message to the recipient's listener, when both it and the player are connected to the room. */
	private boolean send(byte[] messageData, String roomId, String recipientParticipantId, boolean reliable)
	{
		Room room = service.rooms.get(roomId);
		Participant sender = participant(room);
		Participant recipient = room == null ? null : room.participants.get(recipientParticipantId);
		if (messageData == null || sender == null || recipient == null || sender == recipient || !sender.isConnectedToRoom() || !recipient.isConnectedToRoom())
		{
			return false;
		}
		final RoomConfig config = room.configs.get(recipientParticipantId);
		final RealTimeMessage message = new RealTimeMessage(sender.getParticipantId(), messageData, reliable);
		if (config != null && config.getOnMessageReceivedListener() != null)
		{
			PlayGamesService.later(new Runnable()
			{
				@Override
				public void run()
				{
					config.getOnMessageReceivedListener().onRealTimeMessageReceived(message);
				}
			});
		}
		return true;
	}

	/** The player's participant in the room; null when there is no room or no player is signed in. */
	private Participant participant(Room room)
	{
		return room == null || player == null ? null : room.participants.get(Participant.idOf(player.getPlayerId()));
	}

	/** Takes the player's pending invitation of that id out of the pending ones; null when there is none. */
	private Invitation take(String invitationId)
	{
		for (Invitation invitation : service.invitations)
		{
			if (player != null && invitation.getInvitationId().equals(invitationId) && invitation.getInviteeId().equals(player.getPlayerId()))
			{
				service.invitations.remove(invitation);
				return invitation;
			}
		}
		return null;
	}

	/** Whether no one in the room is still invited without answering. */
	private static boolean answered(Room room)
	{
		for (Participant participant : room.participants.values())
		{
			if (participant.getStatus() == Participant.STATUS_INVITED)
			{
				return false;
			}
		}
		return true;
	}

	public interface ReliableMessageSentCallback
	{
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}
}
