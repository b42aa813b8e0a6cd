// Stand-in for Play Games' RoomStatusUpdateCallback: told of what the room's participants do.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * This is an interface in this stub, while Play Games declares an abstract class.
 */
public interface RoomStatusUpdateCallback
{
	void onConnectedToRoom(Room room);

	void onDisconnectedFromRoom(Room room);

	void onRoomAutoMatching(Room room);

	void onRoomConnecting(Room room);

	void onP2PConnected(String participantId);

	void onP2PDisconnected(String participantId);

	void onPeerDeclined(Room room, List<String> participantIds);

	void onPeerInvitedToRoom(Room room, List<String> participantIds);

	void onPeerJoined(Room room, List<String> participantIds);

	void onPeerLeft(Room room, List<String> participantIds);

	void onPeersConnected(Room room, List<String> participantIds);

	void onPeersDisconnected(Room room, List<String> participantIds);
}
