/*
 * Stand-in for the Dropbox SDK 1.x (see DropboxAPI): the error of a refused or failed call.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    public DropboxException(String message) {
        super(message);
    }
}
