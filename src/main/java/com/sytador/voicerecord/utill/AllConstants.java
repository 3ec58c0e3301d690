/*
 * Gathers shared preference keys, limits and storage paths. Each directory getter appends a fixed
 * subfolder to getSDDirectory, which is rebuilt from the external storage root on every call. For
 * a root R, the recording folder is R + "/Note_record/AudioRecorder/". Every returned directory
 * ends in "/", so callers add a bare file name.
 */
package com.sytador.voicerecord.utill;

import android.os.Environment;

public class AllConstants {

    /**
     * These keys are public and not final, so any code can reassign them; AudioRecording uses
     * RECORDER_SAMPLERATE_SAVE and RECORDER_AUDIO_SAMPLE as keys for stored ints.
     */
    public static String AUDIO_FILE_NAME = "audiofilename";
    public static String LOGEDINDROPBOX = "login";
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder/";
    private static final String VOICE_CHANGER_FOLDER = "voice_changer/";
    private static final String DRAWING_FOLDER = "drawing/";
    private static final String MIRROR_FOLDER = "mirror/";

    public static String RECORDER_SAMPLERATE_SAVE = "sample_rate";
    public static String RECORDER_SAMPLERATE_ITEM = "sample_item";
    public static String RECORDER_AUDIO_SAMPLE = "sample";
    public static String RECORDER_AUDIO_ITEM = "item";

    public static final String PASS_NOTE_MODEL_CLASS = "pass_note_model_class";

    public static final String NOTE_EDIT_UPDATE = "note_update";

    public static final String KEY_LAUNCH_TOOL_FROM_PERMISSION = "tool_launch_from_permission";

    public static final int PEDOMETER_MAX_STEPS_PER_DAY = 99999;

    private static final int RECORDER_SAMPLERATE = 8000;
    public static final String STROAGE_DIRECTORY = "/Note_record/";

    /**
     * Concatenates the absolute external storage path with STROAGE_DIRECTORY and does not create
     * the folder.
     */
    public static String getSDDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()+ STROAGE_DIRECTORY ;
    }

    public static String getRecordingDirectory(){
        return getSDDirectory() + AUDIO_RECORDER_FOLDER;
    }

    public static String getDrawingDirectory() {
        return getSDDirectory() + DRAWING_FOLDER;
    }

    public static String getMirrorDirectory() {
        return getSDDirectory() + MIRROR_FOLDER;
    }

    public static String getVoiceDirectory() {
        return getSDDirectory() + VOICE_CHANGER_FOLDER;
    }

    public static final String GDRIVE_RECORD_DIRECTORY = "AudioRecorder_file";
}
