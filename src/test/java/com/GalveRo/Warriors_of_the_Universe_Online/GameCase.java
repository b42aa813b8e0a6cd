package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.PlayGamesService;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game as the example start runs it, signed in, with the events of the start taken. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase
{
	/**
	 * Replaced by startSignedOut and by tests that start the game again with an intent.
	 */
	Host host;

	@Before
	public void start()
	{
		host = new Host(null);
		// Takes the start's events, so each test sees only what its own calls raise.
		host.events();
	}

	/** Starts the game again on a device whose account isn't signed in to it, leaving out the failed sign-in's event. */
	void startSignedOut()
	{
		// Set before the new Host is built, so that start's sign-in fails. The tests rely on the
		// flag carrying over to the new activity's service.
		service().signedIn = false;
		host = new Host(null);
		host.events();
	}

	/** Calls the extension function; the events that the game then received. */
	List<Map<String, Object>> call(String name, Object... args) throws Exception
	{
		// The return value is dropped here; tests that need it use host.call.
		host.call(name, args);
		return host.events();
	}

	static List<String> names(List<Map<String, Object>> events)
	{
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> event : events)
		{
			names.add((String)event.get("event"));
		}
		return names;
	}

	static Map<String, Object> event(List<Map<String, Object>> events, String name)
	{
		for (Map<String, Object> event : events)
		{
			if (name.equals(event.get("event")))
			{
				return event;
			}
		}
		// fail throws, so the null below is never returned.
		fail("no " + name + " event in " + events);
		return null;
	}

	static JSONObject json(Map<String, Object> event, String key) throws Exception
	{
		// Event values that describe objects are JSON text and are parsed here.
		return new JSONObject((String)event.get(key));
	}

	/** The request code of the screen last started for a result, leaving it to be answered. */
	int startedScreen()
	{
		// peek leaves the screen queued, so host.answer can still take it afterwards.
		return shadowOf(host.activity).peekNextStartedActivityForResult().requestCode;
	}

	PlayGamesService service()
	{
		return PlayGamesService.get(host.activity);
	}

	/** Another player's device in a real-time game: its client, and what its room callbacks heard. */
	class Device
	{
		final String playerId;
		final RealTimeMultiplayerClient client;
		final List<String> heard = new ArrayList<String>();
		final RoomConfig.Builder builder;
		Room room;

		Device(String playerId)
		{
			this.playerId = playerId;
			client = Games.getRealTimeMultiplayerClient(host.activity, service().account(playerId, true, true, null));
			// One proxy serves all three callback interfaces. Each call is logged as the method
			// name, followed by the message text and its sender, or by a list argument, for
			// example "onPeerJoined [p_g01]".
			Object callbacks = Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] {RoomUpdateCallback.class, RoomStatusUpdateCallback.class, OnRealTimeMessageReceivedListener.class},
					new InvocationHandler()
					{
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) throws Exception
						{
							String what = method.getName();
							for (Object arg : args)
							{
								// Keeps the last Room any callback passed, so room is set once
								// create or join reports back.
								room = arg instanceof Room ? (Room)arg : room;
								// Message bytes are decoded as UTF-8, so text sent from the game
								// can be compared as written.
								what += arg instanceof RealTimeMessage ? " " + new String(((RealTimeMessage)arg).getMessageData(), "UTF-8") + " from "
										+ ((RealTimeMessage)arg).getSenderParticipantId() : arg instanceof List ? " " + arg : "";
							}
							heard.add(what);
							return null;
						}
					});
			builder = RoomConfig.builder((RoomUpdateCallback)callbacks)
					.setRoomStatusUpdateCallback((RoomStatusUpdateCallback)callbacks)
					.setOnMessageReceivedListener((OnRealTimeMessageReceivedListener)callbacks);
		}

		/** The newest invitation to this device's player. */
		String invitationId()
		{
			String id = null;
			// The last matching entry in the list wins; null when the player has no invitation.
			for (Invitation invitation : service().invitations)
			{
				id = invitation.getInviteeId().equals(playerId) ? invitation.getInvitationId() : id;
			}
			return id;
		}

		void join()
		{
			client.join(builder.setInvitationIdToAccept(invitationId()).build());
			// Runs the room callbacks, so heard and room are filled before this returns.
			host.idle();
		}

		/** Creates a room that invites the players. */
		void create(String... playerIds)
		{
			client.create(builder.addPlayersToInvite(new ArrayList<String>(Arrays.asList(playerIds))).build());
			host.idle();
		}
	}
}
