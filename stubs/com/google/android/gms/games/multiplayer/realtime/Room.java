// Stand-in for Play Games' Room: a real-time room, its participants, and the room configs of those that play in this process.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Room
{
	public static final int ROOM_STATUS_INVITING = 0;
	public static final int ROOM_STATUS_AUTO_MATCHING = 1;
	public static final int ROOM_STATUS_ACTIVE = 3;
	private final String roomId;
	private final String creatorId;
	private final String description;
	private final int variant;
	private final long creationTimestamp = System.currentTimeMillis();
	private int status;
	/** The participants by participant id, in the order they came in. */
	public final Map<String, Participant> participants = new LinkedHashMap<String, Participant>();
	/** The room config of each participant that plays in this process, by participant id. */
	public final Map<String, RoomConfig> configs = new LinkedHashMap<String, RoomConfig>();

	public Room(String roomId, Participant creator, RoomConfig creatorConfig, int status)
	{
		this.roomId = roomId;
		this.creatorId = creator.getParticipantId();
		this.description = creator.getPlayer().getDisplayName() + "'s room";
		this.variant = creatorConfig.getVariant();
		this.status = status;
		participants.put(creatorId, creator);
		configs.put(creatorId, creatorConfig);
	}

	public String getRoomId()
	{
		return roomId;
	}

	public String getCreatorId()
	{
		return creatorId;
	}

	public String getDescription()
	{
		return description;
	}

	public int getVariant()
	{
		return variant;
	}

	public long getCreationTimestamp()
	{
		return creationTimestamp;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	/** No auto-match pool fills rooms here, so there is no wait to estimate: -1. */
	public int getAutoMatchWaitEstimateSeconds()
	{
		return -1;
	}

	public ArrayList<String> getParticipantIds()
	{
		return new ArrayList<String>(participants.keySet());
	}

	public Participant getParticipant(String participantId)
	{
		Participant participant = participants.get(participantId);
		if (participant == null)
		{
			throw new IllegalStateException("Participant " + participantId + " is not in room " + roomId);
		}
		return participant;
	}
}
