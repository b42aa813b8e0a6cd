// Stand-in for Play Games' RoomUpdateCallback: told of the player's own room requests.
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateCallback
{
	void onJoinedRoom(int statusCode, Room room);

	void onLeftRoom(int statusCode, String roomId);

	void onRoomConnected(int statusCode, Room room);

	void onRoomCreated(int statusCode, Room room);
}
