// Stand-in for Play Games' Participant: a player's place in a real-time room.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public class Participant
{
	public static final int STATUS_INVITED = 1;
	public static final int STATUS_JOINED = 2;
	public static final int STATUS_DECLINED = 3;
	public static final int STATUS_LEFT = 4;
	private final String participantId;
	private final Player player;
	private int status;

	public Participant(Player player, int status)
	{
		this.participantId = idOf(player.getPlayerId());
		this.player = player;
		this.status = status;
	}

	/** The participant id of a player in any room of the stand-in. */
	public static String idOf(String playerId)
	{
		return "p_" + playerId;
	}

	public String getParticipantId()
	{
		return participantId;
	}

	public Player getPlayer()
	{
		return player;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public boolean isConnectedToRoom()
	{
		// Joined counts as connected here, whereas the real client tracks the connection apart
		// from the status.
		return status == STATUS_JOINED;
	}

	/** A match's outcome for the participant; a real-time room has none. */
	public Result getResult()
	{
		return null;
	}

	public static class Result
	{
		private final int result;
		private final int placing;

		public Result(int result, int placing)
		{
			this.result = result;
			this.placing = placing;
		}

		public int getResult()
		{
			return result;
		}

		public int getPlacing()
		{
			return placing;
		}
	}
}
