// Stand-in for Play Games' PlayerBuffer: the players that a load call returns.
package com.google.android.gms.games;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlayerBuffer extends AbstractDataBuffer<Player>
{
	PlayerBuffer(List<Player> players)
	{
		super(players);
	}
}
