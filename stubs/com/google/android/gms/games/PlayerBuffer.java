// Stand-in for Play Games' PlayerBuffer: the players that a load call returns.
package com.google.android.gms.games;

import java.util.Iterator;
import java.util.List;

public class PlayerBuffer
{
	private final List<Player> players;

	PlayerBuffer(List<Player> players)
	{
		this.players = players;
	}

	public Iterator<Player> iterator()
	{
		return players.iterator();
	}
}
