// Stand-in for Play Games' SnapshotMetadataChange: what a commit changes in a saved game's metadata.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Holds a description and cover image; unlike Play services, whose build makes a new object, build
 * here returns the builder's one shared object, so later setter calls change it.
 */
public class SnapshotMetadataChange
{
	private String description;
	private Bitmap coverImage;

	public String getDescription()
	{
		return description;
	}

	public Bitmap getCoverImage()
	{
		return coverImage;
	}

	public static class Builder
	{
		private final SnapshotMetadataChange change = new SnapshotMetadataChange();

		public Builder setDescription(String description)
		{
			change.description = description;
			return this;
		}

		public Builder setCoverImage(Bitmap coverImage)
		{
			change.coverImage = coverImage;
			return this;
		}

		public SnapshotMetadataChange build()
		{
			return change;
		}
	}
}
