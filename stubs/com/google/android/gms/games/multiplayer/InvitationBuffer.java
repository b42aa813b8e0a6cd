// Stand-in for Play Games' InvitationBuffer: the invitations that a load returns.
package com.google.android.gms.games.multiplayer;

import java.util.Iterator;
import java.util.List;

public class InvitationBuffer
{
	private final List<Invitation> invitations;

	public InvitationBuffer(List<Invitation> invitations)
	{
		this.invitations = invitations;
	}

	public Iterator<Invitation> iterator()
	{
		return invitations.iterator();
	}
}
