// Stand-in for Play Games' SnapshotMetadataBuffer: the saved games that a load returns.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata>
{
	public SnapshotMetadataBuffer(List<SnapshotMetadata> snapshots)
	{
		super(snapshots);
	}
}
