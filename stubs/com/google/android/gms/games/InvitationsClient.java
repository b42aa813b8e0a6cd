// Stand-in for Play Games' InvitationsClient: the signed-in player's pending invitations.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class InvitationsClient extends PlayGamesClient
{
	InvitationsClient(Activity activity, GoogleSignInAccount account)
	{
		super(activity, account);
	}

	/** The callback hears of invitations to the player from now on, in place of any registered before. */
	public void registerInvitationCallback(InvitationCallback callback)
	{
		if (player != null)
		{
			service.invitationCallbacks.put(player.getPlayerId(), callback);
		}
	}

	/** The inbox; confirming it hands back the newest pending invitation. */
	public Task<Intent> getInvitationInboxIntent()
	{
		if (player == null)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		Intent inbox = PlayGamesService.screen("invitationInbox");
		List<Invitation> pending = pending(1);
		if (!pending.isEmpty())
		{
			inbox.putExtra("invitation", pending.get(0));
		}
		return PlayGamesService.done(inbox);
	}

	/** At most maxResults of the player's pending invitations, newest first. */
	public Task<AnnotatedData<InvitationBuffer>> loadInvitations(int maxResults)
	{
		if (player == null)
		{
			return PlayGamesService.failed("Sign-in required");
		}
		return PlayGamesService.done(new AnnotatedData<InvitationBuffer>(new InvitationBuffer(pending(maxResults))));
	}

	private List<Invitation> pending(int maxResults)
	{
		List<Invitation> pending = new ArrayList<Invitation>();
		for (int i = service.invitations.size() - 1; i >= 0 && pending.size() < maxResults; i--)
		{
			if (service.invitations.get(i).getInviteeId().equals(player.getPlayerId()))
			{
				pending.add(service.invitations.get(i));
			}
		}
		return pending;
	}
}
