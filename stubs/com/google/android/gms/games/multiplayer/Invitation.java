// Stand-in for Play Games' Invitation: an invitation of one player to a real-time room.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.PlayGamesService;
import com.google.android.gms.games.multiplayer.realtime.Room;

public class Invitation implements Parcelable
{
	private final String invitationId;
	private final Game game;
	private final Room room;
	private final Participant inviter;
	private final String inviteeId;
	private final int availableAutoMatchSlots;
	private final long creationTimestamp = System.currentTimeMillis();

	public Invitation(String invitationId, Game game, Room room, String inviteeId, int availableAutoMatchSlots)
	{
		this.invitationId = invitationId;
		this.game = game;
		this.room = room;
		this.inviter = room.getParticipant(room.getCreatorId());
		this.inviteeId = inviteeId;
		this.availableAutoMatchSlots = availableAutoMatchSlots;
	}

	public String getInvitationId()
	{
		return invitationId;
	}

	public Game getGame()
	{
		return game;
	}

	public Room getRoom()
	{
		return room;
	}

	public Participant getInviter()
	{
		return inviter;
	}

	/** The player id of the invited player. */
	public String getInviteeId()
	{
		return inviteeId;
	}

	public int getAvailableAutoMatchSlots()
	{
		return availableAutoMatchSlots;
	}

	public long getCreationTimestamp()
	{
		return creationTimestamp;
	}

	/** Invitations of the stand-in are to real-time rooms: type 0. */
	public int getInvitationType()
	{
		return 0;
	}

	public int getVariant()
	{
		return room.getVariant();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only the id goes into the parcel. Reading it back finds the same object among the
		// current service's invitations, or null when none has that id. The Play Games class
		// parcels all of its data.
		dest.writeString(invitationId);
	}

	public static final Creator<Invitation> CREATOR = new Creator<Invitation>()
	{
		@Override
		public Invitation createFromParcel(Parcel source)
		{
			String id = source.readString();
			for (Invitation invitation : PlayGamesService.current().invitations)
			{
				if (invitation.getInvitationId().equals(id))
				{
					return invitation;
				}
			}
			return null;
		}

		@Override
		public Invitation[] newArray(int size)
		{
			return new Invitation[size];
		}
	};
}
