/*
 * Stand-in for the Dropbox SDK 1.x (see DropboxAPI): what DropboxAPI needs of a session.
 */
package com.dropbox.client2.session;

public interface Session {
    enum AccessType { DROPBOX }

    AccessTokenPair getAccessTokenPair();
}
