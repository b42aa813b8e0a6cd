/*
 * Bridges the Google Play Games real-time multiplayer client to the game runner: each public
 * RealTimeMultiplayer_ method starts an asynchronous client call, and when that call finishes it
 * builds a ds map holding "type" = "GooglePlayServices" and an "event" name, then posts it to the
 * game as an async social event. The listeners built in RoomConfig_Builder_RealTime forward room
 * status changes, peer changes and incoming messages in the same way, and most of them overwrite
 * currentRoom, which the waiting-room call and the current-room query read. create and join store
 * their built config in mRoomConfig, and leave later passes it back, so leave relies on one of
 * them having run first. The select-opponents and waiting-room screens are started for a result
 * with fixed request codes, and their outcomes come back through onActivityResult. Rooms and
 * participant lists are sent as JSON strings because the maps carry only strings and doubles.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.yoyogames.runner.RunnerJNILib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from RealTimeMultiplayer_Room_currentRoom, which returns a string directly, the game
 * learns every outcome from async events posted here rather than from return values.
 */
public class RealTimeMultiplayer extends RunnerSocial
{
	// Async event type used for all social events sent to the game:
	private static final int EVENT_OTHER_SOCIAL = 70;
	/**
	 * Set from RunnerActivity.CurrentActivity each time an instance is constructed. It is the
	 * context for every client lookup and the activity that launches the opponent and waiting-room
	 * screens.
	 */
	private static Activity activity;
	/**
	 * Holds the last Room handed over by a room callback. It stays null until the first such
	 * callback, and roomJSON turns null into "{}".
	 */
	private Room currentRoom = null;
	/**
	 * Holds the config from the most recent create or join. leave passes it back to the client, so
	 * it is null if neither has run.
	 */
	private RoomConfig mRoomConfig;
	
	// Request codes for Activites 
	private static final int RC_SELECT_PLAYERS = 9006;
	/**
	 * These codes must match the cases in onActivityResult. Any other request code falls through
	 * the switch and posts no event.
	 */
	private static final int RC_WAITING_ROOM = 9007;
	
	/**
	 * Captures the runner's current activity into the static field, so the last instance
	 * constructed decides the activity that every instance uses.
	 */
	public RealTimeMultiplayer()
	{
		activity = RunnerActivity.CurrentActivity;
	}
	
	@Override
    public void onActivityResult(int request, int response, Intent data) 
    {
		// The superclass handler runs first, so its own handling of the result still happens
		// before this class handles these two codes.
		super.onActivityResult(request,response,data);
		Log.i("yoyo", "On Activity");
		switch (request) 
        {
        case RC_SELECT_PLAYERS:
            // we got the result from the "select players" UI -- ready to create the room
        	if (response != Activity.RESULT_OK)
        	{
        	// user canceled
        		int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
        		// Any response other than RESULT_OK takes this branch, which sends only resultCode
        		// and success 0. It never reads data, so a cancelled screen that returns a null
        		// Intent is still handled.
        		RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
        		RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_getSelectOpponentsIntent_results");
        		RunnerJNILib.DsMapAddDouble(dsMapIndex, "resultCode", response);
        		RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0);
        		RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
        		// Leaving here keeps the invitee and auto-match extras from being read on a
        		// cancelled result.
        		break;
        	}
        	// get the invitees
        	final ArrayList<String> invitees = data.getStringArrayListExtra("players");
        	// get auto-match criteria
            final int autoMatchMin = data.getIntExtra("min_automatch_players", 0);
            // Both auto-match counts default to 0 when the extra is absent, so the game receives
            // 0/0 when the player chose no auto-match slots.
            final int autoMatchMax = data.getIntExtra("max_automatch_players", 0);
            int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
    		RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
    		RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_getSelectOpponentsIntent_results");
    		RunnerJNILib.DsMapAddDouble(dsMapIndex, "minAutoPlayers", autoMatchMin);
    		RunnerJNILib.DsMapAddDouble(dsMapIndex, "maxAutoPlayers", autoMatchMax);
    		// The room is passed as null, so the string holds only the "list" array. For example,
    		// invitees ["a","b"] give {"list":["a","b"]} with no per-player details.
    		RunnerJNILib.DsMapAddString(dsMapIndex, "participants", participantsJSON(invitees,null));
    		RunnerJNILib.DsMapAddDouble(dsMapIndex, "resultCode", response);
    		RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1);
    		RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
    		break;
        // The waiting-room result is forwarded as a raw resultCode with no success flag, so the
        // game has to decide what each code means.
        case RC_WAITING_ROOM:
            // we got the result from the "waiting room" UI.
            int dsMapIndex2 = RunnerJNILib.jCreateDsMap(null, null, null);
    		RunnerJNILib.DsMapAddString(dsMapIndex2, "type", "GooglePlayServices");
    		RunnerJNILib.DsMapAddString(dsMapIndex2, "event", "RealTimeMultiplayer_getWaitingRoomIntent_results");
    		RunnerJNILib.DsMapAddDouble(dsMapIndex2, "resultCode", response);
    		RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex2, EVENT_OTHER_SOCIAL);
            break;
        }
	}
	// END onActivityResult
	
	
	
	// ---------------------------
	// EXTENSION FUNCTIONS SECTION
	// ---------------------------
	
	public String RealTimeMultiplayer_Room_currentRoom()
	{
		// Returns "{}" until a room callback has stored a room.
		return 	roomJSON(currentRoom);
	}
	
    /**
     * The game passes every number as a double. The casts drop any fraction, so a min of 2.9
     * becomes 2 and the bit mask is truncated to a long.
     */
    public void RealTimeMultiplayer_create(double minAutoMatchPlayers, double maxAutoMatchPlayers, double exclusiveBitMask, String friendsGameKeys, double variant)
	{
		// Auto-match criteria for random automatch opponents.
		final Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria((int) minAutoMatchPlayers, (int) maxAutoMatchPlayers, (long) exclusiveBitMask);
		// The builder already carries the update, status and message listeners, so every event for
		// the new room is routed back through this class.
		RoomConfig.Builder builder = RoomConfig_Builder_RealTime();
		// Add variant to RoomConfig (optional)
		if (variant > 0)
		{
			// A variant is set only when it is above 0. With 0 or a negative value, the builder
			// keeps its own default.
			builder = builder.setVariant ((int)variant);
		}
		// Add Friends to Room (optional)
		try
		{
			Log.i("yoyo", friendsGameKeys);
			// friendsGameKeys is expected to look like {"list":["id1","id2"]}. If the text is not
			// JSON, has no "list" key, or an element cannot be read as a string, the catch block
			// skips the invitations entirely and room creation still continues.
			JSONObject friendsPlayerIds = new JSONObject(friendsGameKeys);
			JSONArray playerIds = friendsPlayerIds.getJSONArray("list");
			ArrayList<String> friendsInvited = new ArrayList<String>();
			for (int i = 0; i < playerIds.length(); i++)
			{
				friendsInvited.add(playerIds.getString(i));
			}
			// Invitations are added only after the whole list parses, so a failure partway through
			// the loop adds none of the IDs rather than some of them.
			builder = builder.addPlayersToInvite(friendsInvited);
		}
		catch (Exception mEx)
		{
			Log.i("yoyo", "RealTimeMultiplayer_create NULL friend invitees");
			Log.e("yoyo", mEx.getMessage(), mEx);
		}
		// Add Auto-Match criteria (optional)
		if (minAutoMatchPlayers == 0 && maxAutoMatchPlayers == 0)
		{
			Log.i("yoyo", "NULL autoMatchCriteria");
		}
		else
		{
			Log.i("yoyo", "WITH autoMatchCriteria");
			builder.setAutoMatchCriteria(autoMatchCriteria);
		}

		// build the room config:
		mRoomConfig = builder.build();

		// create room:
		Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).create(mRoomConfig)
		.addOnCompleteListener(new OnCompleteListener<Void>()
		{
			@Override
		    public void onComplete(@NonNull Task<Void> task) 
		    {
				Log.i("yoyo", "VELTRIX EXTENSION CALLBACK");
		        // A new ds map is built for each completion, and it always carries a success of 1
		        // or 0 before it is posted.
		        int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_create");
		        if (task.isSuccessful())
		        {
		            // Task completed successfully
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1);
					Log.i("yoyo", "CREATED SUCCESS");
		        }
		        else
		        {
		            // Task failed with an exception
		            Exception exception = task.getException();
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0);
					Log.e("yoyo", exception.getMessage(), exception);
					Log.i("yoyo", "CREATED FAILED");
		        }
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		    }
		});
	}
	
    public void RealTimeMultiplayer_declineInvitation(String invitationID)
	{
		// Declines the invitation with the given ID. The game is told the outcome as success 1 or
		// 0 under the event name RealTimeMultiplayer_declineInvitation.
		Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).declineInvitation(invitationID)
		.addOnCompleteListener(new OnCompleteListener<Void>()
		{
			@Override
		    public void onComplete(@NonNull Task<Void> task) 
		    {
		        int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_declineInvitation");
		        if (task.isSuccessful())
		        {
		            // Task completed successfully
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1);
		        }
		        else
		        {
		            // Task failed with an exception
		            Exception exception = task.getException();
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0);
					Log.e("yoyo", exception.getMessage(), exception);
		        }
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		    }
		});
	}
	
	public void RealTimeMultiplayer_dismissInvitation(String invitationID)
	{
		// Follows the same pattern as decline, but calls dismissInvitation and uses its own event
		// name.
		Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).dismissInvitation(invitationID)
		.addOnCompleteListener(new OnCompleteListener<Void>()
		{
			@Override
		    public void onComplete(@NonNull Task<Void> task) 
		    {
		        int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_dismissInvitation");
		        if (task.isSuccessful())
		        {
		            // Task completed successfully
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1);
		        }
		        else
		        {
		            // Task failed with an exception
		            Exception exception = task.getException();
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0);
					Log.e("yoyo", exception.getMessage(), exception);
		        }
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		    }
		});
	}
	
    public void RealTimeMultiplayer_getSelectOpponentsIntent(double minPlayers, double maxPlayers, double allowAutomatch)
	{
		Log.i("yoyo", "VELTRIX ERROR?!");
		// Values above 0.5 mean true, so the game's 1 enables auto-match and 0 disables it.
		boolean allowAuto = (allowAutomatch > 0.5);
		Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getSelectOpponentsIntent((int)minPlayers, (int)maxPlayers, allowAuto)
		.addOnCompleteListener(new OnCompleteListener<Intent>()
		{
			@Override
	    	public void onComplete(@NonNull Task<Intent> task) 
	    	{
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_getSelectOpponentsIntent");
	        	if (task.isSuccessful())
		    	{
		    		Intent getSelectOpponentsIntent = task.getResult();
		    		// the result arrives in onActivityResult
		    		activity.startActivityForResult(getSelectOpponentsIntent, RC_SELECT_PLAYERS);
		    		// A success of 1 here means only that the selection screen was launched. The
		    		// players actually chosen arrive later as a separate
		    		// RealTimeMultiplayer_getSelectOpponentsIntent_results event from
		    		// onActivityResult.
		    		RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1);
		    	}
		    	else
		    	{
		    		Exception e = task.getException();
		    		RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0);
		    		Log.e("yoyo", e.getMessage(), e);
		    	}
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		    }
		});
	}
	
    public void RealTimeMultiplayer_getWaitingRoomIntent(double minParticipantsToStart)
	{
		// Passes currentRoom as it stands. The call is meaningful only after a room callback such
		// as onRoomCreated has stored a room, and minParticipantsToStart is truncated to an int.
		Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getWaitingRoomIntent(currentRoom, (int) minParticipantsToStart)
		.addOnCompleteListener(new OnCompleteListener<Intent>()
		{
			@Override
	    	public void onComplete(@NonNull Task<Intent> task) 
	    	{
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_getWaitingRoomIntent");
	        	if (task.isSuccessful())
		    	{
		    		Intent getWaitingRoomIntent = task.getResult();
		    		// the result arrives in onActivityResult
		    		activity.startActivityForResult(getWaitingRoomIntent, RC_WAITING_ROOM);
		    		// As with opponent selection, success means the screen was launched. Its
		    		// closing result arrives through onActivityResult under RC_WAITING_ROOM.
		    		RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1);
		    	}
		    	else
		    	{
		    		Exception e = task.getException();
		    		RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0);
		    		Log.e("yoyo", e.getMessage(), e);
		    	}
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		    }
		});
	}
	
	/**
	 * Builds new listener instances on every call and returns a builder that is not yet built.
	 * create and join both start from it, so both kinds of room report through the same event
	 * names.
	 */
	public RoomConfig.Builder RoomConfig_Builder_RealTime()
	{
		RoomStatusUpdateCallback roomStatusCallback = new RoomStatusUpdateCallback()
		{
			@Override
			public void onConnectedToRoom(Room room)
			{
				// Each room-bearing status callback first replaces currentRoom, so a later
				// waiting-room request or current-room query sees the newest room state before the
				// event reaches the game.
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onConnectedToRoom");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onDisconnectedFromRoom(Room room)
			{
				// Even on disconnect the room is stored rather than cleared, so currentRoom still
				// describes the room the player just lost.
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onDisconnectedFromRoom");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onP2PConnected(String participantId)
			{
				// Peer-to-peer callbacks carry only a participant ID. They leave currentRoom
				// untouched and send no room JSON.
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onP2PConnected");
				RunnerJNILib.DsMapAddString(dsMapIndex, "participantId", participantId);
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onP2PDisconnected(String participantId)
			{
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onP2PDisconnected");
				RunnerJNILib.DsMapAddString(dsMapIndex, "participantId", participantId);
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onPeerDeclined(Room room, List<String> participantIds)
			{
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onPeerDeclined");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				// List2JSON turns the affected IDs into a JSON array string, for example
				// ["p1","p2"], next to the full room JSON.
				RunnerJNILib.DsMapAddString(dsMapIndex, "participantIds", List2JSON(participantIds));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onPeerInvitedToRoom(Room room, List<String> participantIds)
			{
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onPeerInvitedToRoom");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.DsMapAddString(dsMapIndex, "participantIds", List2JSON(participantIds));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onPeerJoined(Room room, List<String> participantIds)
			{
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onPeerJoined");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.DsMapAddString(dsMapIndex, "participantIds", List2JSON(participantIds));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			

			@Override
			public void onPeerLeft(Room room, List<String> participantIds)
			{
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onPeerLeft");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.DsMapAddString(dsMapIndex, "participantIds", List2JSON(participantIds));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onPeersConnected(Room room, List<String> participantIds)
			{
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onPeersConnected");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.DsMapAddString(dsMapIndex, "participantIds", List2JSON(participantIds));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onPeersDisconnected(Room room, List<String> participantIds)
			{
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onPeersDisconnected");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.DsMapAddString(dsMapIndex, "participantIds", List2JSON(participantIds));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onRoomAutoMatching(Room room)
			{
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onRoomAutoMatching");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
			
			@Override
			public void onRoomConnecting(Room room)
			{
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onRoomConnecting");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
        };
		
		// The lifecycle callbacks also forward the numeric statusCode, so the game can tell a
		// failed create, join or connect from a successful one.
		RoomUpdateCallback roomUpdateCallback = new RoomUpdateCallback()
		{
	        @Override
	        public void onJoinedRoom(int statusCode, Room room)
	        {
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onJoinedRoom");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.DsMapAddDouble(dsMapIndex, "statusCode", statusCode);
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
	        }
	        
	        @Override
	        public void onLeftRoom(int statusCode, String roomId)
	        {
				// Only the room ID is available here, and currentRoom is not cleared, so it keeps
				// the last room seen before the player left.
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onLeftRoom");
				RunnerJNILib.DsMapAddString(dsMapIndex, "roomId", roomId);
				RunnerJNILib.DsMapAddDouble(dsMapIndex, "statusCode", statusCode);
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
	        }
	    
	        @Override
	        public void onRoomConnected(int statusCode, Room room)
	        {
				currentRoom = room;
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onRoomConnected");
				RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
				RunnerJNILib.DsMapAddDouble(dsMapIndex, "statusCode", statusCode);
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
	        }
	    
	        @Override
		    public void onRoomCreated(int statusCode, Room room)
		    {
				// A null room is only logged. roomJSON then yields "{}", so the event is still
				// posted with its statusCode.
				if(room == null)
				{
					Log.i("yoyo", "room NULL");
				}
				else
				{
					Log.i("yoyo", "room DONE");
				}
				Log.i("yoyo", "onRoomCreated");
					currentRoom = room;
					Log.i("yoyo", "onRoomCreated2");
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_onRoomCreated");
						Log.i("yoyo", "onRoomCreated3");
					RunnerJNILib.DsMapAddString(dsMapIndex, "room", roomJSON(room));
						Log.i("yoyo", "onRoomCreated4");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "statusCode", statusCode);
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		    }
		};
		
		// Forwards each incoming message as a string along with the sender's ID and a reliability
		// flag.
		OnRealTimeMessageReceivedListener realTimeMessageReceivedListener = new OnRealTimeMessageReceivedListener()
		{
			@Override
			public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage)
			{
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_MessageReceived");
				try
				{
					// The bytes are decoded as UTF-8, which matches how the send methods encode
					// them. If decoding throws, the map simply lacks messageData, but the event is
					// still posted.
					RunnerJNILib.DsMapAddString(dsMapIndex, "messageData", new String(realTimeMessage.getMessageData(), "UTF-8"));
				}
				catch(Exception mEx)
				{
				}
				RunnerJNILib.DsMapAddString(dsMapIndex, "senderParticipantId", realTimeMessage.getSenderParticipantId());
				// The flag is sent as 1 or 0 because the map holds doubles, not booleans.
				if (realTimeMessage.isReliable())
				{
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "isReliable", 1);
				}
				else
				{
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "isReliable", 0);
				}
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
		};
		
		// The update callback is required by builder(). The message listener and status callback
		// are attached as well, so a config built from this builder reports every event type.
		return RoomConfig.builder(roomUpdateCallback)
	    		.setOnMessageReceivedListener(realTimeMessageReceivedListener)
	    		.setRoomStatusUpdateCallback(roomStatusCallback);
	}
	
	public void RealTimeMultiplayer_join(String invitationID)
	{
		try
		{
			Log.i("yoyo", "RealTimeMultiplayer_join CALLED");
			Log.i("yoyo", invitationID);
			// Joining uses a fresh builder with the invitation ID to accept. It replaces any
			// config stored by an earlier create, so a later leave uses this one.
			mRoomConfig = RoomConfig_Builder_RealTime()
		    		.setInvitationIdToAccept(invitationID)
		    		.build();
			Log.i("yoyo", "RealTimeMultiplayer_join CALLED 2");
			Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).join(mRoomConfig)
			.addOnCompleteListener(new OnCompleteListener<Void>()
			{
				@Override
			    public void onComplete(@NonNull Task<Void> task) 
			    {
					Log.i("yoyo", "RealTimeMultiplayer_join on COMPLEATE");
			        int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_join");
			        if (task.isSuccessful())
			        {
			            // Task completed successfully
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1);
			        }
			        else
			        {
			            // Task failed with an exception
			            Exception exception = task.getException();
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0);
						Log.e("yoyo", exception.getMessage(), exception);
			        }
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			    }
			});
		}
		catch(Exception mEx)
		{
			// Exceptions thrown while building the config or starting the join are only logged, so
			// in that case the game receives no RealTimeMultiplayer_join event.
			Log.i("yoyo", "ERROR on Join");
			Log.e("yoyo", mEx.getMessage(), mEx);
		}
		Log.i("yoyo", "RealTimeMultiplayer_join END");
	}
	
	public void RealTimeMultiplayer_leave(String roomID)
	{
		try
		{
			// Passes the config from the last create or join together with the room ID that the
			// game supplies.
			Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).leave(mRoomConfig, roomID)
			.addOnCompleteListener(new OnCompleteListener<Void>()
			{
				@Override
			    public void onComplete(@NonNull Task<Void> task) 
			    {
			        int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_leave");
			        if (task.isSuccessful())
			        {
			            // Task completed successfully
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1);
			        }
			        else
			        {
						// Task failed with an exception
						Exception exception = task.getException();
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0);
						Log.e("yoyo", "LeaveError");
						Log.e("yoyo", exception.getMessage(), exception);
					}
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			    }
			});
		}
		catch(Exception mEx)
		{
			Log.e("yoyo", "Leave Catch Error");
			// When the call throws before it is started, this sends the same event name with
			// success 0, so the game hears back about leave on either path.
			int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
			RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_leave");
			RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0);
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		}
	}
	
	public void RealTimeMultiplayer_sendReliableMessage(String messageData, String roomId, String recipientParticipantId)
	{
		byte[] data = null;
		try
		{
			// The text is encoded as UTF-8 to match the decoding in the message listener, so text
			// goes out and comes back unchanged.
			data = messageData.getBytes("UTF-8");
		}
		catch(Exception e)
		{
			Log.i("yoyo", "write data error");
		}
		// Delivery of a reliable message is confirmed later through mReliableMessageSentCallback
		// as a RealTimeMultiplayer_MessageSent event.
		Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).sendReliableMessage(data, roomId, recipientParticipantId, mReliableMessageSentCallback);
	}
	
	public void RealTimeMultiplayer_sendUnreliableMessage(String messageData, String roomId, String recipientParticipantId)
	{
		byte[] data = null;
		try
		{
			data = messageData.getBytes("UTF-8");
		}
		catch(Exception e)
		{
			Log.i("yoyo", "write data error");
		}
		// Unreliable sends have no callback, so the game never receives an event for them.
		Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).sendUnreliableMessage(data, roomId, recipientParticipantId);
	}
	
	public void RealTimeMultiplayer_sendUnreliableMessageToOthers(String messageData, String roomId)
	{
		byte[] data = null;
		try
		{
			data = messageData.getBytes("UTF-8");
		}
		catch(Exception e)
		{
			Log.i("yoyo", "write data error");
		}
		// Sends the same UTF-8 payload to every other participant in the room, without naming a
		// recipient.
		Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).sendUnreliableMessageToOthers(data, roomId);
	}
	
	/**
	 * A single instance is shared by every reliable send. tokenId is what lets the game match a
	 * confirmation to the send it belongs to.
	 */
	private RealTimeMultiplayerClient.ReliableMessageSentCallback mReliableMessageSentCallback =
			new RealTimeMultiplayerClient.ReliableMessageSentCallback()
	{
		@Override
		public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId)
		{
			int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
			RunnerJNILib.DsMapAddString(dsMapIndex, "event", "RealTimeMultiplayer_MessageSent");
			RunnerJNILib.DsMapAddDouble(dsMapIndex, "statusCode", statusCode);
			RunnerJNILib.DsMapAddDouble(dsMapIndex, "tokenId", tokenId);
			RunnerJNILib.DsMapAddString(dsMapIndex, "recipientParticipantId", recipientParticipantId);
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		}
	};
	
	// -------------------------
	// JSON HELPERS
	// -------------------------
	private String roomJSON(Room room)
	{
		// A null room becomes an empty JSON object, so callers can always embed the result as a
		// string.
		if (room == null)
		{
			// no room: return an empty JSON object
			return "{}";
		}
		// The room fields are gathered into a map and converted in one step by JSONObject.
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("autoMatchWaitEstimateSeconds", room.getAutoMatchWaitEstimateSeconds());
		m.put("creationTimestamp", room.getCreationTimestamp());
		m.put("creatorId", room.getCreatorId());
		m.put("description", room.getDescription());
		// Passing the room gives participantsJSON enough to add per-participant details alongside
		// the ID list.
		m.put("participants", participantsJSON(room.getParticipantIds(),room));
		m.put("roomId", room.getRoomId());
		m.put("status", room.getStatus());
		m.put("variant", room.getVariant());
		return new JSONObject(m).toString();
	}
	
	/**
	 * Takes a raw List, so any element type is accepted. The elements are serialized by JSONArray.
	 */
	public String List2JSON(List participants)
	{
		return new JSONArray(participants).toString();
	}
	
	/**
	 * With a null room the result is only {"list":[...]}. With a room, each participant ID also
	 * becomes a key, so IDs ["p1"] give {"list":["p1"],"p1":...}. On any exception the object
	 * built so far is returned, so the caller always gets a JSON string.
	 */
	static String participantsJSON(ArrayList<String> participants, Room room)
	{
		JSONObject participantsObject = new JSONObject();
		try
		{
			participantsObject.put("list", new JSONArray(participants));
			if (room != null)
			{
				for (String participantID : participants)
				{
					// Each participant ID is used as a key alongside "list". The value comes from
					// GooglePlayServicesKaguva.participantJSON for the Participant that the room
					// returns for that ID.
					participantsObject.put(participantID, GooglePlayServicesKaguva.participantJSON(room.getParticipant(participantID)));
				}
			}
		}
		catch(Exception mEx)
		{
			Log.i("yoyo", "participantsJSON ERROR");
			Log.e("yoyo", mEx.getMessage(), mEx);
		}
		return participantsObject.toString();
	}
}
