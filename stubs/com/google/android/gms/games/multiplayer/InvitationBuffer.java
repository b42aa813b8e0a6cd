// Stand-in for Play Games' InvitationBuffer: the invitations that a load returns.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class InvitationBuffer extends AbstractDataBuffer<Invitation>
{
	public InvitationBuffer(List<Invitation> invitations)
	{
		super(invitations);
	}
}
