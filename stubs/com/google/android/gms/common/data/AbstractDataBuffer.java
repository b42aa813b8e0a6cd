// Stand-in for Google Play services' AbstractDataBuffer: the items that a load call returns, to be iterated, then released.
package com.google.android.gms.common.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T>
{
	private List<T> items;

	protected AbstractDataBuffer(List<T> items)
	{
		this.items = items;
	}

	public Iterator<T> iterator()
	{
		return items.iterator();
	}

	/** Lets go of the items: the buffer is empty after. */
	public void release()
	{
		items = Collections.emptyList();
	}
}
