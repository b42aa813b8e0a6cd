// Stand-in for Play Games' SnapshotContents: the data of an open saved game.
package com.google.android.gms.games.snapshot;

public class SnapshotContents
{
	private byte[] bytes;

	public SnapshotContents(byte[] bytes)
	{
		this.bytes = bytes.clone();
	}

	/**
	 * Always true here, whereas the real one can report a failed write.
	 */
	public boolean writeBytes(byte[] content)
	{
		bytes = content.clone();
		return true;
	}

	public byte[] readFully()
	{
		return bytes.clone();
	}
}
