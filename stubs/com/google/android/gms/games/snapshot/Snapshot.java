// Stand-in for Play Games' Snapshot: an open saved game, its metadata and a copy of its data to change.
package com.google.android.gms.games.snapshot;

public class Snapshot
{
	private final SnapshotMetadata metadata;
	private final SnapshotContents contents;
	private boolean open = true;

	public Snapshot(SnapshotMetadata metadata, SnapshotContents contents)
	{
		this.metadata = metadata;
		this.contents = contents;
	}

	public SnapshotMetadata getMetadata()
	{
		return metadata;
	}

	public SnapshotContents getSnapshotContents()
	{
		return contents;
	}

	/** Closes the snapshot; false when it was closed already. */
	public boolean close()
	{
		boolean wasOpen = open;
		open = false;
		return wasOpen;
	}
}
