/*
 * Checks sign-in state across the extension's calls. Signing out or revoking access leaves the
 * player signed out, so silent sign-in fails until the sign-in screen is confirmed. It also checks
 * the account details returned as JSON, and that the server auth code reflects a client id set
 * before a sign-in. The last test checks that userMessage shows its text as a toast, read back
 * through Robolectric's ShadowToast.
 */
package com.GalveRo.Warriors_of_the_Universe_Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends GameCase
{
	@Test
	public void signOutEndsSilentSignInUntilTheScreenIsConfirmed() throws Exception
	{
		assertEquals(1.0, event(call("GooglePlayServices_signOut"), "signOut").get("success"));
		// isSignedIn answers 0.0 or 1.0 straight from host.call, not through an event.
		assertEquals(0.0, host.call("GooglePlayServices_isSignedIn"));
		assertEquals(0.0, event(call("GooglePlayServices_signInSilently"), "signIn").get("success"));
		host.call("GooglePlayServices_startSignInIntent");
		// 328 is the value startedScreen is expected to report for the sign-in screen.
		assertEquals(328, startedScreen());
		host.answer(true);
		assertEquals(1.0, event(host.events(), "signIn").get("success"));
		assertEquals(1.0, host.call("GooglePlayServices_isSignedIn"));
		// Once the screen has been confirmed, silent sign-in succeeds again.
		assertEquals(1.0, event(call("GooglePlayServices_signInSilently"), "signIn").get("success"));
	}

	@Test
	public void cancellingTheSignInScreenFails() throws Exception
	{
		host.call("GooglePlayServices_startSignInIntent");
		host.answer(false);
		assertEquals(0.0, event(host.events(), "signIn").get("success"));
	}

	@Test
	public void revokeAccessSignsOut() throws Exception
	{
		assertEquals(1.0, event(call("GooglePlayServices_revokeAccess"), "revokeAccess").get("success"));
		assertEquals(0.0, host.call("GooglePlayServices_isSignedIn"));
		assertEquals(0.0, event(call("GooglePlayServices_signInSilently"), "signIn").get("success"));
	}

	@Test
	public void accountHoldsTheDevicePlayersDetails() throws Exception
	{
		JSONObject account = new JSONObject((String)host.call("GooglePlayServices_getAccount"));
		assertEquals("Ana Kovac", account.getString("displayName"));
		assertEquals("ana.kovac@example.com", account.getString("email"));
		assertEquals("Ana", account.getString("givenName"));
		assertEquals("Kovac", account.getString("familyName"));
		assertTrue(account.getString("photoUrl").endsWith("/drawable/player"));
		// No client id has been set in this test, so the account JSON is expected to have no
		// serverAuthCode key at all.
		assertFalse(account.has("serverAuthCode"));
	}

	@Test
	public void serverAuthCodeComesFromTheClientIdOfTheSignIn() throws Exception
	{
		// Before any client id is set, the code comes back as the string NULL, not as a Java null.
		assertEquals("NULL", host.call("GooglePlayServices_getServerAuthCode"));
		host.call("GooglePlayServices_setClientID", "some-id");
		// A silent sign-in runs after setClientID so that the new id reaches the account before
		// the code is read again.
		call("GooglePlayServices_signInSilently");
		assertTrue(((String)host.call("GooglePlayServices_getServerAuthCode")).contains("some-id"));
	}

	@Test
	public void userMessageShowsAToast() throws Exception
	{
		host.call("GooglePlayServices_userMessage", "Level up!");
		assertEquals("Level up!", ShadowToast.getTextOfLatestToast());
	}
}
