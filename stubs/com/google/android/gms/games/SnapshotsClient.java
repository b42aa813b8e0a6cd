// Stand-in for Play Games' SnapshotsClient: the signed-in player's saved games, kept by the stand-in service.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SnapshotsClient extends PlayGamesClient
{
	public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
	public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
	public static final int RESOLUTION_POLICY_LONGEST_PLAYTIME = 1;

	SnapshotsClient(Activity activity, GoogleSignInAccount account)
	{
		super(activity, account);
	}

	/** The saved-games screen; confirming it picks the newest saved game, or, with none and creating allowed, a new one. */
	public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots)
	{
		if (player == null)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		Intent screen = PlayGamesService.screen("savedGames").putExtra("title", title);
		List<SnapshotMetadata> newestFirst = newestFirst();
		if (!newestFirst.isEmpty())
		{
			screen.putExtra(EXTRA_SNAPSHOT_METADATA, newestFirst.get(0));
		}
		else if (allowAddButton)
		{
			screen.putExtra(EXTRA_SNAPSHOT_NEW, true);
		}
		return PlayGamesService.done(screen);
	}

	/** Opens the saved game of that name, or, with createIfNotFound, a new empty one. */
	public Task<DataOrConflict<Snapshot>> open(String uniqueName, boolean createIfNotFound, int conflictPolicy)
	{
		// The conflictPolicy argument is ignored and no conflict is ever reported, unlike Play
		// Games, which resolves or reports conflicts by that policy.
		SnapshotMetadata metadata = player == null ? null : mine().get(uniqueName);
		if (metadata == null && (player == null || !createIfNotFound))
		{
			return PlayGamesService.failed("No saved game " + uniqueName);
		}
		if (metadata == null)
		{
			metadata = new SnapshotMetadata(service.game, player, uniqueName, "snapshot-" + service.nextId());
			mine().put(uniqueName, metadata);
			service.snapshotData.put(metadata.getSnapshotId(), new byte[0]);
		}
		Snapshot snapshot = new Snapshot(metadata, new SnapshotContents(service.snapshotData.get(metadata.getSnapshotId())));
		return PlayGamesService.done(new DataOrConflict<Snapshot>(snapshot));
	}

	/** Keeps the open snapshot's data and the change's description and cover image, and closes it. */
	public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change)
	{
		if (player == null || snapshot == null || mine().get(snapshot.getMetadata().getUniqueName()) != snapshot.getMetadata() || !snapshot.close())
		{
			return PlayGamesService.failed("The saved game isn't open");
		}
		SnapshotMetadata metadata = snapshot.getMetadata();
		service.snapshotData.put(metadata.getSnapshotId(), snapshot.getSnapshotContents().readFully());
		Bitmap cover = change.getCoverImage();
		Uri coverUri = null;
		if (cover != null)
		{
			File file = new File(service.context.getCacheDir(), "playgames/cover-" + metadata.getSnapshotId() + ".png");
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file))
			{
				cover.compress(Bitmap.CompressFormat.PNG, 100, out);
				coverUri = Uri.fromFile(file);
			}
			catch (Exception e)
			{
				return PlayGamesService.failed("The cover image can't be kept: " + e);
			}
		}
		// Played time and progress set on the change are not kept here, while Play Games stores
		// them in the saved game's metadata.
		metadata.commit(change.getDescription(), coverUri, cover == null ? 0 : cover.getWidth() / (float)cover.getHeight());
		return PlayGamesService.done(metadata);
	}

	public Task<Void> discardAndClose(Snapshot snapshot)
	{
		if (player == null || snapshot == null || !snapshot.close())
		{
			return PlayGamesService.failed("The saved game isn't open");
		}
		return PlayGamesService.done(null);
	}

	public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload)
	{
		if (player == null)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		// The forceReload argument is ignored: the list is always built from the service's maps.
		return PlayGamesService.done(new AnnotatedData<SnapshotMetadataBuffer>(new SnapshotMetadataBuffer(newestFirst())));
	}

	/** Deletes the saved game; its snapshot id is the result. */
	public Task<String> delete(SnapshotMetadata metadata)
	{
		if (player == null || metadata == null || !mine().remove(metadata.getUniqueName(), metadata))
		{
			return PlayGamesService.failed("No such saved game");
		}
		service.snapshotData.remove(metadata.getSnapshotId());
		return PlayGamesService.done(metadata.getSnapshotId());
	}

	private Map<String, SnapshotMetadata> mine()
	{
		if (!service.snapshots.containsKey(player.getPlayerId()))
		{
			service.snapshots.put(player.getPlayerId(), new LinkedHashMap<String, SnapshotMetadata>());
		}
		return service.snapshots.get(player.getPlayerId());
	}

	private List<SnapshotMetadata> newestFirst()
	{
		List<SnapshotMetadata> list = new ArrayList<SnapshotMetadata>(mine().values());
		Collections.reverse(list);
		Collections.sort(list, new Comparator<SnapshotMetadata>()
		{
			@Override
			public int compare(SnapshotMetadata a, SnapshotMetadata b)
			{
				return Long.compare(b.getLastModifiedTimestamp(), a.getLastModifiedTimestamp());
			}
		});
		return list;
	}

	public static class DataOrConflict<T>
	{
		private final T data;

		DataOrConflict(T data)
		{
			this.data = data;
		}

		/** The stand-in resolves every conflict by the policy given to open, so it always hands out the data. */
		public boolean isConflict()
		{
			return data == null;
		}

		public T getData()
		{
			return data;
		}
	}
}
