// Stand-in for Play Games' InvitationCallback: told when an invitation reaches the player or goes away.
package com.google.android.gms.games.multiplayer;

public interface InvitationCallback
{
	void onInvitationReceived(Invitation invitation);

	void onInvitationRemoved(String invitationId);
}
