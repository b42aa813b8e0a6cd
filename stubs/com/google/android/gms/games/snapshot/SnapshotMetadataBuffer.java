// Stand-in for Play Games' SnapshotMetadataBuffer: the saved games that a load returns.
package com.google.android.gms.games.snapshot;

import java.util.Iterator;
import java.util.List;

public class SnapshotMetadataBuffer
{
	private final List<SnapshotMetadata> snapshots;

	public SnapshotMetadataBuffer(List<SnapshotMetadata> snapshots)
	{
		this.snapshots = snapshots;
	}

	public Iterator<SnapshotMetadata> iterator()
	{
		return snapshots.iterator();
	}
}
