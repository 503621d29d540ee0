/*
 * Touch handling drives a background recording thread: ACTION_DOWN checks the microphone
 * permission and starts it, ACTION_MOVE updates the cancel flag, and ACTION_UP or ACTION_CANCEL
 * stops it. The thread writes raw samples after a 44-byte placeholder and patches in the WAV
 * header once its loop ends; stopRecord joins it before deciding whether to deliver the file,
 * discard it or reject it as too short.
 */
package com.quavavo.pztranslate.widget.voice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Press to talk: records 16 kHz mono 16-bit PCM with AudioRecord while pressed and, on release,
 * hands the WAV file and its length in seconds to the {@link RecordCallback}. Without auto-send,
 * releasing after sliding the finger well above the button cancels the recording.
 */
public class RecordButton extends LinearLayout {
    private static final int RATE = 16000;
    private static final int MIN_BYTES = RATE; // half a second of 16-bit samples

    public interface RecordCallback {
        void onFinishedRecord(View view, String audioPath, int duration);

        void onReportStart();

        void onRequestPermission();
    }

    private RecordCallback mCallback;
    private boolean mAutoSend;
    /**
     * Written on the UI thread and read in the recording loop, so it is volatile to let the loop
     * see the stop.
     */
    private volatile boolean mRecording;
    private Thread mThread;
    private File mFile;
    /**
     * Counted by the recording thread; stopRecord reads it only after join().
     */
    private long mDataBytes;
    private boolean mCancel;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordCallback(RecordCallback callback) {
        mCallback = callback;
    }

    public void setAutoSend(boolean autoSend) {
        mAutoSend = autoSend;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (mCallback != null) mCallback.onRequestPermission();
                    // Returning false on ACTION_DOWN means the rest of this gesture is not
                    // delivered here.
                    return false;
                }
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the button's top, so with a 100 px tall button a finger at y
                // = -150 marks the recording as cancelled; with auto-send, sliding never cancels.
                mCancel = !mAutoSend && event.getY() < -getHeight();
                setAlpha(mCancel ? 0.5f : 1f);
                return true;
            case MotionEvent.ACTION_UP:
                stopRecord(mCancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(true);
                return true;
            default:
                return true;
        }
    }

    private void startRecord() {
        if (mRecording) return;
        mCancel = false;
        setPressed(true);
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        mFile = new File(dir, "rec_" + System.currentTimeMillis() + ".wav");
        // At least 3200 bytes, which is 100 ms of 16 kHz 16-bit mono audio.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 3200);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        mRecording = true;
        mDataBytes = 0;
        if (mCallback != null) mCallback.onReportStart();
        mThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            try (RandomAccessFile out = new RandomAccessFile(mFile, "rw")) {
                out.setLength(0);
                // Reserve the header space now; its sizes are only known after recording stops.
                out.write(new byte[44]);
                record.startRecording();
                while (mRecording) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        out.write(buffer, 0, n);
                        mDataBytes += n;
                    }
                }
                out.seek(0);
                out.write(wavHeader(mDataBytes));
            } catch (IOException | IllegalStateException e) {
                // A failed write or read counts as empty, so stopRecord deletes the file as too
                // short unless it was cancelled.
                mDataBytes = 0;
            } finally {
                record.release();
            }
        });
        mThread.start();
    }

    private void stopRecord(boolean cancel) {
        if (!mRecording) return;
        mRecording = false;
        setPressed(false);
        setAlpha(1f);
        try {
            // Waiting for the thread makes the file complete and mDataBytes final before they are
            // judged.
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (cancel) {
            mFile.delete();
        } else if (mDataBytes < MIN_BYTES) {
            mFile.delete();
            Toast.makeText(getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
        } else if (mCallback != null) {
            // Two bytes per sample: 48000 bytes / 32000 = 1.5, rounded to 2 s; a shorter recording
            // still reports at least 1 s.
            int seconds = (int) Math.max(1, Math.round(mDataBytes / (RATE * 2.0)));
            mCallback.onFinishedRecord(this, mFile.getAbsolutePath(), seconds);
        }
    }

    private static byte[] wavHeader(long dataBytes) {
        byte[] h = new byte[44];
        putString(h, 0, "RIFF");
        // The RIFF chunk size is the whole file minus the 8 bytes of RIFF tag and size field: 44 -
        // 8 = 36 plus the data.
        putInt(h, 4, (int) (dataBytes + 36));
        putString(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, RATE);
        // Byte rate is 16000 samples per second times 2 bytes; block align 2 and 16 bits per
        // sample follow below.
        putInt(h, 28, RATE * 2);
        h[32] = 2;
        h[34] = 16;
        putString(h, 36, "data");
        putInt(h, 40, (int) dataBytes);
        return h;
    }

    private static void putString(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int at, int v) {
        // Writes the low byte first, the little-endian order WAV requires; 16000 becomes 0x80,
        // 0x3E, 0, 0.
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }
}
