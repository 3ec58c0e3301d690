/*
 * Stand-in for the Dropbox SDK 1.x, whose server is gone: a small working replacement, not the
 * maker's code. putFile stores the bytes under a local folder, named by the system property
 * "dropbox.stub.dir" (default: <java.io.tmpdir>/dropbox-stub), at the given path.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    /**
     * Stores length bytes of the stream at path. A session with no access token is refused.
     */
    public void putFile(String path, InputStream is, long length, String parentRev, Object listener)
            throws DropboxException {
        if (session.getAccessTokenPair() == null) {
            throw new DropboxException("Unauthorized: the session is not linked");
        }
        File root = new File(System.getProperty("dropbox.stub.dir",
                new File(System.getProperty("java.io.tmpdir"), "dropbox-stub").getPath()));
        File target = new File(root, path);
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long left = length;
            int n;
            while (left > 0 && (n = is.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, n);
                left -= n;
            }
        } catch (IOException e) {
            throw new DropboxException("Upload failed: " + e.getMessage());
        }
    }
}
