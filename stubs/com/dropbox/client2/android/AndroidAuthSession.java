/*
 * Stand-in for the Dropbox SDK 1.x (see DropboxAPI). Sign-in is a plain stand-in, with no server:
 * startAuthentication counts as approved at once, so the next session's authenticationSuccessful()
 * is true until finishAuthentication() issues a fresh token pair; unlink() drops the token.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession implements Session {
    private static boolean approved = false;
    private AccessTokenPair accessToken;

    public AndroidAuthSession(AppKeyPair appKeys, AccessType type) {
        this(appKeys, type, null);
    }

    public AndroidAuthSession(AppKeyPair appKeys, AccessType type, AccessTokenPair accessToken) {
        this.accessToken = accessToken;
    }

    public void startAuthentication(Context context) {
        approved = true;
    }

    public boolean authenticationSuccessful() {
        return approved;
    }

    public void finishAuthentication() {
        if (!approved) {
            throw new IllegalStateException("No approved authentication to finish");
        }
        approved = false;
        accessToken = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }

    @Override
    public AccessTokenPair getAccessTokenPair() {
        return accessToken;
    }

    public void unlink() {
        accessToken = null;
    }
}
