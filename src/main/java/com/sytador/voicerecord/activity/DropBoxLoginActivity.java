package com.sytador.voicerecord.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

/**
 * Base activity that rebuilds dropboxApi on every onResume. Subclasses must call super.onResume
 * before using it.
 */
public class DropBoxLoginActivity extends Activity {
	public DropboxAPI<AndroidAuthSession> dropboxApi;
	public boolean isUserLoggedIn;
	public static final String ACCESS_KEY = "YOUR_DROPBOX_APP_KEY";
	public static final String ACCESS_SECRET = "YOUR_DROPBOX_APP_SECRET";
	public static final String DROPBOX_NAME = "dropbox_prefs";
	public static final Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// isUserLoggedIn starts false on every creation and changes only through loggedIn.
		loggedIn(false);

	}

	public void loggedIn(boolean userLogged) {
		isUserLoggedIn = userLogged;
	}

	// Builds the Dropbox session, reusing a stored access token when present.
	protected void onResume() {
		super.onResume();

		AppKeyPair appKeys = new AppKeyPair(ACCESS_KEY, ACCESS_SECRET);
		// We pass our appKeys into the AndroidAuthSession in order to
		// authenticate
		// that it's us making the request.
		AndroidAuthSession session;
		// The user may already have an access token associated with our
		// drop box application. In that case, we verify that the preference's
		// exists,
		// and create the session based off of those credentials if so.
		SharedPreferences tokens = getSharedPreferences(DROPBOX_NAME, MODE_PRIVATE);
		// The saved token pair is looked up under preference names equal to the app key and secret
		// constants. Both must be present, otherwise a session without a token is made.
		String key = tokens.getString(ACCESS_KEY, null);
		String secret = tokens.getString(ACCESS_SECRET, null);
		if (key != null && secret != null) {
			AccessTokenPair token = new AccessTokenPair(key, secret);
			session = new AndroidAuthSession(appKeys, ACCESS_TYPE, token);
		} else {
			// We will end up here if we're logging in for the first time.
			// Create a session using our app keys. This will be used by our
			// DropboxAPI object.
			session = new AndroidAuthSession(appKeys, ACCESS_TYPE);
		}
		// Create DropboxAPI object for calling various methods
		dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
	}
}
