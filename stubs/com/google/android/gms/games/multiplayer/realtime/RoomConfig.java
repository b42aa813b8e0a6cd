// Stand-in for Play Games' RoomConfig: what a create or join asks for, and the callbacks that hear of the room.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig
{
	private final RoomUpdateCallback roomUpdateCallback;
	private RoomStatusUpdateCallback roomStatusUpdateCallback;
	private OnRealTimeMessageReceivedListener messageReceivedListener;
	private int variant = -1;
	private final ArrayList<String> invitedPlayerIds = new ArrayList<String>();
	private Bundle autoMatchCriteria;
	private String invitationId;

	private RoomConfig(RoomUpdateCallback roomUpdateCallback)
	{
		this.roomUpdateCallback = roomUpdateCallback;
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask)
	{
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static Builder builder(RoomUpdateCallback roomUpdateCallback)
	{
		return new Builder(new RoomConfig(roomUpdateCallback));
	}

	public RoomUpdateCallback getRoomUpdateCallback()
	{
		return roomUpdateCallback;
	}

	public RoomStatusUpdateCallback getRoomStatusUpdateCallback()
	{
		return roomStatusUpdateCallback;
	}

	public OnRealTimeMessageReceivedListener getOnMessageReceivedListener()
	{
		return messageReceivedListener;
	}

	public int getVariant()
	{
		return variant;
	}

	public ArrayList<String> getInvitedPlayerIds()
	{
		return invitedPlayerIds;
	}

	public Bundle getAutoMatchCriteria()
	{
		return autoMatchCriteria;
	}

	public String getInvitationId()
	{
		return invitationId;
	}

	public static class Builder
	{
		private final RoomConfig config;

		private Builder(RoomConfig config)
		{
			this.config = config;
		}

		public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener)
		{
			config.messageReceivedListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback)
		{
			config.roomStatusUpdateCallback = callback;
			return this;
		}

		public Builder setVariant(int variant)
		{
			config.variant = variant;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds)
		{
			config.invitedPlayerIds.addAll(playerIds);
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria)
		{
			config.autoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId)
		{
			config.invitationId = invitationId;
			return this;
		}

		public RoomConfig build()
		{
			return config;
		}
	}
}
