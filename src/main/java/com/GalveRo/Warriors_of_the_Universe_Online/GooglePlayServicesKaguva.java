/*
 * Connects a game runner to Google Play Games Services on Android, covering sign-in, player
 * lookup, achievements, leaderboards, saved-game snapshots, invitations and the capture overlay.
 * Most public methods start a Play Services Task and, when it completes, build a runner map with
 * "type" set to "GooglePlayServices", an "event" name and usually a 1.0 or 0.0 "success" value,
 * then post it with EVENT_OTHER_SOCIAL, so results arrive later as events rather than as return
 * values. List loads are reported as a "_start" event, one event per item and an "_end" event.
 * signIn_success fills signedInAccount and mSnapshotsClient, which the player, achievement,
 * leaderboard and saved-game methods pass to the Games clients or call directly, so those methods
 * depend on a completed sign-in. Activities started here report back through onActivityResult by
 * their RC_ request codes, and opened snapshots are kept in mapSnapshot by unique name for a later
 * commit, delete or discard.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.yoyogames.runner.RunnerJNILib;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Extends RunnerSocial and overrides its lifecycle and onActivityResult hooks. The public
 * GooglePlayServices_ methods take numbers and flags as doubles, so counts are cast to int
 * (dropping any fraction) and flags are compared against 0.5 before they reach the Play Services
 * clients.
 */
public class GooglePlayServicesKaguva  extends RunnerSocial
{
	/**
	 * Event kind passed with each map to CreateAsynEventWithDSMap in this class; the map's "type"
	 * and "event" keys tell the events apart.
	 */
	private static final int EVENT_OTHER_SOCIAL = 70;
	/**
	 * Request codes given to startActivityForResult; onActivityResult switches on them to pick
	 * which result event, if any, to send.
	 */
	private static final int RC_SIGN_IN = 328;
	private static final int RC_GETPLAYERSEARCHINTENT = 12332;
	/**
	 * Same value as RC_GETPLAYERSEARCHINTENT, so the result of a compare-profile screen goes
	 * through the player-search case in onActivityResult and, on RESULT_OK, is read as a
	 * "player_search_results" list.
	 */
	private static final int RC_GETCOMPAREPROFILEINTENT = RC_GETPLAYERSEARCHINTENT;
	private static final int RC_ACHIEVEMENT_UI = 9003;
	private static final int RC_LEADERBOARD_UI = 9004;
	private static final int RC_INVITATION_INBOX = 9008;
	private static final int RC_SAVED_GAMES = 9009;
	private static final int RC_VIDEO_OVERLAY = 9011;
	/**
	 * Static, so every instance shares the activity taken by the most recent constructor call;
	 * clients, toasts and startActivityForResult all use it.
	 */
	private static Activity activity;
	private GoogleSignInClient mGoogleSignInClient = null;
	/**
	 * Set only by signIn_success and null until a sign-in succeeds; the Games clients for players,
	 * achievements, leaderboards and popups are built from it on each call.
	 */
	private GoogleSignInAccount signedInAccount = null;
	private Player mPlayer = null;
	/**
	 * Created in signIn_success; the saved-game methods call it directly with no null check, so
	 * they rely on a completed sign-in.
	 */
	private SnapshotsClient mSnapshotsClient;
	/**
	 * An empty value makes GooglePlayServices_signInClient leave out the Drive app folder scope
	 * and the server auth code request.
	 */
	String mClientID = "";
	/**
	 * Next ticket for GooglePlayServices_UriToPath; it starts at 1 and grows by one per call, so
	 * each request gets its own thumbnail file name and its own "ind" value.
	 */
	int uriToPathIndex = 1;
	/**
	 * Open snapshots keyed by unique name, filled by SavedGames_open and SavedGames_commitNew and
	 * read by commitAndClose, delete and discardAndClose. A later open of the same name overwrites
	 * the entry, and no method here removes entries.
	 */
	private HashMap<String, Snapshot> mapSnapshot;

	
	/**
	 * Reads RunnerActivity.CurrentActivity into the shared static field, so that activity has to
	 * exist when the instance is created.
	 */
	public GooglePlayServicesKaguva()
	{
		this.activity = RunnerActivity.CurrentActivity;
		mapSnapshot = new HashMap<String, Snapshot>();
	}

	@Override
	public void onStart() 
	{
	}
	
	@Override
	public void onPause() 
	{
	}

	/**
	 * Each resume starts a silent sign-in, so the runner receives a "signIn" event after every
	 * resume, whether it succeeds or not.
	 */
	@Override
	public void onResume()
	{
		GooglePlayServices_signInSilently();
	}
	
	@Override
	public void onStop() 
	{
	}

	public void GooglePlayServices_userMessage(String message)
	{
		// Toasts need a thread with a Looper, so the toast is posted to RunnerActivity.ViewHandler
		// rather than shown on the caller's thread; nothing is reported back.
		RunnerActivity.ViewHandler.post(new Runnable() {
            @Override
            public void run() 
			{
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();			
			}
		});
	}
	/**
	 * Registered with the invitations client in signIn_success; each received invitation becomes
	 * an event with its JSON, and each removed one an event with only its id.
	 */
	private InvitationCallback mInvitationCallback = new InvitationCallback() {

        @Override
        public void onInvitationReceived(@NonNull Invitation invitation) {
            int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
            RunnerJNILib.DsMapAddString(dsMap, "type", "GooglePlayServices");
            RunnerJNILib.DsMapAddString(dsMap, "event", "onInvitationReceived");
            RunnerJNILib.DsMapAddString(dsMap, "invitation", invitationJSON(invitation));
            RunnerJNILib.CreateAsynEventWithDSMap(dsMap, GooglePlayServicesKaguva.EVENT_OTHER_SOCIAL);


        }

        @Override
        public void onInvitationRemoved(@NonNull String invitationId) {
        	int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
            RunnerJNILib.DsMapAddString(dsMap, "type", "GooglePlayServices");
            RunnerJNILib.DsMapAddString(dsMap, "event", "onInvitationRemoved");
            RunnerJNILib.DsMapAddString(dsMap, "invitationId", invitationId);
            RunnerJNILib.CreateAsynEventWithDSMap(dsMap, GooglePlayServicesKaguva.EVENT_OTHER_SOCIAL);

        }
    };

	/**
	 * Shared finishing step for interactive and silent sign-in. It stores the account first,
	 * because setViewForPopups, the snapshots client and the invitations client all read
	 * signedInAccount. Any exception is logged and swallowed, which leaves the later steps undone,
	 * while the caller has already put success 1.0 into its "signIn" map and still sends it.
	 */
	private void signIn_success(GoogleSignInAccount account)
	{
		try
		{
			Log.i("yoyo", "SignIn Kaguva");
			signedInAccount = account;
			// Used only for logging; GooglePlayServices_isSignedIn also needs GoogleSignIn's last
			// account to be non-null.
			if (GooglePlayServices_isSignedIn() > 0.5)
			{
				Log.i("yoyo", signedInAccount.getDisplayName());
			}
			else
			{
				Log.i("yoyo", "ERROR!!!");
			}
			GooglePlayServices_setViewForPopups();
			mSnapshotsClient = Games.getSnapshotsClient(activity, signedInAccount);

			Games.getInvitationsClient(activity, signedInAccount).registerInvitationCallback(mInvitationCallback);
			// Reports an invitation the game was started with as "Invitation_signIn", once sign-in
			// has set up the clients above.
			checkForInvitation();

			Log.i("yoyo", "SignIn Kaguva OK");
		}
		catch(Exception e)
		{
			Log.e("yoyo", e.getMessage(), e);
			Log.i("yoyo", "ERROR: Now we have a Bitmap!!!");
		}
	}
	
	/**
	 * Routes the results of activities started by this class. The achievement, leaderboard and
	 * video overlay cases send nothing. super gets every result first, before the switch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
        super.onActivityResult(requestCode, resultCode, intent);

          switch (requestCode) 
          {
              case RC_SIGN_IN:
				{
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "signIn");
					// A null result is treated the same as an unsuccessful one, so the "signIn"
					// event then carries success 0.0.
					GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
					boolean success = (result != null && result.isSuccess());
					if (success)
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
						// signIn_success runs before the map is posted, so the account and clients
						// are in place by the time "signIn" with success 1.0 is created.
						signIn_success(result.getSignInAccount());
					}
					else
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
					}
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					break;
				}
				case RC_GETPLAYERSEARCHINTENT://also used for RC_GETCOMPAREPROFILEINTENT
				{
					// A cancelled search sends no events at all, not even the start or end ones.
					if (resultCode != Activity.RESULT_OK) 
					{
						break;
					}
					// With RESULT_OK the extras must hold the "player_search_results" list; the
					// code reads them without a null check.
					ArrayList<Player> players = intent.getExtras().getParcelableArrayList("player_search_results");
					
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_getSearchIntent_result_start");
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					
					
					// One event per player sits between the start and end events; for example two
					// players give four events: _start, two results, _end. The _start map has no
					// "success" key, while the result and _end maps carry 1.0.
					for (Player player : players) 
					{
						dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
						RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
						RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_getSearchIntent_result");
						RunnerJNILib.DsMapAddString(dsMapIndex, "player", PlayerJSON(player));
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
						RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					}
					
					dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_getSearchIntent_result_end");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					break;
				}
				case RC_ACHIEVEMENT_UI:
				{
					break;
				}
				case RC_LEADERBOARD_UI:
				{
					break;
				}
				case RC_INVITATION_INBOX:
                {
                    // Any result other than RESULT_OK sends showInvitationInbox with success 0.0
                    // and no invitation.
                    if (resultCode != Activity.RESULT_OK)
                    {
                        int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
                        RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
                        RunnerJNILib.DsMapAddString(dsMapIndex, "event", "showInvitationInbox");
                        RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
                        RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
                    }
                    else
                    {
                        // An OK result still counts as failure when the extras hold no
                        // "invitation" parcel.
                        Invitation invitation = intent.getExtras().getParcelable("invitation");
                        if (invitation != null)
                        {
                            int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
                            RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
                            RunnerJNILib.DsMapAddString(dsMapIndex, "event", "showInvitationInbox");
                            RunnerJNILib.DsMapAddString(dsMapIndex, "invitation", invitationJSON(invitation));
                            RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
                            RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
                        }
                        else
                        {
                            int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
                            RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
                            RunnerJNILib.DsMapAddString(dsMapIndex, "event", "showInvitationInbox");
                            RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
                            RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
                        }
                    }
                    break;
                }
                case RC_SAVED_GAMES:
				{
                    // Only two outcomes send anything. Picking an existing snapshot opens it by
                    // unique name, which later posts "SavedGames_open"; asking for a new one posts
                    // "SavedGames_new" with success 1.0. A null intent, or one with neither extra,
                    // sends nothing.
                    if (intent != null)
                    {
                        if (intent.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA))
                        {
                            // Load a snapshot
                            SnapshotMetadata snapshotMetadata = intent.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
                            // The open runs asynchronously and caches the Snapshot in mapSnapshot
                            // under this same name.
                            GooglePlayServices_SavedGames_open(snapshotMetadata.getUniqueName());
                        }
                        else if (intent.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW))
                        {
                            int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
                            RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
                            RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
                            RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_new");
                            RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
                        }
                    }
					break;
				}
				case RC_VIDEO_OVERLAY:
				{
					break;
				}
				default: break;
			}		
	}
	
	/**
	 * Answers at once with 1.0 or 0.0 rather than a boolean, so the runner can treat it as a
	 * number; signIn_success also calls it right after setting signedInAccount.
	 */
	public double GooglePlayServices_isSignedIn()
	{
		// Both checks are needed. getLastSignedInAccount becomes null after signOut, while
		// signedInAccount is set only by signIn_success.
		if (GoogleSignIn.getLastSignedInAccount(activity) != null && signedInAccount != null)
		{
			return 1.0;
		}
		return 0.0;
	}
	
	/**
	 * Sends one "signIn" event when the silent attempt finishes. On success, signIn_success runs
	 * before the event is sent.
	 */
	public void GooglePlayServices_signInSilently()
	{
		// A fresh client is built on each call from the current mClientID, so
		// GooglePlayServices_setClientID has to come first to get a server auth code. The listener
		// is bound to the activity, so Tasks drops it if the activity stops before the task ends.
		GooglePlayServices_signInClient()
				.silentSignIn()
				.addOnCompleteListener(activity,
						new OnCompleteListener<GoogleSignInAccount>()
						{
							@Override
							public void onComplete(@NonNull Task<GoogleSignInAccount> task)
							{
								int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
								RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
								RunnerJNILib.DsMapAddString(dsMapIndex, "event", "signIn");
								
								if (task.isSuccessful())
								{
									RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
									signIn_success(task.getResult());
								}
								else
								{
									RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
								}
								
								RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
								
							}
						});
	}
	
	/**
	 * Opens the interactive sign-in screen; the outcome comes back through onActivityResult under
	 * RC_SIGN_IN, not from this call.
	 */
	public void GooglePlayServices_startSignInIntent() 
	{
		activity.startActivityForResult(GooglePlayServices_signInClient().getSignInIntent(), RC_SIGN_IN);
	}
	
	public void GooglePlayServices_signOut() 
	{
		// signedInAccount keeps its value here; GooglePlayServices_isSignedIn reports 0.0
		// afterwards through its check on GoogleSignIn's last account. The "signOut" event carries
		// the task's outcome.
		GooglePlayServices_signInClient().signOut().addOnCompleteListener(activity, 
				new OnCompleteListener<Void>() 
				{
					@Override
					public void onComplete(@NonNull Task<Void> task) 
					{
						int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
						RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
						RunnerJNILib.DsMapAddString(dsMapIndex, "event", "signOut");
						if (task.isSuccessful()) 
						{
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
						}
						else
						{
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
						}
						RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					}
		});
	}
	
	public void GooglePlayServices_revokeAccess() 
	{
		// Revokes the granted access and reports "revokeAccess" with the task's outcome; like
		// signOut, it leaves signedInAccount as it was.
		GooglePlayServices_signInClient().revokeAccess().addOnCompleteListener(activity, 
				new OnCompleteListener<Void>() 
				{
					@Override
					public void onComplete(@NonNull Task<Void> task) 
					{
						int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
						RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
						RunnerJNILib.DsMapAddString(dsMapIndex, "event", "revokeAccess");

						if (task.isSuccessful()) {
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
						} 
						else 
						{
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
						}

						RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);

					}
		});
	}
	
	
	/**
	 * Returns the stored account as JSON text right away, adding only non-null fields; an account
	 * without a server auth code has no "serverAuthCode" key. Keys are written exactly as shown,
	 * including "IdToken". signedInAccount is dereferenced directly, so a prior sign-in is needed.
	 */
	public String GooglePlayServices_getAccount()
	{
		HashMap<String, String> map = new HashMap<String, String>();

		if (signedInAccount.getDisplayName() != null)
		{
			map.put("displayName", signedInAccount.getDisplayName());
		}
		if (signedInAccount.getEmail() != null)
		{
			map.put("email", signedInAccount.getEmail());
		}
		if (signedInAccount.getFamilyName() != null)
		{
			map.put("familyName", signedInAccount.getFamilyName());
		}
		if (signedInAccount.getGivenName() != null)
		{
			map.put("givenName", signedInAccount.getGivenName());
		}
		if (signedInAccount.getIdToken() != null)
		{
			map.put("IdToken", signedInAccount.getIdToken());
		}
		if (signedInAccount.getPhotoUrl() != null)
		{
			map.put("photoUrl", signedInAccount.getPhotoUrl().toString());
		}
		if (signedInAccount.getServerAuthCode() != null)
		{
			map.put("serverAuthCode", signedInAccount.getServerAuthCode());
		}

		return new JSONObject(map).toString();
	}
	
	
	//Player
	public void GooglePlayServices_Player_current()
	{
		// Posts "Player_current" with the player as PlayerJSON text on success, and only "success"
		// 0.0 on failure.
		PlayersClient client = Games.getPlayersClient(activity, signedInAccount);
		client.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() 
		{
			@Override
			public void onComplete(@NonNull Task<Player> task) 
			{
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_current");
				
				if (task.isSuccessful()) 
				{
					Player player = task.getResult();
					RunnerJNILib.DsMapAddString(dsMapIndex, "player", PlayerJSON(player));
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
				} 
				else 
				{
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
				}
				
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
		});	
	}
	public void GooglePlayServices_Player_currentID()
	{
		// Same pattern as Player_current, but only the id is sent, under "playerID".
		PlayersClient client = Games.getPlayersClient(activity, signedInAccount);
		client.getCurrentPlayerId().addOnCompleteListener(new OnCompleteListener<String>() 
		{
			@Override
			public void onComplete(@NonNull Task<String> task) 
			{
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_currentID");
						
				if (task.isSuccessful()) 
				{
					String playerId = task.getResult();
					RunnerJNILib.DsMapAddString(dsMapIndex, "playerID", playerId);
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
				} 
						else 
						{
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
						}

				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
		});	
	}
	public void GooglePlayServices_Player_load(String playerID, double forceReload)
    {
        // Flags from the runner are doubles: 0.5 and above forces a fetch from the server, so 1.0
        // gives true and 0.0 gives false.
        boolean bForce = false;
        if (forceReload >= 0.5)
        {
            bForce = true;
        }

        PlayersClient client = Games.getPlayersClient(activity, signedInAccount);
        client.loadPlayer(playerID, bForce)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<Player>>()
                {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<Player>> task)
                    {
                        int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
                        RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
                        RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_load");

                        if (task.isSuccessful()) 
						{
							Player player = task.getResult().get();
							
							RunnerJNILib.DsMapAddString(dsMapIndex, "player", PlayerJSON(player));
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
						} 
						else 
						{
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
						}

                        RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
                    }
                });
    }

    /**
     * Success here means only that the search screen was launched. The players chosen there arrive
     * later through onActivityResult as Player_getSearchIntent_result events.
     */
    public void GooglePlayServices_Player_getSearchIntent()
    {
		PlayersClient client = Games.getPlayersClient(activity, signedInAccount);	
		client.getPlayerSearchIntent().addOnCompleteListener(new OnCompleteListener<Intent>() 
		{
			@Override
			public void onComplete(@NonNull Task<Intent> task) 
			{
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_getSearchIntent");
				
				if (task.isSuccessful()) 
				{
					Intent playerSearchIntent = task.getResult();
					
					activity.startActivityForResult(playerSearchIntent, RC_GETPLAYERSEARCHINTENT);					
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
				} 
				else 
				{
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
				}

				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
		});

    }

    /**
     * Chains two tasks: load the other player, then request a compare-profile intent for that
     * Player. Exactly one "Player_getCompareProfileIntent" event is sent. It carries success 0.0
     * when the load fails, and otherwise the outcome of the intent request.
     */
    public void GooglePlayServices_Player_getCompareProfileIntent(String otherPlayerID, double forceReload)
    {
        boolean bForce = false;
        if (forceReload >= 0.5)
        {
            bForce = true;
        }
        PlayersClient client = Games.getPlayersClient(activity, signedInAccount);
        client
        	.loadPlayer(otherPlayerID, bForce)
			.addOnCompleteListener(new OnCompleteListener<AnnotatedData<Player>>() 
			{
				@Override
				public void onComplete(@NonNull Task<AnnotatedData<Player>> task) 
				{
					if (task.isSuccessful()) 
					{
						Player otherPlayer = task.getResult().get();
						
						// client is captured by the inner anonymous listener, which Java allows
						// because the local variable is never reassigned.
						client.getCompareProfileIntent(otherPlayer)
							.addOnCompleteListener(new OnCompleteListener<Intent>() 
							{
								@Override
								public void onComplete(@NonNull Task<Intent> task) 
								{
									int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
									RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
									RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_getCompareProfileIntent");
									
									if (task.isSuccessful()) 
									{
										Intent compareProfileIntent = task.getResult();
										
										// Start the returned intent
										activity.startActivityForResult(compareProfileIntent, RC_GETCOMPAREPROFILEINTENT);

										RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
									} 
									else 
									{
										RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
									}
									RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
								}
						});
		             }
		             else
		             {
						int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
						RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
						RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_getCompareProfileIntent");
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
						RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		             }
		     }
        });
    }

    /**
     * maxResults is truncated by the int cast, so 25.9 becomes 25. The runner gets _start, one
     * event per buffered player, then _end, all carrying the same success value.
     */
    public void GooglePlayServices_Player_loadRecentlyPlayedWithPlayers(double maxResults, double forceReload)
    {
        boolean bForce = false;
        if (forceReload >= 0.5)
        {
            bForce = true;
        }
        PlayersClient client = Games.getPlayersClient(activity, signedInAccount);
        client.loadRecentlyPlayedWithPlayers((int)maxResults, bForce)
            .addOnCompleteListener(new OnCompleteListener<AnnotatedData<PlayerBuffer>>() 
            {			
	            @Override
	            public void onComplete(@NonNull Task<AnnotatedData<PlayerBuffer>> task) 
	            {
	                double success = 0.0;
	            	if (task.isSuccessful()) 
	                {
								success = 1.0;
					}
					// The buffer is read only on success, because getResult on a failed task
					// throws instead of returning.
					PlayerBuffer playerBuffer = task.isSuccessful() ? task.getResult().get() : null;
					
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_loadRecentlyPlayedWithPlayers_start");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					
	                // On failure the empty iterator lets one loop serve both cases, so a failed
	                // load still yields just _start and _end with success 0.0.
	                Iterator<Player> iterator = task.isSuccessful() ? playerBuffer.iterator() : Collections.<Player>emptyIterator();
					while(iterator.hasNext())
					{
                        Player entry = iterator.next();
						
						dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
						RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
						RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_loadRecentlyPlayedWithPlayers");
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
						RunnerJNILib.DsMapAddString(dsMapIndex, "player", PlayerJSON(entry));
						RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					}
							
					
					
					// Released only after the loop, because PlayerJSON reads each entry from this
					// buffer and entries can't be used once it is released.
					if (playerBuffer != null)
					{
						playerBuffer.release();
					}
					dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_loadRecentlyPlayedWithPlayers_end");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
	            }
        });
    }

    /**
     * Asks for more entries after an earlier loadRecentlyPlayedWithPlayers and reports them with
     * the same _start, per-player and _end sequence under "loadMore" event names.
     */
    public void GooglePlayServices_Player_loadMoreRecentlyPlayedWithPlayers(double maxResults)
    {
        PlayersClient client = Games.getPlayersClient(activity, signedInAccount);
        client.loadMoreRecentlyPlayedWithPlayers((int)maxResults)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<PlayerBuffer>>() 
					{			
						@Override
						public void onComplete(@NonNull Task<AnnotatedData<PlayerBuffer>> task) 
						{
							double success = 0.0;
							if (task.isSuccessful()) 
							{
										success = 1.0;
							}
							PlayerBuffer playerBuffer = task.isSuccessful() ? task.getResult().get() : null;
		
							int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
							RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
							RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_loadMoreRecentlyPlayedWithPlayers_start");
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
							RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
		
							Iterator<Player> iterator = task.isSuccessful() ? playerBuffer.iterator() : Collections.<Player>emptyIterator();
							while(iterator.hasNext())
							{
										Player entry = iterator.next();
				
										dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
										RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
										RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_loadMoreRecentlyPlayedWithPlayers");
										RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
										RunnerJNILib.DsMapAddString(dsMapIndex, "player", PlayerJSON(entry));
										RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
							}
									
							
							
							if (playerBuffer != null)
							{
								playerBuffer.release();
							}
							dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
							RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
							RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Player_loadMoreRecentlyPlayedWithPlayers_end");
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
							RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
						}
			});
    }
    //Achievements
    public void GooglePlayServices_Achievements_show()
    {
    	// Only a success listener is attached, so if the intent can't be obtained nothing opens
    	// and no event is sent; the screen's RC_ACHIEVEMENT_UI result is ignored too.
    	AchievementsClient client = Games.getAchievementsClient(activity, signedInAccount);
    	client
    		.getAchievementsIntent()
    		.addOnSuccessListener(new OnSuccessListener<Intent>() {
		        @Override
		        public void onSuccess(Intent intent) 
		        {
		            activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
		        }
		    });
		}
    public void GooglePlayServices_Achievements_increment(String achievementID, double numSteps)
    {
		// numSteps is cast to int, so 2.7 becomes 2. The event reports only whether the task
		// succeeded, not the Boolean that incrementImmediate returns.
		AchievementsClient client = Games.getAchievementsClient(activity, signedInAccount);
    	client.incrementImmediate(achievementID, (int)numSteps)
    	.addOnCompleteListener(new OnCompleteListener<Boolean>() 
    	{
			@Override
			public void onComplete(@NonNull Task<Boolean> task)
			{
                int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
                RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
                RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Achievements_increment");

                if (task.isSuccessful()) 
                { 
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
				}
				else
				{
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
				}
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
		});
    }
    public void GooglePlayServices_Achievements_load(double forceReload)
    {
        boolean bForce = false;
        // Only values strictly above 0.5 force a reload here, so 0.5 itself loads without forcing.
        if (forceReload > 0.5)
        {
            bForce = true;
        }
        AchievementsClient client = Games.getAchievementsClient(activity, signedInAccount);

        client.load(bForce)
		.addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>()
	    {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task)
            {
				double success = 0.0;
            	if (task.isSuccessful())
				{
					success =  1.0;
				}
				// The buffer is read only on success, and the empty iterator below keeps the
				// _start and _end events in place when the load fails.
				AchievementBuffer achievementBuffer = task.isSuccessful() ? task.getResult().get() : null;

				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Achievements_load_start");
				RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);

				Iterator<Achievement> iterator = task.isSuccessful() ? achievementBuffer.iterator() : Collections.<Achievement>emptyIterator();
				while(iterator.hasNext())
				{
                    Achievement entry = iterator.next();
					
					dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Achievements_load");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
					RunnerJNILib.DsMapAddString(dsMapIndex, "achievement", achievementJSON(entry));
					
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
				}

				dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Achievements_load_end");
				RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
            }
        });
    }
    
    /**
     * Builds JSON for one achievement with numeric fields stored as doubles and the type under
     * "typeAchievement". The step fields are added only for incremental achievements, so a
     * standard achievement has no "currentSteps" or "totalSteps" keys. Both image URIs are
     * converted with toString, so they must be non-null.
     */
    public String achievementJSON(Achievement achievement) 
    {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("id", achievement.getAchievementId());
		map.put("description", achievement.getDescription());
		map.put("lastUpdatedTimestamp", (double)achievement.getLastUpdatedTimestamp());
		map.put("name", achievement.getName());
		map.put("revealedImage", achievement.getRevealedImageUri().toString());
		map.put("state", (double)achievement.getState());
		map.put("typeAchievement", (double)achievement.getType());
		map.put("unlockedImage", achievement.getUnlockedImageUri().toString());
		map.put("xpValue", (double)achievement.getXpValue());

		if (achievement.getType() == Achievement.TYPE_INCREMENTAL) 
		{
			map.put("currentSteps", (double)achievement.getCurrentSteps());
			map.put("formattedCurrentSteps", achievement.getFormattedCurrentSteps());
			map.put("formattedTotalSteps", achievement.getFormattedTotalSteps());
			map.put("totalSteps", (double)achievement.getTotalSteps());
		}

		return new JSONObject(map).toString();
    }

    public void GooglePlayServices_Achievements_reveal(String achievementID)
    {
    	// Reveals a hidden achievement at once and reports "Achievements_reveal" with the task's
    	// outcome.
    	AchievementsClient client = Games.getAchievementsClient(activity, signedInAccount);
    	client
    		.revealImmediate(achievementID)
    		.addOnCompleteListener(new OnCompleteListener<Void>() 
			{
				@Override
				public void onComplete(@NonNull Task<Void> task) 
				{
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Achievements_reveal");

					if (task.isSuccessful()) 
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
					} 
					else 
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
					}

					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
				}
        });
    }

    public void GooglePlayServices_Achievements_setSteps(String achievementID, double numSteps)
    {
    	// Sets the step count, cast to int, and reports only success; the Boolean from
    	// setStepsImmediate is dropped.
    	AchievementsClient client = Games.getAchievementsClient(activity, signedInAccount);
    	client
    		.setStepsImmediate(achievementID, (int)numSteps)
    		.addOnCompleteListener(new OnCompleteListener<Boolean>() 
			{
				@Override
				public void onComplete(@NonNull Task<Boolean> task) 
				{
			    	int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
			    	RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
			    	RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Achievements_setSteps");

                    if (task.isSuccessful()) 
					{ 
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
					}
			    	else
			    	{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
					}
                    RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
				}
        });
    }
    
    public void GooglePlayServices_Achievements_unlock(String achievementID)
    {
    	// Unlocks the achievement at once and reports "Achievements_unlock" with the task's
    	// outcome.
    	AchievementsClient client = Games.getAchievementsClient(activity, signedInAccount);
    	client
    		.unlockImmediate(achievementID)
    		.addOnCompleteListener(new OnCompleteListener<Void>() 
			{
				@Override
				public void onComplete(@NonNull Task<Void> task) 
				{
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Achievements_unlock");

					if (task.isSuccessful()) 
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
					} 
					else 
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
					}
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
				}
			});		
    }
    
    //Leaderboard
    public void GooglePlayServices_Leaderboard_showAll()
    {
    	// Opens the screen with all leaderboards once the intent is ready. A failure sends no
    	// event, and the RC_LEADERBOARD_UI result is ignored.
    	LeaderboardsClient client = Games.getLeaderboardsClient(activity, signedInAccount);
    	client
    	.getAllLeaderboardsIntent()
    	.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) 
            {
                activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
            }
        });
    }
    public void GooglePlayServices_Leaderboard_show(String leaderboardID)
    {
    	// Same as showAll, but opens the single leaderboard with this id.
    	LeaderboardsClient client = Games.getLeaderboardsClient(activity, signedInAccount);
    	client
    	.getLeaderboardIntent(leaderboardID)
    	.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) 
            {
                activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
            }
        });
    }

    /**
     * Serialises one score. Optional strings are added only when non-null, while rank, raw score
     * and timestamp are always added as doubles. A raw score above 2^53 loses precision in the
     * cast, so 9007199254740993 becomes 9007199254740992. scoreHolder is stored as PlayerJSON text
     * inside a string, so a reader has to parse it a second time.
     */
    static String LeaderboardScoreJSON(LeaderboardScore leaderboardScore)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		if (leaderboardScore.getDisplayRank() != null)
		{
			map.put("displayRank", leaderboardScore.getDisplayRank());
		}
		if (leaderboardScore.getDisplayScore() != null)
		{
			map.put("displayScore", leaderboardScore.getDisplayScore());
		}
		map.put("rank", (double)leaderboardScore.getRank());
		map.put("rawScore", (double)leaderboardScore.getRawScore());
		if (PlayerJSON(leaderboardScore.getScoreHolder()) != null)
		{
			map.put("scoreHolder", PlayerJSON(leaderboardScore.getScoreHolder()));
		}
		if (leaderboardScore.getScoreHolderDisplayName() != null)
		{
			map.put("scoreHolderDisplayName", leaderboardScore.getScoreHolderDisplayName());
		}
		if (leaderboardScore.getScoreHolderHiResImageUri() != null)
		{
			map.put("scoreHolderHiResImageUri", leaderboardScore.getScoreHolderHiResImageUri().toString());
		}
		if (leaderboardScore.getScoreHolderIconImageUri() != null)
		{
			map.put("scoreHolderIconImageUri", leaderboardScore.getScoreHolderIconImageUri().toString());
		}
		if (leaderboardScore.getScoreTag() != null)
		{
			map.put("scoreTag", leaderboardScore.getScoreTag());
		}
		map.put("timestampMillis", (double)leaderboardScore.getTimestampMillis());
		
		return new JSONObject(map).toString();
	}
	
	/**
	 * Leaderboard name, icon and id are optional; scoreOrder is stored as the raw int rather than
	 * converted to double.
	 */
	static String LeaderboardJSON(Leaderboard leaderboard)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();

		if (leaderboard.getDisplayName() != null)
		{
			map.put("displayName", leaderboard.getDisplayName());
		}
		if (leaderboard.getIconImageUri() != null)
		{
			map.put("iconImageUri", leaderboard.getIconImageUri().toString());
		}
		if (leaderboard.getLeaderboardId() != null)
		{
			map.put("leaderboardId", leaderboard.getLeaderboardId());
		}
		map.put("scoreOrder", leaderboard.getScoreOrder());
		
		return new JSONObject(map).toString();
	}
	
	/**
	 * Static, so the other static JSON helpers can use it. Timestamps and XP values are longs
	 * stored as doubles. The level fields read getLevelInfo() and its current and next levels
	 * without null checks, so those objects must exist. Booleans become 1.0 or 0.0.
	 */
	static String PlayerJSON(Player player)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();

		if (player.getBannerImageLandscapeUri() != null)
		{
			map.put("bannerImageLandscapeUri", player.getBannerImageLandscapeUri().toString());
		}
		if (player.getBannerImagePortraitUri() != null)
		{
			map.put("bannerImagePortraitUri", player.getBannerImagePortraitUri().toString());
		}
		if (player.getDisplayName() != null)
		{
			map.put("displayName", player.getDisplayName());
		}
		if (player.getHiResImageUri() != null)
		{
			map.put("hiResImageUri", player.getHiResImageUri().toString());
		}
		if (player.getIconImageUri() != null)
		{
			map.put("iconImageUri", player.getIconImageUri().toString());
		}
		map.put("lastPlayedWithTimestamp", (double)player.getLastPlayedWithTimestamp()); 
		map.put("currentXpTotal", (double)player.getLevelInfo().getCurrentXpTotal());
		map.put("lastLevelUpTimestamp", (double)player.getLevelInfo().getLastLevelUpTimestamp());
		
		map.put("currentLevelNumber", (double)player.getLevelInfo().getCurrentLevel().getLevelNumber());
		map.put("currentMaxXp", (double)player.getLevelInfo().getCurrentLevel().getMaxXp());
		map.put("currentMinXp", (double)player.getLevelInfo().getCurrentLevel().getMinXp());
		
		map.put("nextLevelNumber", (double)player.getLevelInfo().getNextLevel().getLevelNumber());
		map.put("nextMaxXp", (double)player.getLevelInfo().getNextLevel().getMaxXp());
		map.put("nextMinXp", (double)player.getLevelInfo().getNextLevel().getMinXp());
		if (player.getPlayerId() != null)
		{
			map.put("playerId", player.getPlayerId());
		}
		map.put("retrievedTimestamp", (double)player.getRetrievedTimestamp());
		if (player.getTitle() != null)
		{
			map.put("title", player.getTitle());
		}
		if (player.hasHiResImage())
		{
			map.put("hasHiResImage", 1.0);
		}
		else
		{
			map.put("hasHiResImage", 0.0);
		}
				if (player.hasIconImage())
		{
			map.put("hasIconImage", 1.0);
		}
		else
		{
			map.put("hasIconImage", 0.0);
		}
		
		return new JSONObject(map).toString();
        
	}

	public void  GooglePlayServices_Leaderboard_loadCurrentPlayerScore(String leaderboardID, double span, double leaderboardCollection)
	{
		// span and leaderboardCollection are passed to the client as int casts, so the runner has
		// to send the client's own constant values. On success the score goes under
		// "leaderboardScoreData".
		LeaderboardsClient client = Games.getLeaderboardsClient(activity, signedInAccount);
		client
			.loadCurrentPlayerLeaderboardScore(leaderboardID, (int)span, (int)leaderboardCollection)
			.addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScore>>() 
			{
				@Override
				public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) 
				{
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Leaderboard_loadCurrentPlayerScore");
							
					if (task.isSuccessful()) 
					{
						LeaderboardScore score = task.getResult().get();
						RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboardScoreData", LeaderboardScoreJSON(score));
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
					} 
					else 
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
					}
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
				}
			});
	}

	public void GooglePlayServices_Leaderboard_loadMetadata(String leaderboardID, double forceReload)
	{
		// Sends the leaderboard's metadata under "leaderboard" as LeaderboardJSON text; 0.5 and
		// above forces a reload.
		LeaderboardsClient client = Games.getLeaderboardsClient(activity, signedInAccount);
		boolean bForce = false;
        if (forceReload >= 0.5)
        {
            bForce = true;
        }
		client
			.loadLeaderboardMetadata(leaderboardID, bForce)
			.addOnCompleteListener(new OnCompleteListener<AnnotatedData<Leaderboard>>() 
			{
				@Override
				public void onComplete(@NonNull Task<AnnotatedData<Leaderboard>> task) 
				{	
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Leaderboard_loadMetadata");
							
					if (task.isSuccessful()) 
					{
						Leaderboard leaderboard = task.getResult().get();
						RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboard", LeaderboardJSON(leaderboard));
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
					} 
					else 
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
					}
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
				}
		});
	}
	/**
	 * Every event in the sequence carries the leaderboard JSON, which is an empty string when the
	 * task failed. Each score entry goes under "leaderboardScoreData", and a failure gives only
	 * _start and _end with success 0.0.
	 */
	public void GooglePlayServices_Leaderboard_loadPlayerCenteredScores(String leaderboardID, double span, double leaderboardCollection, double maxResults, double forceReload)
	{
		LeaderboardsClient client = Games.getLeaderboardsClient(activity, signedInAccount);

        // Only force the request to go to the server if forceReload is true
        boolean bForce = false;
        if (forceReload >= 0.5)
        {
            bForce = true;
        }
		client
			.loadPlayerCenteredScores(leaderboardID, (int)span, (int)leaderboardCollection, (int)maxResults, bForce)
			.addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() 
			{
				@Override
				public void onComplete(@NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) 
				{
					double success = (task.isSuccessful()) ? 1.0 : 0.0;	
					LeaderboardsClient.LeaderboardScores buffer = task.isSuccessful() ? task.getResult().get() : null;
					String leaderboard = "";
					if (task.isSuccessful()) 
					{
						leaderboard = LeaderboardJSON(buffer.getLeaderboard());
					}
					LeaderboardScoreBuffer scoreData = task.isSuccessful() ? buffer.getScores() : null;
					
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Leaderboard_loadPlayerCenteredScores_start");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
					RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboard", leaderboard); 
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					
					Iterator<LeaderboardScore> iterator = task.isSuccessful() ? scoreData.iterator() : Collections.<LeaderboardScore>emptyIterator();
					while(iterator.hasNext())
					{
						LeaderboardScore entry = iterator.next();
						String jsonText = LeaderboardScoreJSON(entry);
								
						dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
						RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
						RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Leaderboard_loadPlayerCenteredScores");
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
						RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboard", leaderboard);
						RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboardScoreData", jsonText);
						RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					}

					// Released only after the loop, because the entries read by
					// LeaderboardScoreJSON come from this result.
					if (buffer != null)
					{
						buffer.release();
					}
					dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Leaderboard_loadPlayerCenteredScores_end");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
					RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboard", leaderboard); 
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
				}
		});
	}

    /**
     * Same flow and event layout as loadPlayerCenteredScores, but loads the top of the table and
     * uses "Leaderboard_loadTopScores" event names.
     */
    public void GooglePlayServices_Leaderboard_loadTopScores(String leaderboardID, double span, double leaderboardCollection, double maxResults, double forceReload)
    {
		Log.i("yoyo", "GooglePlayServices_Leaderboard_loadTopScores CALLED");
        LeaderboardsClient client = Games.getLeaderboardsClient(activity, signedInAccount);

        // Only force the request to go to the server if forceReload is true
        boolean bForce = false;
        if (forceReload >= 0.5)
        {
            bForce = true;
        }
        client
                .loadTopScores(leaderboardID, (int) span, (int) leaderboardCollection, (int) maxResults, bForce)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>()
                {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task)
                    {
						Log.i("yoyo", "GooglePlayServices_Leaderboard_loadTopScores onCOMEPLEATE");
                        double success = (task.isSuccessful()) ? 1.0 : 0.0;
                        LeaderboardsClient.LeaderboardScores buffer = task.isSuccessful() ? task.getResult().get() : null;
                        String leaderboard = "";
                        if (task.isSuccessful())
                        {
                            leaderboard = LeaderboardJSON(buffer.getLeaderboard());
                        }
                        LeaderboardScoreBuffer scoreData = task.isSuccessful() ? buffer.getScores() : null;

                        int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
                        RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
                        RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Leaderboard_loadTopScores_start");
                        RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
                        RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboard", leaderboard);
                        RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);

                        Iterator<LeaderboardScore> iterator = task.isSuccessful() ? scoreData.iterator() : Collections.<LeaderboardScore>emptyIterator();
                        while(iterator.hasNext())
                        {
                            LeaderboardScore entry = iterator.next();
                            String jsonText = LeaderboardScoreJSON(entry);

                            dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
                            RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
                            RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Leaderboard_loadTopScores");
                            RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
                            RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboard", leaderboard);
                            RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboardScoreData", jsonText);
                            RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
                        }

                        if (buffer != null)
                        {
                            buffer.release();
                        }
                        dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
                        RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
                        RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Leaderboard_loadTopScores_end");
                        RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
                        RunnerJNILib.DsMapAddString(dsMapIndex, "leaderboard", leaderboard);
                        RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
                    }
                });
    }
	public void GooglePlayServices_Leaderboard_submitScore(String leaderboardID, double newBestScore, String tagInfo)
	{
		// newBestScore is cast to long, so 1234.9 is submitted as 1234, and tagInfo becomes the
		// score tag. Only success is reported; the ScoreSubmissionData result is dropped.
		LeaderboardsClient client = Games.getLeaderboardsClient(activity, signedInAccount);
		client
			.submitScoreImmediate(leaderboardID, (long)newBestScore, tagInfo)
			.addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() 
			{
				@Override
				public void onComplete(@NonNull Task<ScoreSubmissionData> task) 
				{
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Leaderboard_submitScore");

					if (task.isSuccessful()) 
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
					} 
					else 
					{
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
					}
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);					
				}
		});
	}
	
	public void GooglePlayServices_setClientID(String clientID)
	{
		// Takes effect the next time a sign-in client is built, because
		// GooglePlayServices_signInClient reads mClientID on each call.
		mClientID = clientID;
	}
	public String GooglePlayServices_getServerAuthCode()
	{
		// Returns the text "NULL" rather than null when no code exists, which is the case when
		// sign-in options did not request one because no client id was set.
		if (signedInAccount.getServerAuthCode() == null)
		{
			return "NULL";
		}
		return signedInAccount.getServerAuthCode();
	}
    /**
     * Builds new options and a new client on each call. With a client id, the Drive app folder
     * scope and a server auth code request for that id are added; without one, only the games
     * scope, profile, email and id are requested. The requested scopes are logged one by one.
     */
    private GoogleSignInClient GooglePlayServices_signInClient() 
    {
	    GoogleSignInOptions options;
	    if (mClientID.equals("")) 
	    {
			Log.i("yoyo", "without ClientID");		
			options =
			new GoogleSignInOptions.Builder()
		    	.requestScopes(Games.SCOPE_GAMES)
		    	.requestProfile()
		    	.requestEmail()
		    	.requestId()
		    	.build();
		} 
		else 
		{
			Log.i("yoyo", "ClientID: -> " + mClientID);
	    	options =
				new GoogleSignInOptions.Builder()
	    	    	.requestScopes(Drive.SCOPE_APPFOLDER)
			    	.requestScopes(Games.SCOPE_GAMES)
	    	    	.requestProfile()
	    	    	.requestEmail()
	    	    	.requestId()
	    	    	.requestServerAuthCode(mClientID)
	    	    	.build();
		}
		Log.i("yoyo", "GooglePlayServices Scopes: ");
		Scope[] array = options.getScopeArray();
		for (Scope s : array)
		{
			Log.i("yoyo", s.toString());
		}
		return GoogleSignIn.getClient(activity, options);
	}

	private void GooglePlayServices_setViewForPopups()
	{
		Log.i("yoyo", "setView");
		// Points Games popups at the view with id R.id.ad in the current activity; it runs from
		// signIn_success after signedInAccount is set.
		AbsoluteLayout popupLayout = RunnerActivity.CurrentActivity.findViewById(R.id.ad);
		Games.getGamesClient(activity, signedInAccount).setViewForPopups(popupLayout);
		Log.i("yoyo", "setView OK");
	}
	// Starts saving the image behind the URI; the returned index is reported back in the UriToPath event
	public double GooglePlayServices_UriToPath(String data)
	{
		// Post-increment: the first call uses 1 and leaves 2 for the next, so a ticket is never
		// given out twice within one instance.
		int ind = uriToPathIndex++;
		Obj_UriToPath uri2path = new Obj_UriToPath();
		uri2path.UriToPath(data, ind);
		return ind;
	}
	
	/**
	 * One instance per request. ind arrives as a double, so ticket 1 is saved as thumbnail1.0.png
	 * and comes back as 1.0 in the event.
	 */
	private class Obj_UriToPath
	{
		public void UriToPath(String data, final double ind)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			{  
				// The ImageManager is created and asked to load on the UI thread; its listener
				// later writes the file and posts the UriToPath event.
				activity.runOnUiThread(new Runnable() {  

				@Override
					public void run() 
					{
						Uri imageUri = Uri.parse(data);
						try
						{
        						ImageManager imageManager = ImageManager.create(activity);
		        				ImageManager.OnImageLoadedListener listener = new ImageManager.OnImageLoadedListener() 
						{
    		    				@Override
		    				     	public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) 
						    	{
								try
								{
								     // When isRequestedDrawable is false, the drawable passed in
								     // is not the requested image, so a failure event with the
								     // ticket is sent and no file is written.
								     if(isRequestedDrawable)
								     {	
										Log.i("yoyo", "Async Success");
										// The cast expects a BitmapDrawable; any other drawable
										// throws, and the catch below turns that into a failure
										// event for the same ticket.
										Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
										// private "profile" directory of the app
										ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
										File directory = cw.getDir("profile", Context.MODE_PRIVATE);
										// Create the directory if missing
										if (!directory.exists())
										{
										    directory.mkdir();
										}
										// The ticket keeps names apart; ticket 3 writes
										// thumbnail3.0.png in the private "profile" directory,
										// overwriting any earlier file of that name.
										File mypath=new File(directory,("thumbnail" + String.valueOf(ind) +".png"));
										String pathString = mypath.getPath();
										FileOutputStream fos = new FileOutputStream(mypath);
										// Use the compress method on the BitMap object to write image to the OutputStream
										bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
										fos.close();
										
										// The success event carries both the saved path and the
										// ticket, so the caller can match it with the index that
										// GooglePlayServices_UriToPath returned.
										int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
										RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
										RunnerJNILib.DsMapAddString(dsMapIndex, "event", "UriToPath");
										RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0); 
										RunnerJNILib.DsMapAddString(dsMapIndex, "path", pathString);
										RunnerJNILib.DsMapAddDouble(dsMapIndex, "ind", ind);
										RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
									}
									else
									{
										Log.i("yoyo", "isRequestedDrawable FALSE");
										
										int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
										RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
										RunnerJNILib.DsMapAddString(dsMapIndex, "event", "UriToPath"); 
										RunnerJNILib.DsMapAddDouble(dsMapIndex, "ind", ind); 
										RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0); 
										RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
									}
								}
								catch(Exception e)
								{
									Log.e("yoyo", "URI2PATH failed");
										
									Log.e("yoyo", e.getMessage(), e);	

									int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
									RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
									RunnerJNILib.DsMapAddString(dsMapIndex, "event", "UriToPath"); 
									RunnerJNILib.DsMapAddDouble(dsMapIndex, "ind", ind); 
									RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0); 
									RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
								}
							}
						};
						imageManager.loadImage(listener, imageUri);
						} catch(Exception e)
						{
							// Errors while creating the manager or starting the load are only
							// logged, and no UriToPath event is sent for that ticket.
							Log.e("yoyo", "URI2PATH failed");
										
							Log.e("yoyo", e.getMessage(), e);					
						}
					}
				});
				}
			}
	}

	/**
	 * Optional strings and the cover URI are added only when non-null. game and owner are nested
	 * as JSON text from gameJSON and PlayerJSON, and hasChangePending becomes 1.0 or 0.0.
	 */
	private String SnapshotMetadataJSON(SnapshotMetadata snapshotMetadata) 
	{
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("coverImageAspectRatio", (double)snapshotMetadata.getCoverImageAspectRatio());
		if (snapshotMetadata.getCoverImageUri() != null)
		{
			map.put("coverImageUri", snapshotMetadata.getCoverImageUri().toString());
		}
		if (snapshotMetadata.getDescription() != null)
		{
			map.put("description", snapshotMetadata.getDescription());
		}
		if (snapshotMetadata.getDeviceName() != null)
		{
			map.put("deviceName", snapshotMetadata.getDeviceName());
		}
		map.put("game", gameJSON(snapshotMetadata.getGame()));
					
				
		map.put("lastModifiedTimestamp", (double)snapshotMetadata.getLastModifiedTimestamp());
		map.put("owner", PlayerJSON(snapshotMetadata.getOwner()));
		map.put("playedTime", (double)snapshotMetadata.getPlayedTime());
		map.put("progressValue", (double)snapshotMetadata.getProgressValue());
		if (snapshotMetadata.getUniqueName() != null)
		{
			map.put("uniqueName", snapshotMetadata.getUniqueName());
		}
		if (snapshotMetadata.hasChangePending())
		{
			map.put("hasChangePending", 1.0);
		}
		else
		{
			map.put("hasChangePending", 0.0);
		}			
		return new JSONObject(map).toString();
	}

	public void GooglePlayServices_SavedGames_showSavedGamesUI(String title, double enableCreate, double enableDelete, double maxSnapshots)
	{
		// Flags above 0.5 enable create or delete, so 1.0 enables and 0.5 does not; maxSnapshots
		// is cast to int. The chosen snapshot or a request for a new one comes back in
		// onActivityResult under RC_SAVED_GAMES. Exceptions while requesting the intent, including
		// a null mSnapshotsClient before sign-in, are only logged.
		boolean bEnableCreate = false;
        if (enableCreate > 0.5){ bEnableCreate = true;}
        boolean bEnableDelete = false;
        if (enableDelete > 0.5){ bEnableDelete = true;}
        try{
           	// Show the saved games selection UI
		   	mSnapshotsClient.getSelectSnapshotIntent(title, bEnableCreate, bEnableDelete, (int)maxSnapshots).addOnSuccessListener(new OnSuccessListener<Intent>() 
		   	{
				@Override
				public void onSuccess(Intent intent) 
				{
					activity.startActivityForResult(intent, RC_SAVED_GAMES);
				}
			});
		}
		catch(Exception e)
		{
			Log.e("yoyo", e.getMessage(), e);
		}
	}
	/**
	 * Writes data and a cover image into a snapshot cached in mapSnapshot under snapshotName, then
	 * commits it. The UTF-8 encoding and the cover file's existence are checked first; if either
	 * fails, nothing is committed and no event is sent. On success "SavedGames_commitAndClose"
	 * carries the new metadata JSON.
	 */
	public void GooglePlayServices_SavedGames_commitAndClose(final String snapshotName,final String desc,final String data,final String pathCoverImage)
	{
		Log.i("yoyo", "GooglePlayServices_SavedGames_commitAndClose CALLED");
		
		Log.i("yoyo", "Path: " + pathCoverImage);
		File coverImageFile = new File(pathCoverImage);
		
		byte[] dataBytes = null;
		boolean dataSuccess = false;
		try
		{
			dataBytes = data.getBytes("UTF-8");
			dataSuccess = true;
			Log.i("yoyo", "GooglePlayServices_SavedGames_commitAndClose DATA SUCCESS");
		}
		catch (Exception e)
		{
			Log.i("yoyo", "GooglePlayServices_SavedGames_commitAndClose DATA ERROR");
		}
		
		boolean pathSuccess = false;
		if (coverImageFile.exists())
		{
			Log.i("yoyo", "GooglePlayServices_SavedGames_commitAndClose PATH SUCCESS");
			pathSuccess = true;
		}
		else
		{
			Log.i("yoyo", "GooglePlayServices_SavedGames_commitAndClose PATH FAILED");
			pathSuccess = false;
		}
		
		if (dataSuccess && pathSuccess)
		{
			// snapshotName must match the unique name that SavedGames_open or SavedGames_commitNew
			// used as the map key.
			Snapshot snapshot = mapSnapshot.get(snapshotName);
			SnapshotContents snapshotContents = snapshot.getSnapshotContents();
			snapshotContents.writeBytes(dataBytes);
			Bitmap coverImage = BitmapFactory.decodeFile(coverImageFile.getAbsolutePath());
			SnapshotMetadataChange metadata = new SnapshotMetadataChange.Builder()
				.setCoverImage(coverImage)
				.setDescription(desc)
				.build();
			mSnapshotsClient.commitAndClose(snapshot, metadata)
					.addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>()
					{
						@Override
						public void onComplete(@NonNull Task<SnapshotMetadata> task)
						{
							Log.i("yoyo", "GooglePlayServices_SavedGames_commitAndClose ASYNC 2");
							int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
							RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
							RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_commitAndClose");
							if (task.isSuccessful()) 
							{
								Log.i("yoyo", "SavedGames_commitNew");
								SnapshotMetadata meta = task.getResult();
								RunnerJNILib.DsMapAddString(dsMapIndex, "snapshotMetadata", SnapshotMetadataJSON(meta));
								RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
							}
							else
							{
								Log.i("yoyo", "SavedGames_commitNew Failed 2");
								RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
							}
							RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
										}
									});
		}
	}
	public String GooglePlayServices_localPath()
	{
		// Returns the app's private data directory path right away, with no event.
		return activity.getApplicationInfo().dataDir;
	}
	/**
	 * Opens the snapshot named by path, creating it if missing, with longest-playtime conflict
	 * resolution; it then caches it, writes data and cover image, and commits. All checks run
	 * inside the open listener. One "SavedGames_commitNew" event follows on each path: success 0.0
	 * at once when the open fails, returns a conflict, the text can't be encoded or the cover file
	 * is missing, otherwise the commit's outcome.
	 */
	public void GooglePlayServices_SavedGames_commitNew(final String path, final String desc,final String data,final String pathCoverImage)
	{
		Log.i("yoyo", "GooglePlayServices_SavedGames_commitNew CALLED");
		mSnapshotsClient
			.open(path, true, SnapshotsClient.RESOLUTION_POLICY_LONGEST_PLAYTIME)
			.addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
			{
				@Override
				public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
				{
					Log.i("yoyo", "SavedGames_commitNew ASYNC");
							
					
					Log.i("yoyo", "Path: " + pathCoverImage);
					File coverImageFile = new File(pathCoverImage);
					
					byte[] dataBytes = null;
					boolean dataSuccess = false;
					try
					{
						dataBytes = data.getBytes("UTF-8");
						dataSuccess = true;
						Log.i("yoyo", "SavedGames_commitNew DATA SUCCESS");
					}
					catch (Exception e)
					{
						Log.i("yoyo", "SavedGames_commitNew DATA ERROR");
					}
					
					if (coverImageFile.exists())
					{
						Log.i("yoyo", "SavedGames_commitNew PATH SUCCESS");
					}
					else
					{
						Log.i("yoyo", "SavedGames_commitNew PATH FAILED");
					}
						
					// Logging only; the decision is made by the combined check below.
					if (task.isSuccessful() && task.getResult().isConflict())
					{
						Log.i("yoyo", "SavedGames_commitNew onCONFLICT");
					}
					else
					{
						Log.i("yoyo", "SavedGames_commitNew NO CONFLICT -> DONE");
					}
					
					
					// The cover file is tested again here rather than reusing the logged result,
					// and all four conditions must hold before anything is written.
					if(task.isSuccessful() && !task.getResult().isConflict() && dataSuccess && coverImageFile.exists())
					{
						Snapshot snapshot = task.getResult().getData();
						// Cached under the snapshot's own unique name before committing, so later
						// delete or discard calls can find it by that name.
						mapSnapshot.put(snapshot.getMetadata().getUniqueName(), snapshot);
						SnapshotContents snapshotContents = snapshot.getSnapshotContents();
						snapshotContents.writeBytes(dataBytes);
						
						Bitmap coverImage = BitmapFactory.decodeFile(coverImageFile.getAbsolutePath());	
						
						SnapshotMetadataChange metadata = new SnapshotMetadataChange.Builder()
							.setCoverImage(coverImage)
							.setDescription(desc)
							.build();
						
						mSnapshotsClient
								.commitAndClose(snapshot, metadata)
								.addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>()
								{
									@Override
									public void onComplete(@NonNull Task<SnapshotMetadata> task)
									{
										Log.i("yoyo", "SavedGames_commitNew ASYNC 2");
						
										int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
										RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
										RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_commitNew");
										if (task.isSuccessful()) 
										{
											Log.i("yoyo", "SavedGames_commitNew SUCCESS");
											SnapshotMetadata meta = task.getResult();				
											RunnerJNILib.DsMapAddString(dsMapIndex, "snapshotMetadata", SnapshotMetadataJSON(meta));
											RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
										}
										else
										{
											Log.i("yoyo", "SavedGames_commitNew FAIL 2");
											Exception e = task.getException();			
											RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
											Log.i("yoyo", e.getMessage());
										}
								
										RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
									}
								});
					}
					else
					{
						Log.i("yoyo", "SavedGames_commitNew FAIL");
						int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
						RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
						RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_commitNew");
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
						RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					
					}
				}
			});			
	}
	public void GooglePlayServices_SavedGames_load(double forceReload)
	{
		Log.i("yoyo", "GooglePlayServices_SavedGames_load CALLED");
		// 0.5 and above forces a reload here.
		boolean bForce = forceReload >= 0.5;
		// Lists snapshot metadata only, not contents: _start, one SavedGames_load event per
		// snapshot with its metadata JSON, then _end. On failure the empty iterator leaves just
		// _start and _end with success 0.0.
		mSnapshotsClient.load(bForce).addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>()
			{
				@Override
				public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) 
				{
					Log.i("yoyo", "GooglePlayServices_SavedGames_load ASYNC");
							
					double success = (task.isSuccessful()) ? 1.0 : 0.0;	
					SnapshotMetadataBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
			
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_load_start");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					
					Iterator<SnapshotMetadata> iterator = task.isSuccessful() ? buffer.iterator() : Collections.<SnapshotMetadata>emptyIterator();
					while(iterator.hasNext())
					{
						SnapshotMetadata entry = iterator.next();
						String jsonText = SnapshotMetadataJSON(entry);
								
						dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
						RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
						RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_load");
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
						RunnerJNILib.DsMapAddString(dsMapIndex, "snapshotMetadata", jsonText);
						RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
					}


					// Released only after the loop, because SnapshotMetadataJSON reads each entry
					// from this buffer.
					if (buffer != null)
					{
						buffer.release();
					}
					dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_load_end");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);						
				}
			});
	}
	public void GooglePlayServices_SavedGames_open(final String snapshotName)
	{
		// Opens an existing snapshot without creating one, using longest-playtime resolution, and
		// caches it under its unique name. On success the event carries the metadata JSON and,
		// when the contents can be read and decoded as UTF-8, the saved text under "data".
		mSnapshotsClient
			  .open(snapshotName, false, SnapshotsClient.RESOLUTION_POLICY_LONGEST_PLAYTIME)
			  .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
			  {
				@Override
				public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
				{
					Log.i("yoyo", "GooglePlayServices_SavedGames_open ASYNC ");
					int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
					RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
					RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_open");
					
					if(task.isSuccessful())
					{
						Log.i("yoyo", "GooglePlayServices_SavedGames_open SUCCESS");
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
						Snapshot snapshot = task.getResult().getData();
						mapSnapshot.put(snapshot.getMetadata().getUniqueName(), snapshot);
						RunnerJNILib.DsMapAddString(dsMapIndex, "snapshotMetadata", SnapshotMetadataJSON(snapshot.getMetadata()));
						// A read or decode error is only logged; the event still goes out with
						// success 1.0 and the metadata, but with no "data" key.
						try
						{
							byte[] bytesData = snapshot.getSnapshotContents().readFully();
							RunnerJNILib.DsMapAddString(dsMapIndex, "data", new String(bytesData, "UTF-8"));		
						}
						catch(Exception e)
						{
							Log.e("yoyo", "Catch!!");
							Log.e("yoyo", e.getMessage(), e);
						}
					}
					else
					{
						Exception e = task.getException();
						Log.i("yoyo", "GooglePlayServices_SavedGames_open FAIL ");
						Log.i("yoyo", e.getMessage());
						RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
					}
					RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
				}
			  }
	  );
	}
	public void GooglePlayServices_SavedGames_delete(String snapshotName)
	{
		// Deletes by the metadata of the snapshot cached under snapshotName, so the snapshot must
		// have been opened or committed through this class first. On success the id returned by
		// the service goes under "snapshotID".
		Snapshot snapshot = mapSnapshot.get(snapshotName);	
		SnapshotMetadata snapshotMetadata = snapshot.getMetadata();
		mSnapshotsClient.delete(snapshotMetadata).addOnCompleteListener(new OnCompleteListener<String>()
        {
            @Override
            public void onComplete(@NonNull Task<String> task) 
            {
            	int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_delete");
				if (task.isSuccessful()) 
				{
					String result = task.getResult();
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
					RunnerJNILib.DsMapAddString(dsMapIndex, "snapshotID", result); 
					Log.i("yoyo", "GooglePlayServices_SavedGames_delete Success ");
				}
				else
				{
					Exception e = task.getException();
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
					Log.i("yoyo", "GooglePlayServices_SavedGames_delete FAIL ");
					Log.i("yoyo", e.getMessage());
				}
				RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
            }
        });
	}
	public void GooglePlayServices_SavedGames_discardAndClose(String snapshotName)
	{
		// Closes the cached snapshot without keeping its unsaved changes; the map entry stays in
		// place.
		Snapshot snapshot = mapSnapshot.get(snapshotName);
		mSnapshotsClient.discardAndClose(snapshot).addOnCompleteListener(new OnCompleteListener<Void>() 
		{
			@Override
			public void onComplete(@NonNull Task<Void> task) 
			{
				int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
				RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
				RunnerJNILib.DsMapAddString(dsMapIndex, "event", "SavedGames_discardAndClose");
				
						
				if (task.isSuccessful()) 
				{
					Log.i("yoyo", "GooglePlayServices_SavedGames_discardAndClose Success ");
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 1.0);
				}
				else
				{
					Exception e = task.getException();
					Log.i("yoyo", "GooglePlayServices_SavedGames_discardAndClose FAIL ");
					Log.i("yoyo", e.getMessage());
					RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
				}	
				
				RunnerJNILib.CreateAsynEventWithDSMap
				(
					dsMapIndex,
					EVENT_OTHER_SOCIAL
				);
			}
		});
	}

	// Participant
	static String participantJSON(Participant participant) {
		// Uses JSONObject.put, whose checked JSONException is swallowed, so a failure leaves only
		// the keys already added. result and place are present only when the participant has a
		// result; connection state becomes 1.0 or 0.0.
		JSONObject json = new JSONObject();
		try {
			json.put("player", PlayerJSON(participant.getPlayer()));
			json.put("status", (double)participant.getStatus());

			if (participant.getResult() != null) {
				json.put("result", (double)participant.getResult().getResult());
				json.put("place", (double)participant.getResult().getPlacing());
			}

			if (participant.isConnectedToRoom()) {
				json.put("isConnected", 1.0);
			} else {
				json.put("isConnected", 0.0);
			}
		}
		catch(Exception e) {	}
		return json.toString();
	}


	static String gameJSON(Game game) {
		// Number types are mixed: most counts and flags are doubles, but leaderboardCount and
		// gamepadSupport are stored as ints and themeColor as given. The three image URIs are
		// converted with toString, so they must be non-null.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if  (game.areSnapshotsEnabled()) {
			map.put("areSnapshotsEnabled", 1.0);
		} else {
			map.put("areSnapshotsEnabled", 0.0);
		}
		map.put("achievementTotalCount", (double)game.getAchievementTotalCount());
		map.put("applicationId", game.getApplicationId());
		map.put("description", game.getDescription());
		map.put("developerName", game.getDeveloperName());
		map.put("displayName", game.getDisplayName());
		map.put("featuredImageUri", game.getFeaturedImageUri().toString());
		map.put("hiResImageUri", game.getHiResImageUri().toString());
		map.put("iconImageUri", game.getIconImageUri().toString());
		map.put("leaderboardCount", game.getLeaderboardCount());
		map.put("primaryCategory", game.getPrimaryCategory());
		map.put("secondaryCategory", game.getSecondaryCategory());
		map.put("themeColor", game.getThemeColor());
		if  (game.hasGamepadSupport()) {
			map.put("gamepadSupport", 1);
		} else {
			map.put("gamepadSupport", 0);
		}

		if (game.isRealTimeMultiplayerEnabled()) {
			map.put("isRealTimeMultiplayerEnabled", 1.0);
		} else {
			map.put("isRealTimeMultiplayerEnabled", 0.0);
		}
		if (game.isTurnBasedMultiplayerEnabled()) {
			map.put("isTurnBasedMultiplayerEnabled", 1.0);
		} else {
			map.put("isTurnBasedMultiplayerEnabled", 0.0);
		}
		return new JSONObject(map).toString();

	}

	private String invitationJSON(Invitation invitation) {
		// availableAutoMatchSlots and creationTimestamp go in as int and long rather than doubles,
		// while game and inviter are nested as JSON text.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("availableAutoMatchSlots", invitation.getAvailableAutoMatchSlots());
		map.put("creationTimestamp", invitation.getCreationTimestamp());
		map.put("game", gameJSON(invitation.getGame()));
		map.put("invitationId", invitation.getInvitationId());
		map.put("invitationType", (double)invitation.getInvitationType());
		map.put("inviter", participantJSON(invitation.getInviter()));

		map.put("variant", (double) invitation.getVariant());
		return new JSONObject(map).toString();
	}

	private void checkForInvitation()
	{
		// Uses GoogleSignIn's last signed-in account rather than signedInAccount. A null bundle,
		// or one without an "invitation" parcel, sends nothing; otherwise one "Invitation_signIn"
		// event is posted.
		Games.getGamesClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
			.getActivationHint()
			.addOnSuccessListener(new OnSuccessListener<Bundle>() {
        		@Override
        		public void onSuccess(Bundle bundle) {

            		if (bundle != null) {
                		Invitation invitation =
                    	bundle.getParcelable("invitation");

						if (invitation != null)
						{
							int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
							RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
							RunnerJNILib.DsMapAddString(dsMapIndex, "event", "Invitation_signIn");
							RunnerJNILib.DsMapAddString(dsMapIndex, "invitation", invitationJSON(invitation));
							RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
						}
            		}
        	}
    	});
	}

	public void GooglePlayServices_showInvitationInbox() 
	{
		try
		{
			// The inbox result comes back in onActivityResult under RC_INVITATION_INBOX, which
			// posts showInvitationInbox; exceptions while requesting the intent are only logged.
			Games.getInvitationsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
					.getInvitationInboxIntent()
					.addOnSuccessListener(new OnSuccessListener<Intent>() {
						@Override
						public void onSuccess(Intent intent) {
							activity.startActivityForResult(intent, RC_INVITATION_INBOX);
						}
					});
		} catch(Exception e) {
			Log.e("yoyo", e.getMessage(), e);
		}
	}


	public void GooglePlayServices_loadInvitations(double maxResult)
	{
		// maxResult is cast to int. On success the runner gets loadInvitations_start, one
		// loadInvitations event per invitation, then loadInvitations_end, all with success 1.0. On
		// failure only loadInvitations_start with success 0.0 is sent.
		Games.getInvitationsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
				.loadInvitations( (int)maxResult)
				.addOnCompleteListener(new OnCompleteListener<AnnotatedData<InvitationBuffer>>()
				{
					@Override
					public void onComplete(@NonNull Task<AnnotatedData<InvitationBuffer>> task)
					{
						if (task.isSuccessful())
						{
							Log.i("yoyo", "GooglePlayServices_loadInvitations");
							double success = 1.0;
							InvitationBuffer invitationBuffer = task.getResult().get();

							int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
							RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
							RunnerJNILib.DsMapAddString(dsMapIndex, "event", "loadInvitations_start");
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
							RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);

							Iterator<Invitation> iterator = invitationBuffer.iterator();
							while(iterator.hasNext())
							{
								Invitation entry = iterator.next();

								dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
								RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
								RunnerJNILib.DsMapAddString(dsMapIndex, "event", "loadInvitations");
								RunnerJNILib.DsMapAddString(dsMapIndex, "invitation", invitationJSON(entry));
								RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
								RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
							}

							dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
							RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
							RunnerJNILib.DsMapAddString(dsMapIndex, "event", "loadInvitations_end");
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", success);
							RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
						}
						else
						{
							Log.i("yoyo", "GooglePlayServices_loadInvitations FAIL 2");
							int dsMapIndex = RunnerJNILib.jCreateDsMap(null, null, null);
							RunnerJNILib.DsMapAddString(dsMapIndex, "type", "GooglePlayServices");
							RunnerJNILib.DsMapAddString(dsMapIndex, "event", "loadInvitations_start");
							RunnerJNILib.DsMapAddDouble(dsMapIndex, "success", 0.0);
							RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
						}
					}
				});
	}

	public void GooglePlayServices_VideoRecording_showVideoOverlay()
	{
		// Opens the capture overlay with the last signed-in account; failures send no event, and
		// its RC_VIDEO_OVERLAY result is ignored in onActivityResult.
		Games.getVideosClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
				.getCaptureOverlayIntent()
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						activity.startActivityForResult(intent, RC_VIDEO_OVERLAY);
					}
				});
	}

}
