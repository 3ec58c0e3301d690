package com.sytador.voicerecord.utill;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Used to upload a file to the DropBox AppStorge.
 */
public class UploadFile extends AsyncTask<Void, Long, Boolean> {

    /**
     * Used on the UI thread in onPostExecute to show the toast.
     */
    private Context context;

    private DropboxAPI<?> dropboxApi;
    private String path;
    private String filePath;

    public UploadFile(Context context, DropboxAPI<?> dropboxApi,
                      String dropboxPath, String filePath) {
        this.context = context;
        this.dropboxApi = dropboxApi;
        this.path = dropboxPath;
        this.filePath = filePath;
    }

    /*
     * Upload the file
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        File cacheDir = context.getCacheDir();

        try {
            FileInputStream fileInputStream;
            Log.e("tag", ">>>pathFile:" + filePath);
            File tempFileToUploadToDropbox = new File(filePath);
            Log.e("tag", ">>>dropboxNmae:" + path + tempFileToUploadToDropbox.getName());
            fileInputStream = new FileInputStream(tempFileToUploadToDropbox);
            // The remote name is path plus the local file name, so path must end in "/". For
            // example, "/rec/" and "a.mp3" give "/rec/a.mp3". The declared length is the local
            // file size. The stream is closed whether or not the upload succeeds.
            try {
                dropboxApi.putFile(path
                        + tempFileToUploadToDropbox.getName(), fileInputStream, tempFileToUploadToDropbox.length(),
                        null, null);
            } finally {
                fileInputStream.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DropboxException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Notifies the user we successfully uploaded the file
        if (result)
            Toast.makeText(
                    context,
                    "File has been successfully uploaded!",
                    Toast.LENGTH_LONG).show();
        else
            // Or prompt there was an error
            Toast.makeText(context,
                    "An error occured while processing the upload request.",
                    Toast.LENGTH_LONG).show();
    }

}
