package com.sytador.voicerecord.utill;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records mono 16-bit PCM from the microphone on its own thread and encodes it to an MP3 file.
 */
public class RecMicToMp3 {
    private static final int MP3_BITRATE = 64;

    private int mSampleRate;
    private String mFilePath;
    private volatile boolean mIsRecording = false;
    private Thread mThread;

    public RecMicToMp3(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * With append true the new frames are added to the end of the file, so a resumed recording
     * continues it; with false the file is started anew.
     */
    public void start(final boolean append, int sampleRate, final int audioSource) {
        mSampleRate = sampleRate;
        mIsRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(append, mSampleRate, audioSource);
            }
        });
        mThread.start();
    }

    /**
     * Ends the recording thread and waits until the file is flushed. Does nothing when not
     * recording.
     */
    public void stop() {
        mIsRecording = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    private void record(boolean append, int sampleRate, int audioSource) {
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, 1, true, false),
                MP3_BITRATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        // Read in 100 ms pieces, so that stop() returns soon.
        short[] samples = new short[sampleRate / 10];
        byte[] pcm = new byte[samples.length * 2];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, pcm.length));
        try (FileOutputStream out = new FileOutputStream(mFilePath, append)) {
            audioRecord.startRecording();
            while (mIsRecording) {
                int read = audioRecord.read(samples, 0, samples.length);
                if (read > 0) {
                    // Little-endian 16-bit, as the encoder's source format says.
                    for (int i = 0; i < read; i++) {
                        pcm[2 * i] = (byte) samples[i];
                        pcm[2 * i + 1] = (byte) (samples[i] >> 8);
                    }
                    out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read * 2, mp3));
                }
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (IOException e) {
            Log.e("RecMicToMp3", "recording failed", e);
        } finally {
            audioRecord.stop();
            audioRecord.release();
            encoder.close();
        }
    }
}
