// Stand-in for the GameMaker Android runner's RunnerJNILib: ds_maps and the queue of asynchronous events for the game.
package com.yoyogames.runner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RunnerJNILib
{
	private static final List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();

	/** Makes a new empty ds_map and returns its index; the extension passes no initial keys or values. */
	public static synchronized int jCreateDsMap(String[] keys, String[] stringValues, double[] doubleValues)
	{
		maps.add(new LinkedHashMap<String, Object>());
		return maps.size() - 1;
	}

	public static synchronized void DsMapAddString(int map, String key, String value)
	{
		maps.get(map).put(key, value);
	}

	public static synchronized void DsMapAddDouble(int map, String key, double value)
	{
		maps.get(map).put(key, value);
	}

	/** Queues the map as one asynchronous event of the given kind for the game. */
	public static synchronized void CreateAsynEventWithDSMap(int map, int eventType)
	{
		// eventType is ignored; the runner uses it to pick the async event.
		events.add(maps.get(map));
	}

	/** What the runner hands to the game: every queued event, in order, leaving the queue empty. */
	public static synchronized List<Map<String, Object>> takeEvents()
	{
		List<Map<String, Object>> taken = new ArrayList<Map<String, Object>>(events);
		events.clear();
		return taken;
	}
}
