// Stand-in for Play Games' SnapshotMetadata: what the service keeps of one saved game beside its data.
package com.google.android.gms.games.snapshot;

import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.PlayGamesService;
import com.google.android.gms.games.Player;

public class SnapshotMetadata implements Parcelable
{
	private final Game game;
	private final Player owner;
	private final String uniqueName;
	private final String snapshotId;
	private String description;
	private Uri coverImageUri;
	private float coverImageAspectRatio;
	private long lastModifiedTimestamp = System.currentTimeMillis();

	public SnapshotMetadata(Game game, Player owner, String uniqueName, String snapshotId)
	{
		this.game = game;
		this.owner = owner;
		this.uniqueName = uniqueName;
		this.snapshotId = snapshotId;
	}

	/** A commit: the new description, and the new cover image when the commit had one. */
	public void commit(String description, Uri coverImageUri, float coverImageAspectRatio)
	{
		if (description != null)
		{
			this.description = description;
		}
		if (coverImageUri != null)
		{
			this.coverImageUri = coverImageUri;
			this.coverImageAspectRatio = coverImageAspectRatio;
		}
		lastModifiedTimestamp = System.currentTimeMillis();
	}

	public Game getGame()
	{
		return game;
	}

	public Player getOwner()
	{
		return owner;
	}

	public String getUniqueName()
	{
		return uniqueName;
	}

	public String getSnapshotId()
	{
		return snapshotId;
	}

	public String getDescription()
	{
		return description;
	}

	public String getDeviceName()
	{
		// This stub gives this device's model, while Play Games gives the device that last wrote
		// the saved game.
		return Build.MODEL;
	}

	public Uri getCoverImageUri()
	{
		return coverImageUri;
	}

	public float getCoverImageAspectRatio()
	{
		return coverImageAspectRatio;
	}

	public long getLastModifiedTimestamp()
	{
		return lastModifiedTimestamp;
	}

	/** The game doesn't report played time or progress: -1, unknown. */
	public long getPlayedTime()
	{
		return -1;
	}

	public long getProgressValue()
	{
		return -1;
	}

	/** Every commit reaches the service at once. */
	public boolean hasChangePending()
	{
		return false;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only the owner id and unique name go into the parcel. Reading it back looks them up in
		// the current service, where an owner with no saved games throws and an unknown name gives
		// null. Play Games parcels all of the metadata.
		dest.writeString(owner.getPlayerId());
		dest.writeString(uniqueName);
	}

	public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>()
	{
		@Override
		public SnapshotMetadata createFromParcel(Parcel source)
		{
			return PlayGamesService.current().snapshots.get(source.readString()).get(source.readString());
		}

		@Override
		public SnapshotMetadata[] newArray(int size)
		{
			return new SnapshotMetadata[size];
		}
	};
}
